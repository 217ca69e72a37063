package com.lanvaria.schoolzoneint.Bean;

/**
 * A spinner entry: a code (a fee amount, or a class id) and the name shown for it.
 */
public class ModelPaymentCategory {

    private String categoryCode;
    private String categoryName;

    public ModelPaymentCategory(String categoryCode, String categoryName) {
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * ArrayAdapter shows this text in the spinner.
     */
    @Override
    public String toString() {
        return categoryName;
    }
}
