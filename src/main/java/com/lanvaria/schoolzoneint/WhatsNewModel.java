package com.lanvaria.schoolzoneint;

/**
 * One row of the getVersionInf reply: a version and the description of what it brought.
 */
public class WhatsNewModel {

    private String version;
    private String description;

    public WhatsNewModel(String version, String description) {
        this.version = version;
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }
}
