/*
 * Keeps a lunch link and a breakfast link in static fields. Instance setters therefore change the
 * value that every caller sees through the static getters, and the last value set wins.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelLunchMenu {
    private static String  lunch_link;
    private static String  breakfast_link;

    public static  String getBreakfast_link() {
        return breakfast_link;
    }

    public static String getLunch_link() {
        return lunch_link;
    }

    public void setBreakfast_link(String breakfastLink) {
        this.breakfast_link = breakfastLink;
    }

    public void setLunch_link(String lunchLink) {
        this.lunch_link = lunchLink;
    }
}
