package com.lanvaria.schoolzoneint;

/**
 * One video of a folder: its YouTube video id.
 */
public class YoutubeItem {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
