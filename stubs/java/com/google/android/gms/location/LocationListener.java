// Stand-in for com.google.android.gms:play-services-location's LocationListener (a device service).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
