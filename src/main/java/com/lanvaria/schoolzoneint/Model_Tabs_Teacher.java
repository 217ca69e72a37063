/*
 * Holds an Integer image value and a String label for one teacher tab; the constructor sets both
 * and the getters read them.
 */
package com.lanvaria.schoolzoneint;

public class Model_Tabs_Teacher {

    // constructor
    public Model_Tabs_Teacher(Integer images, String label) {
        this.images = images;
        this.label = label;
    }

    // getter properties
    public Integer getImages() {
        return images;
    }

    Integer images = 0;

    public String getLabel() {
        return label;
    }

    String label = null;

}
