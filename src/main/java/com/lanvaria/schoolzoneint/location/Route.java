package com.lanvaria.schoolzoneint.location;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One route found by DirectionFinder: its ends, the address of its end, its length and time, and
 * the points of its line.
 */
public class Route {

    public Distance distance;
    public Duration duration;
    public String endAddress;
    public LatLng startLocation;
    public LatLng endLocation;
    public List<LatLng> points;
}
