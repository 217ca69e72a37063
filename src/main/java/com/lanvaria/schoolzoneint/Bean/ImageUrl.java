/*
 * Holds one image address string, null until setImageUrl runs; nothing validates it.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ImageUrl {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
