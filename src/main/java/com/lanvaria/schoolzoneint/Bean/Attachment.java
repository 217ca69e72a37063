/*
 * Gson maps a reply's ResponseVal and Reason keys onto these two fields, nothing more.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class Attachment {

@SerializedName("ResponseVal")
    public int ResponseVal;
@SerializedName("Reason")
    public String Reason;

}
