/*
 * Plain holder of a video folder's id, title and description. The description has a setter but no
 * getter, so only the id and title can be read back.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * One video folder: its id, title and description.
 */
public class AlbumVideoItem {
    private String id, title, desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
