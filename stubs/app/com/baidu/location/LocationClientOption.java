/*
 * Stand-in (stubs/) for the location SDK's options: it keeps the scan span, which LocationClient
 * reads; the device it hands on to has no use for the other options, so they are taken unread.
 */
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }

    public void f(boolean value) {
    }

    public void g(boolean value) {
    }
}
