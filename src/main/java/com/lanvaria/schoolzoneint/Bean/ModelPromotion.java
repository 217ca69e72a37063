package com.lanvaria.schoolzoneint.Bean;

/**
 * One school promotion as Fragment_Show_Promotions parses it from the GetPromotion reply. The
 * discount values are plain floats, so they go into the result intent as float extras.
 */
public class ModelPromotion {

    private int id;
    private String title;
    private String description;
    private String category;
    private float discountPercent;
    private float maxDiscount;
    private String schoolId;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public float getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(float maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
