/*
 * Gson target for an app-update check: the server's AppVersion as an int and a UserActive string
 * sit beside a nested Response status pair, and the getters return them unchanged.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class AppUpdateItem {

/**
 * Left at 0 when the reply omits AppVersion.
 */
@SerializedName("AppVersion")
    public int appversion;
@SerializedName("UserActive")
    public String useractive;

@SerializedName("Response")
    public Response response;

    public int getAppversion() {
        return appversion;
    }

    public String getUseractive() {
        return useractive;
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
