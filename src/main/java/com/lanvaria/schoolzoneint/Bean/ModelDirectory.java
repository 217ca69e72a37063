package com.lanvaria.schoolzoneint.Bean;

/**
 * Holder for one directory link. getTitle and getURL map to directoryTitle and directoryURL, and
 * all three fields start null.
 */
public class ModelDirectory {

    private String directoryTitle;
    private String directoryURL;
    private String imagePath;

    /**
     * @return {@link ModelDirectory#directoryTitle} value
     */
    public String getTitle() {
        return directoryTitle;
    }

    /**
     * @return {@link ModelDirectory#directoryURL} value
     */
    public String getURL() {
        return directoryURL;
    }

    /**
     * @return {@link ModelDirectory#imagePath} value
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * @param directoryTitle for set {@link ModelDirectory#directoryTitle} value
     */
    public void setTitle(String directoryTitle) {
       // Stored as given, with no trimming and no null check.
       this.directoryTitle=directoryTitle;
    }

    /**
     * @param directoryURL for set {@link ModelDirectory#directoryURL} value
     */
    public void setURL(String directoryURL) {
        this.directoryURL=directoryURL;
    }

    /**
     * @param imagePath for set {@link ModelDirectory#imagePath} value
     */
    public void setImagePath(String imagePath) {
        this.imagePath=imagePath;
    }


}
