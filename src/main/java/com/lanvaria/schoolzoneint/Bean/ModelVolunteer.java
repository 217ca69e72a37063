/*
 * Holds one volunteer action's id, title, date and comment as strings; setters store values as
 * given and getters return them, with getId and setId using the action id field.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelVolunteer {
    private String volunteerTitle, volunteerDate, volunteerComment, volunteerActionId;

    public String getId() {
        return volunteerActionId;
    }
    public String getTitle() {
        return volunteerTitle;
    }
    public String getDate() {
        return volunteerDate;
    }
    public String getComment() {
     return volunteerComment;
    }
    public void setId(String id) {
        this.volunteerActionId = id;
    }
    public void setTitle(String title) {
        this.volunteerTitle = title;
    }
    public void setDate(String date) {
        this.volunteerDate = date;
    }
    public void setComment(String comment) {
        this.volunteerComment = comment;
    }
}
