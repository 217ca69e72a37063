/*
 * Gson target for a student's marks reply: a status block, a no-marks record, the marks list, and
 * the exam's name and type. The name and type are read from the lowercase JSON keys "examname" and
 * "type" into differently named fields. Any field whose key is absent stays null.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentMarkResponse {

    @SerializedName("Nomarksrecord")
    @Expose
    private Nomarksrecord nomarksrecord;
    @SerializedName("Response")
    @Expose
    private Response response;
    @SerializedName("StudentMarksList")
    @Expose
    private List<StudentMarksList> studentMarksList = null;
    @SerializedName("examname")
    @Expose
    private String examName;

    /**
     * FragmentExamResult compares a value like this case-insensitively with "Marks", "Grade" and
     * "Percentage" to choose its labels.
     */
    @SerializedName("type")
    @Expose
    private String examType;

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public List<StudentMarksList> getStudentMarksList() {
        return studentMarksList;
    }

    public void setStudentMarksList(List<StudentMarksList> studentMarksList) {
        this.studentMarksList = studentMarksList;
    }

    public Nomarksrecord getNomarksrecord() {
        return nomarksrecord;
    }

    public void setNomarksrecord(Nomarksrecord nomarksrecord) {
        this.nomarksrecord = nomarksrecord;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
