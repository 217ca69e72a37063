/*
 * Holds one resource's title, author name, link and image path as strings. Setters store values as
 * given, and each getter returns null until its setter runs.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelResource {
    private String resourceTitle, authorName, resourceURL,  imagePath;
    public String getTitle() {
        return resourceTitle;
    }
    public String getAuthorName() { return authorName; }
    public String getURL() { return resourceURL; }
    public String getImagePath() { return imagePath; }
    public void setURL(String modelResource) {
        this.resourceURL = modelResource;
    }
    public void setTitle(String modelResource) {
        this.resourceTitle = modelResource;
    }
    public void setImagePath(String modelResource) { this.imagePath = modelResource; }
    public void setAuthorName(String modelResource){ this.authorName = modelResource; }
}
