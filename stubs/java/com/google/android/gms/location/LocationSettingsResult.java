// Stand-in for com.google.android.gms:play-services-location's LocationSettingsResult (a device service).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/**
 * Implements no Result interface, unlike the library's.
 */
public class LocationSettingsResult {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
