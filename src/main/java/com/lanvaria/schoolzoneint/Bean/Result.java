package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * Profile image upload reply, with the two status keys at the top level.
 */
public class Result {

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
