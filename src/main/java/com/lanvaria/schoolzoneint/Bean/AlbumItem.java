/*
 * Plain holder of an album's id, name and image URL. Each field is set on its own and read back
 * through its matching getter, and each stays null until set.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * One photo album: its id, name and cover image.
 */
public class AlbumItem {
    private String id, name, imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
