// Stand-in for com.google.android.gms:play-services-maps (a map service): a marker kept by the
// GoogleMap that made it, until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final LatLng position;
    final String title;
    BitmapDescriptor icon;
    private final List<Marker> owner;

    /** Made by GoogleMap.addMarker, which passes the list that holds it. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** No info window is drawn. */
    public void showInfoWindow() {
    }

    public void remove() {
        owner.remove(this);
    }
}
