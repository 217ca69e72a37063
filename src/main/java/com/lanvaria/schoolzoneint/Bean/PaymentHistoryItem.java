/*
 * Maps a payment-history reply from JSON through Gson into a Response status block and a list of
 * Paymenthistory entries, each read through getters. Gson fills each field from its SerializedName
 * key, so a key absent from the reply leaves its field null, or 0 for ResponseVal.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentHistoryItem {

    @SerializedName("Response")
    public Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;
    }


    @SerializedName("PaymentHistory")
    public List<Paymenthistory> paymenthistory;

    /**
     * One payment row; every value, Amount included, is kept as the raw JSON string, so any sum or
     * comparison needs the value parsed first.
     */
    public static class Paymenthistory {
        @SerializedName("ReferenceID")
        public String referenceid;
        @SerializedName("Amount")
        public String amount;
        @SerializedName("Description")
        public String description;
        @SerializedName("PaymentDate")
        public String paymentdate;
        @SerializedName("PayeeName")
        public String payeename;


        public String getPayeename() {
            return payeename;
        }
        public String getDescription() {
            return description;
        }

        public String getPaymentdate() {
            return paymentdate;
        }

        public String getAmount() {
            return amount;
        }

        public String getReferenceid() {
            return referenceid;
        }


    }
}
