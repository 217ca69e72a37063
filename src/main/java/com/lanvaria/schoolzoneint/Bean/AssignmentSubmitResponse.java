/*
 * Gson target for a submit reply: the ResponseVal and Reason status plus the numeric SubmissionID.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class AssignmentSubmitResponse {

@SerializedName("ResponseVal")
    public int ResponseVal;
@SerializedName("Reason")
    public String Reason;
@SerializedName("SubmissionID")
    public int SubmissionID;

}
