/*
 * Holds a subscription-plans reply parsed by Gson: a Response status block and a
 * SubscriptionCategories list with each plan's id, type, length in months, amount, currency and
 * savings.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionItem {

    @SerializedName("Response")
    public Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;
    }


    @SerializedName("SubscriptionCategories")
    public List<Subscriptioncategories> subscriptioncategories;

    public static class Subscriptioncategories {
        @SerializedName("Amount")
        public String amount;
        @SerializedName("Currency")
        public String currency;
        /**
         * Months is the only numeric field here and is parsed as an int; amount, savings and
         * percentage stay strings, so a derived figure needs them parsed first, e.g. Amount "120"
         * over Months 12 gives 10.
         */
        @SerializedName("Months")
        public int months;
        @SerializedName("PercentOfSave")
        public String percentofsave;
        @SerializedName("SaveAmount")
        public String saveamount;

        public String getPlanid() {
            return planid;
        }

        public String getPlantype() {
            return plantype;
        }

        /**
         * PlanType and PlanId come after their getters; Gson binds them by key whatever their
         * order.
         */
        @SerializedName("PlanType")
        public String plantype;

        @SerializedName("PlanId")
        public String planid;

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public int getMonths() {
            return months;
        }

        public String getPercentofsave() {
            return percentofsave;
        }

        public String getSaveamount() {
            return saveamount;
        }



    }


}
