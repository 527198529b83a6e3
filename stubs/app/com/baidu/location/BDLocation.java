/*
 * Stand-in (stubs/) for the location SDK's fix: an android.location.Location with the address
 * that android.location.Geocoder gave for it (the device is Android's).
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    private final Location location;
    private final Address address;
    private final int type;
    private final int operator;

    BDLocation(Location location, Address address, int type, int operator) {
        this.location = location;
        this.address = address;
        this.type = type;
        this.operator = operator;
    }

    /** The fix's time. */
    public String b() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
    }

    /** Latitude. */
    public double c() {
        return location.getLatitude();
    }

    /** Longitude. */
    public double d() {
        return location.getLongitude();
    }

    /** Altitude. */
    public double e() {
        return location.getAltitude();
    }

    /** Speed. */
    public float f() {
        return location.getSpeed();
    }

    /** Radius (accuracy in metres). */
    public float g() {
        return location.getAccuracy();
    }

    /** Type: 61 for a GPS fix, 161 for a network fix. */
    public int i() {
        return type;
    }

    /** Satellites the fix used. */
    public int j() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    /** Direction. */
    public float k() {
        return location.getBearing();
    }

    /** Address. */
    public String n() {
        return address == null ? null : address.getAddressLine(0);
    }

    /** City. */
    public String o() {
        return address == null ? null : address.getLocality();
    }

    /** Description of the place. */
    public String p() {
        return address == null ? null : address.getFeatureName();
    }

    /** Mobile operator: 1, 2 or 3 for China's three, 0 when unknown. */
    public int r() {
        return operator;
    }
}
