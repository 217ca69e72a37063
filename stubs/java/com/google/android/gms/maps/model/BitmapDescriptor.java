// Stand-in for com.google.android.gms:play-services-maps (a map service): a marker image, either a
// drawable resource or a default marker of a hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
