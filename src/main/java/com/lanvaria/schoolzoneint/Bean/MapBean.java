/*
 * Holds a latitude and longitude pair as doubles; the only constructor requires both, and each
 * setter overwrites one coordinate independently.
 */
package com.lanvaria.schoolzoneint.Bean;

public class MapBean {

    private double Lat;
    private double Long;

    public MapBean(double lat, double longtitude) {
        this.Lat = lat;
        this.Long = longtitude;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLong() {
        return Long;
    }

    public void setLong(double longtitude) {
        Long = longtitude;
    }
}
