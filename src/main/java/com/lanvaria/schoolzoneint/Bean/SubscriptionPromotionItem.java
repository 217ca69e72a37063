/*
 * Holds a subscription-promotions reply parsed by Gson: a Response status block with getters and a
 * SubscriptionPromotions list giving each promotion's id, description, image path and month count.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPromotionItem {

    @SerializedName("Response")
    public Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;

        public int getResponseval() {
            return responseval;
        }

        public String getReason() {
            return reason;
        }
    }

    @SerializedName("SubscriptionPromotions")
    public List<Subscriptionpromotions> subscriptionpromotions;

    public static class Subscriptionpromotions {
        @SerializedName("Description")
        public String description;

        public String getPromotionid() {
            return promotionid;
        }

        @SerializedName("PromotionId")
        public String promotionid;
        @SerializedName("ImagePath")
        public String imagepath;
        /**
         * Months is a string here, unlike the int Months in SubscriptionItem, so a numeric JSON
         * value is read as text and must be parsed before arithmetic.
         */
        @SerializedName("Months")
        public String months;


        public String getDescription() {
            return description;
        }

        public String getMonths() {
            return months;
        }

        public String getImagepath() {
            return imagepath;
        }
    }
}
