/*
 * Gson target for the registration reply. The JSON object under "Response" carries a numeric
 * ResponseVal and a Reason text, and the two getters read them.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * Student registration reply.
 */
public class AddStudentItem {

@SerializedName("Response")
    public Response response;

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
