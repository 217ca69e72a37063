/*
 * Gson fills the key string and a nested status object from the reply. Keys that are absent leave
 * stripeapikey and response null and responseval 0.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * Stripe publishable key reply.
 */
public class StripeKeyItem {

@SerializedName("StripeAPIKey")
    public String stripeapikey;
@SerializedName("Response")
    public Response response;

    public static class Response {
@SerializedName("ResponseVal")
        public int responseval;

        public int getResponseval() {
            return responseval;
        }
    }
}
