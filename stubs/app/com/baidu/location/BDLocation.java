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
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    /** Radius (accuracy in metres). */
    public float getRadius() {
        return location.getAccuracy();
    }

    /** Type: 61 for a GPS fix, 161 for a network fix. */
    public int getLocType() {
        // LocationClient only ever sets 61 or 161 here, unlike the SDK, whose fixes can also carry
        // failure codes such as 62, 63 or 167.
        return type;
    }

    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public float getDirection() {
        return location.getBearing();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getLocationDescribe() {
        return address == null ? null : address.getFeatureName();
    }

    /** Mobile operator: 1, 2 or 3 for China's three, 0 when unknown. */
    public int getOperators() {
        return operator;
    }
}
