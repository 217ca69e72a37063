package com.lanvaria.schoolzoneint.Bean;

/**
 * A currency choice for the payment screens' currency spinner.
 */
public class ModelCurrency {

    private String currencyName;
    private String currencyCode;

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
