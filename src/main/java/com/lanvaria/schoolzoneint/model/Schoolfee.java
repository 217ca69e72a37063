package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One child of the "schoolfees" reply with the fees paid for that child.
 */
public class Schoolfee {

    @SerializedName("studentname")
    @Expose
    private String studentname;
    @SerializedName("feeshistory")
    @Expose
    private List<Feeshistory> feeshistory = null;

    public String getStudentname() {
        return studentname;
    }

    public List<Feeshistory> getFeeshistory() {
        return feeshistory;
    }

}
