/*
 * Holds one event's details as plain strings plus a numeric id, filled through setters and read
 * back through getters. No parsing or validation happens here, so dates and price stay in whatever
 * text form the caller supplied. The currency alone has a starting value, so getCurr returns "INR"
 * until setCurr replaces it; every other getter returns null until its setter runs.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelEvent {

    private Integer eventId;
    /**
     * The start date, end date and the separate date field are independent text values, so setting
     * one leaves the others unchanged.
     */
    private String eventTitle, eventDesc, eventDateStart, eventDateEnd, eventLocation, eventPrice, imagePath, eventURL, eventType, date;
    /**
     * Default currency code, kept until setCurr is called; passing null to setCurr makes getCurr
     * return null.
     */
    private String curr = "INR";

    public Integer getId() {
        return eventId;
    }
    public String getTitle() {
        return eventTitle;
    }
    public String getEventDateStart() {
        return eventDateStart;
    }
    public String getDesc() {
        return eventDesc;
    }
    public String getEventDateEnd() { return eventDateEnd; }
    public String getLocation() {
        return eventLocation;
    }
    public String getPrice() {
        return eventPrice;
    }
    public String getImagePath() {
        return imagePath;
    }
    public String getEventURL() {
        return eventURL;
    }
    public String getCurr() {
        return curr;
    }
    public String getEventType() {
        return eventType;
    }

    public void setId(Integer modelEvent) {
        this.eventId = modelEvent;
    }
    public void setTitle(String modelEvent) {
        this.eventTitle = modelEvent;
    }
    public void setEventDateStart(String modelEvent) { this.eventDateStart = modelEvent; }
    public void setDesc(String modelEvent) {
        this.eventDesc = modelEvent;
    }
    public void setEventDateEnd(String modelEvent) { this.eventDateEnd = modelEvent; }
    public void setLocation(String modelEvent) { this.eventLocation = modelEvent; }
    public void setPrice(String modelEvent) { this.eventPrice = modelEvent; }
    public void setImagePath(String modelEvent) {
        this.imagePath = modelEvent;
    }
    public void setEventURL(String modelEvent) {
        this.eventURL = modelEvent;
    }
    public void setCurr(String currencyType) {
        this.curr = currencyType;
    }
    public void setEventType(String modelEvent) {
        this.eventType = modelEvent;
    }
    public void setDate(String eventDate) { this.date = eventDate; }
    public String getDate() {
        return date;
    }
}
