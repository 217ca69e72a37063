package com.lanvaria.schoolzoneint.Utility.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an unsuccessful reply, read by RetrofitUtil.parseError. Uses the same "Reason" key as
 * the status-only replies; reason stays null when the body has no such key.
 */
public class Errors {

@SerializedName("Reason")
    public String reason;

    public String getReason() {
        return reason;
    }
}
