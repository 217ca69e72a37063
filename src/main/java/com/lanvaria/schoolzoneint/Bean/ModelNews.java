/*
 * Holds one news item as six strings that setters store and getters return unchanged. The id is
 * kept as text, not a number, and it is read through getNewsIdId and written through setNewsId.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelNews {
    private String newsId, newsTitle, newsDesc, newsDate, imagePath, newsURL;

    public String getNewsIdId() {
        return newsId;
    }
    public String getNewsTitle() {
        return newsTitle;
    }
    public String getNewsDesc() {
        return newsDesc;
    }
    public String getNewsDate() {
        return newsDate;
    }
    public String getImagePath() {
        return imagePath;
    }
    public String getNewsURL() {
        return newsURL;
    }
    public void setNewsId(String modelNews) {
        this.newsId = modelNews;
    }
    public void setNewsTitle(String modelNews) {
        this.newsTitle = modelNews;
    }
    public void setNewsDesc(String modelNews) {
        this.newsDesc = modelNews;
    }
    public void setNewsDate(String modelNews) {
        this.newsDate = modelNews;
    }
    /**
     * The image path and URL are stored as given, and nothing here checks that they are
     * well-formed links.
     */
    public void setImagePath(String modelNews) { this.imagePath = modelNews; }
    public void setNewsURL(String modelNews) { this.newsURL = modelNews; }
}
