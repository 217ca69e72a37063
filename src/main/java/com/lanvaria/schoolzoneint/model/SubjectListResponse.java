package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps the teacher's exam subject reply to the subject list and the shared status block.
 */
public class SubjectListResponse {

    @SerializedName("SubjectList")
    @Expose
    private List<SubjectList> subjectList = null;
    @SerializedName("Response")
    @Expose
    private Response response;

    public List<SubjectList> getSubjectList() {
        return subjectList;
    }

    public Response getResponse() {
        return response;
    }

}
