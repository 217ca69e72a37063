/*
 * Holds one tile for MyTeacherAdapter: a drawable resource id used as the image and the label used
 * for display and click routing.
 */
package com.lanvaria.schoolzoneint;

public class MyTeacherModel {
    Integer images;
    String text;

    public MyTeacherModel() {
    }

    public MyTeacherModel(Integer images, String text) {
        this.images = images;
        this.text = text;
    }

    public Integer getImages() {
        return images;
    }

    public String getText() {
        return text;
    }
}
