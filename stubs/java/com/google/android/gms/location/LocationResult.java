// Stand-in for com.google.android.gms:play-services-location's LocationResult (a device service):
// one location, as android.location.LocationManager reported it.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
