// Stand-in for com.google.android.gms:play-services-location's SettingsClient (a device service):
// the location settings are always adequate.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

public class SettingsClient {

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<>(new LocationSettingsResponse());
    }
}
