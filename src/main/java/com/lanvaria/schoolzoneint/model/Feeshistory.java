/*
 * Gson fills the seven text fields from the reply keys of the same names, and the getters return
 * them unchanged; nothing converts them, so the amount, the dates and the month stay exactly as
 * the server wrote them, and a missing key reads as null.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fee payment of a child in the "feeshistory" list.
 */
public class Feeshistory {

    @SerializedName("feesTypes")
    @Expose
    private String feesTypes;
    @SerializedName("duedate")
    @Expose
    private String duedate;
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("feesmonth")
    @Expose
    private String feesmonth;
    @SerializedName("dateofpayment")
    @Expose
    private String dateofpayment;
    /**
     * Text, not a number; it is read together with currency.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("currency")
    @Expose
    private String currency;

    public String getFeesTypes() {
        return feesTypes;
    }

    public String getDuedate() {
        return duedate;
    }

    public String getMode() {
        return mode;
    }

    public String getFeesmonth() {
        return feesmonth;
    }

    public String getDateofpayment() {
        return dateofpayment;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

}
