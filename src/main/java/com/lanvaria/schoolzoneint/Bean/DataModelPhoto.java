/*
 * Wraps a single text string, set by its constructor.
 */
package com.lanvaria.schoolzoneint.Bean;

public class DataModelPhoto {

    public String text;

    public DataModelPhoto(String text) {
        this.text = text;
    }

}
