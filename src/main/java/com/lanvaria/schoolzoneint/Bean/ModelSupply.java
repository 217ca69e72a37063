/*
 * Keeps one website string in a static field that every instance shares; setWebsite returns its
 * argument.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelSupply {
    private static String website;
    public  static String getWebsite() {
        return website;
    }
    public String setWebsite(String web) {
        this.website = web;
        return web;
    }
}
