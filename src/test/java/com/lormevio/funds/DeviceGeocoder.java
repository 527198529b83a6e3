/*
 * Replaces Geocoder.getFromLocation for every Geocoder under Robolectric. It ignores the
 * coordinates and maxResults and returns the one shared list.
 */
package com.lormevio.funds;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * The host's geocoder (robolectric.properties): every Geocoder answers what the device knows of
 * the place it is at, which Host.locate sets. Robolectric's own keeps that per instance.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /**
     * Empty until Host.locate sets it, so geocoding before a fix finds no address.
     */
    static List<Address> addresses = Collections.emptyList();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
