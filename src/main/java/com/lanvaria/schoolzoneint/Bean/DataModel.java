/*
 * Pairs a text label with an int drawable value, both set by the constructor.
 */
package com.lanvaria.schoolzoneint.Bean;

public class DataModel {

    public int drawable;
    public String text;

    public DataModel(String text, int drawable) {
        this.text = text;
        this.drawable = drawable;
    }

}
