/*
 * Holds the Gson-parsed reply to a class-work submission: a response value, a reason and a
 * submission id.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class ClassworkSubmitResponse {

    @SerializedName("ResponseVal")
    public int ResponseVal;

    @SerializedName("Reason")
    public String Reason;
    @SerializedName("SubmissionID")
    public int SubmissionID;


}
