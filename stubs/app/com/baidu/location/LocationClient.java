/*
 * Stand-in (stubs/) for the location SDK's client, handing on to the device: Android's
 * LocationManager (GPS and network providers) gives the fixes, android.location.Geocoder
 * their address and city; each fix goes to the registered listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient implements LocationListener {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final LocationManager manager = locationManager();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                try {
                    // A scan span under 1000, including the default 0, asks Android for continuous
                    // updates in this stub. The SDK instead locates only once in that case.
                    manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
                } catch (SecurityException e) {
                    Log.w("LocationClient", "no location permission", e);
                }
            }
        }
    }

    public void stop() {
        locationManager().removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Address address = null;
        try {
            final List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            Log.w("LocationClient", "no address for " + location, e);
        }
        final int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
        final BDLocation fix = new BDLocation(location, address, type, operator());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private int operator() {
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String network = telephony == null ? "" : telephony.getNetworkOperator();
        switch (network == null ? "" : network) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
