/*
 * Plain holder for one fundraising entry. It keeps a title, location, start and end dates, price
 * and minimum price, currency, description, a URL, an image path and a dateSort value, all strings
 * set and read through accessors. Nothing is parsed, validated or parceled, so prices and dates
 * stay as the text given.
 */
package com.lanvaria.schoolzoneint.Bean;

public class DataModelFundraising {

    /**
     * The setters use short names (setCurrency, setDesc, setURL), while the matching getters are
     * getFundraisingCurrency, getFundraisingDesc and getFundraisingURL.
     */
    private String fundraisingTitle, fundraisingLocation,fundraisingDate,fundraisingPrice,fundraisingEndDate,fundraisingMinPrice,
            fundraisingCurrency, fundraisingDesc, fundraisingURL, imagePath, dateSort ;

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

    public String getPrice() {
        return fundraisingPrice;
    }

    public String getMinPrice() {
        return fundraisingMinPrice;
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

    public void setTitle(String fundraisingTitle) {
        this.fundraisingTitle = fundraisingTitle;
    }

    public void setDate(String fundraisingDate) {
        this.fundraisingDate = fundraisingDate;
    }

    public void setEndDate(String fundraisingEndDate) {
        this.fundraisingEndDate = fundraisingEndDate;
    }

    public void setLocation(String fundraisingLocation) {
        this.fundraisingLocation = fundraisingLocation;
    }

    public void setPrice(String fundraisingPrice) {
        this.fundraisingPrice = fundraisingPrice;
    }

    public void setMinPrice(String fundraisingMinPrice) {
        this.fundraisingMinPrice = fundraisingMinPrice;
    }

    public void setCurrency(String fundraisingCurrency) {
        this.fundraisingCurrency = fundraisingCurrency;
    }

    public void setDesc(String fundraisingDesc) {
        this.fundraisingDesc = fundraisingDesc;
    }

    public void setURL(String fundraisingURL) {
        this.fundraisingURL = fundraisingURL;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
    /**
     * dateSort is a separate string from the displayed date. This class never derives it from
     * fundraisingDate, so it stays null unless set here.
     */
    public void setDateSort(String dateSort) {
        this.dateSort = dateSort;
    }
    public String getDateSort() {
        return dateSort;
    }

}
