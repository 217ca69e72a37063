/*
 * Gson fills the four text fields from the reply keys of the same names, and the getters return
 * them unchanged; with no setters, an exam stays as it was parsed.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam of the "ExamList" reply. maxMarks is text, callers parse it as int.
 */
public class ExamList {

    @SerializedName("examinationId")
    @Expose
    private String examinationId;
    @SerializedName("examName")
    @Expose
    private String examName;
    /**
     * A key missing from the reply leaves this null rather than a number.
     */
    @SerializedName("maxMarks")
    @Expose
    private String maxMarks;
    @SerializedName("examType")
    @Expose
    private String examType;

    public String getExaminationId() {
        return examinationId;
    }

    public String getExamName() {
        return examName;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getExamType() {
        return examType;
    }

}
