package com.lanvaria.schoolzoneint.location;

/**
 * Travel time of a route as the directions service writes it for people, e.g. "12 mins".
 */
public class Duration {

    public String text;

    public Duration(String text) {
        this.text = text;
    }
}
