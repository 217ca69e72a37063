// Stand-in for com.google.android.gms:play-services-maps (a map service): a line kept by the
// GoogleMap that made it, until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    final List<LatLng> points;
    private final List<Polyline> owner;

    /** Made by GoogleMap.addPolyline, which passes the list that holds it. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        points = new java.util.ArrayList<>(options.points);
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
