package com.lanvaria.schoolzoneint.Utility.common.data.models;

/**
 * One image for the full-screen viewer: where to load it from and the text shown under it.
 */
public class CustomImage {

    private String url;
    private String description;

    public CustomImage(String url, String description) {
        this.url = url;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
