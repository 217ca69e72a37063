/*
 * Pairs a text label with an int drawable value, both given to its constructor.
 */
package com.lanvaria.schoolzoneint.Bean;

public class DataModelBottom {

    public int drawable;
    public String text;

    public DataModelBottom(String text, int drawable) {
        this.text = text;
        this.drawable = drawable;
    }

}
