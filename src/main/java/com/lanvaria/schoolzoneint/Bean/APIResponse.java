/*
 * Gson maps a reply's ResponseVal and Reason keys onto these two public fields.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class APIResponse {
    @SerializedName("ResponseVal")
    public int ResponseVal;
    @SerializedName("Reason")
    public String Reason;

}
