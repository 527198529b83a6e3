/*
 * Carries an agent's title, address, distance and phone, all kept as strings exactly as set, so
 * distance holds no number and nothing here formats or checks any field.
 */
package com.lormevio.data;

public class AgentInfo {

    private String title;
    private String address;
    private String distance;
    private String phone;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
