// Stand-in for com.google.android.gms:play-services-location's LocationCallback (a device service).
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
