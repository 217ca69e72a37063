/*
 * Gson maps the reply's "Response" object onto the nested Response. If the "Response" key is
 * absent, response stays null.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * Status-only reply wrapped in the "Response" object.
 */
public class ResponseResult {

@SerializedName("Response")
    public Response response;

    public static class Response {
/**
 * A missing "ResponseVal" leaves this at 0.
 */
@SerializedName("ResponseVal")
        public int responseval;

        public int getResponseval() {
            return responseval;
        }
    }
}
