/*
 * Exposes imagePath read-only; nothing in this class ever assigns it.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelFileUpload {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
