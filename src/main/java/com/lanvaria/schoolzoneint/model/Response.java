/*
 * Common status block embedded in the reply models here. FragFeeHistory treats a ResponseVal of 1
 * as success and anything else as no data.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    /**
     * Boxed, so a missing key leaves null, and unboxing it in a comparison throws.
     */
    @SerializedName("ResponseVal")
    @Expose
    private Integer responseVal;
    @SerializedName("Reason")
    @Expose
    private String reason;

    public Integer getResponseVal() {
        return responseVal;
    }

    public void setResponseVal(Integer responseVal) {
        this.responseVal = responseVal;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
