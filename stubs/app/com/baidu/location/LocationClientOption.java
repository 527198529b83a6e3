/*
 * Stand-in (stubs/) for the location SDK's options: it keeps what its setters are given;
 * LocationClient reads the scan span.
 */
package com.baidu.location;

import java.util.HashMap;
import java.util.Map;

public class LocationClientOption {

    int scanSpan;
    private final Map<String, Boolean> flags = new HashMap<>();

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean value) {
        flags.put("a", value);
    }

    public void b(boolean value) {
        flags.put("b", value);
    }

    public void c(boolean value) {
        flags.put("c", value);
    }

    public void d(boolean value) {
        flags.put("d", value);
    }

    public void e(boolean value) {
        flags.put("e", value);
    }

    public void f(boolean value) {
        flags.put("f", value);
    }

    public void g(boolean value) {
        flags.put("g", value);
    }
}
