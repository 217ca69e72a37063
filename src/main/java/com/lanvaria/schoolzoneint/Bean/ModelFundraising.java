/*
 * Carries one fundraising entry as text fields for title, start and end dates, location, price,
 * minimum price, currency, description, link and image, plus a JSON array of products. Setters
 * store values as given and getters return them unchanged. Nothing is converted, so prices and
 * dates remain strings. Each getter returns null until its setter has run.
 */
package com.lanvaria.schoolzoneint.Bean;

import org.json.JSONArray;

public class ModelFundraising {
    private String fundraisingTitle, fundraisingDate, fundraisingEndDate, fundraisingLocation,
            fundraisingPrice, fundraisingMinPrice, fundraisingCurrency, fundraisingDesc,
            fundraisingURL, imagePath;
    /**
     * setProducts stores the caller's JSONArray by reference, so later changes the caller makes to
     * that same array show through getProducts.
     */
    private JSONArray products;
    public String getTitle() {
        return fundraisingTitle;
    }
    public String getDate() {
        return fundraisingDate;
    }
    public String getEndDate() {
        return fundraisingEndDate;
    }
    public String getLocation() {
        return fundraisingLocation;
    }
    public String getMinPrice() {
        return fundraisingMinPrice;
    }
    public String getPrice() {
        return fundraisingPrice;
    }
    public String getFundraisingCurrency() {
        return fundraisingCurrency;
    }
    public String getFundraisingDesc() {
        return fundraisingDesc;
    }
    public String getFundraisingURL() {
        return fundraisingURL;
    }
    public String getImagePath() {
        return imagePath;
    }
    public JSONArray getProducts() {
        return products;
    }
    public void setTitle(String modelFundraising) {
        this.fundraisingTitle = modelFundraising;
    }
    public void setDate(String modelFundraising) {
        this.fundraisingDate = modelFundraising;
    }
    public void setEndDate(String modelFundraising) {
        this.fundraisingEndDate = modelFundraising;
    }
    public void setLocation(String modelFundraising) { this.fundraisingLocation = modelFundraising; }
    public void setPrice(String modelFundraising) { this.fundraisingPrice = modelFundraising; }
    /**
     * Minimum price is a separate field from price, and setting one does not touch the other.
     */
    public void setMinPrice(String modelFundraising) { this.fundraisingMinPrice = modelFundraising; }
    /**
     * setCurrency pairs with getFundraisingCurrency; the two names differ but they share this
     * field.
     */
    public void setCurrency(String modelFundraising) { this.fundraisingCurrency = modelFundraising; }
    public void setDesc(String modelFundraising) {
        this.fundraisingDesc = modelFundraising;
    }
    public void setFundraisingURL(String modelFundraising) {
        this.fundraisingURL = modelFundraising;
    }
    public void setImagePath(String modelFundraising) {
        this.imagePath = modelFundraising;
    }
    public void setProducts(JSONArray products) {
        this.products = products;
    }
}
