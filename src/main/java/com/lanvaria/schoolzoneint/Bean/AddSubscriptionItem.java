/*
 * Gson target for a subscription reply: the subscription id, user-active flag and expiration date
 * arrive as top-level keys beside a nested Response status pair, and the getters return them
 * unchanged.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class AddSubscriptionItem {

@SerializedName("SubscriptionId")
    public int subscriptionid;
/**
 * UserActive is kept as a string, not a boolean, so comparisons must use the exact text the server
 * returns.
 */
@SerializedName("UserActive")
    public String useractive;
@SerializedName("ExpirationDate")
    public String expirationdate;

@SerializedName("Response")
    public Response response;

    public String getUseractive() {
        return useractive;
    }

    public int getSubscriptionid() {
        return subscriptionid;
    }

    public String getExpirationdate() {
        return expirationdate;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
@SerializedName("ResponseVal")
        public int responseval;
@SerializedName("Reason")
        public String reason;

        public int getResponseval() {
            return responseval;
        }

        public String getReason() {
            return reason;
        }
    }
}
