// Stand-in for com.google.android.gms:play-services-maps (a map service): the points, colour and
// width of a line.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    int color;
    float width;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /** Not kept: nothing is drawn. */
    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }
}
