package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One grade band of the "GradeList" reply: marks from startMark to endMark give grade.
 */
public class GradeList {

    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("startMark")
    @Expose
    private String startMark;
    @SerializedName("endMark")
    @Expose
    private String endMark;

    public String getGrade() {
        return grade;
    }

    public String getStartMark() {
        return startMark;
    }

    public String getEndMark() {
        return endMark;
    }

}
