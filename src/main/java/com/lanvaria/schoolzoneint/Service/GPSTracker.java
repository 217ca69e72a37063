package com.lanvaria.schoolzoneint.Service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's last known position, read once when made. canGetLocation is true when the GPS or
 * network provider is on; latitude and longitude are 0 when no position is known or the location
 * permission is missing.
 */
public class GPSTracker {

    private boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled) {
            canGetLocation = true;
            try {
                if (isNetworkEnabled)
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (isGPSEnabled && location == null)
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                Log.e("GPSTracker", "no location permission");
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
