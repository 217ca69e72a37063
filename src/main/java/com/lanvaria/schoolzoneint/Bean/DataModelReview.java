/*
 * Holds one review as five strings, each null until set. ID and email can be set but have no
 * getter here, so only name, date and details can be read back.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * One school review from GetReview, as FragmentReview fills it and RecyclerViewAdapterReview shows
 * it.
 */
public class DataModelReview {

    private String ID;
    private String name;
    private String date;
    private String details;
    private String email;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
