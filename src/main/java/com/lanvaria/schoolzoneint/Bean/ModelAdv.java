package com.lanvaria.schoolzoneint.Bean;

/**
 * One slide entry, with fields null until set. getId and setId map to slideid, and getURL and
 * setURL map to img_url.
 */
public class ModelAdv {

    private String slideid;
    private String title;
    private String img_url;
    /**
     * Stored exactly as given; what it triggers is up to the caller.
     */
    private String click_action;

    /**
     * @return {@link ModelAdv#slideid} value
     */
    public String getId() {
        return slideid;
    }

    /**
     * @return {@link ModelAdv#title} value
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return {@link ModelAdv#img_url} value
     */
    public String getURL() {
        return img_url;
    }

    /**
     * @return {@link ModelAdv#click_action} value
     */
    public String getClickAction() {
        return click_action;
    }

    /**
     * @param slideid for set {@link ModelAdv#slideid} value
     */
    public void setId(String slideid) {
        this.slideid = slideid;
    }

    /**
     * @param title for set {@link ModelAdv#title} value
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param img_url for set {@link ModelAdv#img_url} value
     */
    public void setURL(String img_url) {
        this.img_url = img_url;
    }

    /**
     * @param click_action for set {@link ModelAdv#click_action} value
     */
    public void setClickAction(String click_action) {
        this.click_action = click_action;
    }


}
