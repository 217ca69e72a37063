/*
 * Gson target for a homework submission reply: numeric status, numeric submission ID and reason
 * text, as public fields.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class HomeworkSubmitResponse {

    @SerializedName("ResponseVal")
    public int ResponseVal;

    @SerializedName("SubmissionID")
    public int SubmissionID;

    @SerializedName("Reason")
    public String Reason;

}
