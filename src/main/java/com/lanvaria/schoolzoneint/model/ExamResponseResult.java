/*
 * Gson-mapped reply carrying exam and grade lists alongside the common status block. Each getter
 * returns the parsed list reference itself, not a copy.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamResponseResult {

    @SerializedName("ExamList")
    @Expose
    private List<ExamList> examList = null;
    /**
     * Stays null, not empty, when the JSON has no "GradeList" key.
     */
    @SerializedName("GradeList")
    @Expose
    private List<GradeList> gradeList = null;
    @SerializedName("Response")
    @Expose
    private Response response;

    public List<ExamList> getExamList() {
        return examList;
    }

    public void setExamList(List<ExamList> examList) {
        this.examList = examList;
    }

    public List<GradeList> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeList> gradeList) {
        this.gradeList = gradeList;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
