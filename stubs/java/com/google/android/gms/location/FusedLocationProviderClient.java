// Stand-in for com.google.android.gms:play-services-location's fused location provider (a device
// service): it answers with what android.location.LocationManager reports. The last location is the
// newest last known location of the GPS, network and fused providers; a request is answered with
// that location at once, then with every update those providers report, on the given looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.FUSED_PROVIDER};
    /** The platform listener registered for each app callback or listener. */
    private static final Map<Object, android.location.LocationListener> REGISTERED = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * This returns nothing, unlike the library's method, which returns a Task<Void> that completes
     * once the request is registered.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        register(context, request, callback, callback, looper);
    }

    /**
     * This also returns nothing, where the library returns a Task<Void>.
     */
    public void removeLocationUpdates(LocationCallback callback) {
        unregister(context, callback);
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    static Location lastLocation(Context context) {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = manager(context).getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    static void register(Context context, LocationRequest request, final Object key, final LocationCallback callback,
                         Looper looper) {
        unregister(context, key);
        final android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(location));
            }
        };
        REGISTERED.put(key, listener);
        LocationManager manager = manager(context);
        for (String provider : PROVIDERS) {
            boolean wanted = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    || !provider.equals(LocationManager.GPS_PROVIDER);
            if (wanted && manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, listener, looper);
            }
        }
        final Location last = lastLocation(context);
        if (last != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    if (REGISTERED.get(key) == listener) {
                        callback.onLocationResult(new LocationResult(last));
                    }
                }
            });
        }
    }

    static void unregister(Context context, Object key) {
        android.location.LocationListener listener = REGISTERED.remove(key);
        if (listener != null) {
            manager(context).removeUpdates(listener);
        }
    }
}
