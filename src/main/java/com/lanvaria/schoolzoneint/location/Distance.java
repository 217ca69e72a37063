package com.lanvaria.schoolzoneint.location;

/**
 * Length of a route as the directions service writes it for people, e.g. "3.2 km".
 */
public class Distance {

    public String text;

    public Distance(String text) {
        this.text = text;
    }
}
