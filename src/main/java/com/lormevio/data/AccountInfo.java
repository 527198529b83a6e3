/*
 * Holds an account's balance and head photo as plain strings, each read and written through its
 * own getter and setter, with no checks or conversion.
 */
package com.lormevio.data;

public class AccountInfo {

    private String balance;
    private String headPhoto;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
