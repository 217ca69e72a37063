// Stand-in for com.google.android.gms:play-services-location's FusedLocationProviderApi (a device
// service): the same answers as FusedLocationProviderClient, for a LocationListener, on the main thread.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class FusedLocationProviderApi {

    /**
     * No connection check here; the library requires the GoogleApiClient to be connected for this
     * call.
     */
    public Location getLastLocation(GoogleApiClient client) {
        return FusedLocationProviderClient.lastLocation(client.getContext());
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        FusedLocationProviderClient.register(client.getContext(), request, listener, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        }, Looper.getMainLooper());
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        FusedLocationProviderClient.unregister(client.getContext(), listener);
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }
}
