/*
 * Gson-mapped reply that pairs the common status block with a list of exams. Both fields start
 * null and stay null when their JSON key is missing, so callers must null-check them before use.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamListStudentParentResponse {

    @SerializedName("ExamList")
    @Expose
    private List<ExamList> examList = null;
    @SerializedName("Response")
    @Expose
    private Response response;

    public List<ExamList> getExamList() {
        return examList;
    }

    public void setExamList(List<ExamList> examList) {
        this.examList = examList;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
