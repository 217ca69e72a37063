// Stand-in for com.google.android.gms:play-services-maps (a map service): makes marker images.
package com.google.android.gms.maps.model;

/**
 * Makes marker images that keep only a resource id or a hue, loading no bitmap.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_BLUE = 240.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, 0);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }
}
