/*
 * Gson target pairing the common status block with a list of subjects.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectListParentStudentResponse {

    @SerializedName("Response")
    @Expose
    private Response response;

    public List<SubjectListParentStudent> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<SubjectListParentStudent> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * Declared after its accessors; Gson maps by annotation, not position, so field order does not
     * matter. Null if the key is absent.
     */
    @SerializedName("SubjectList")
    @Expose
    private List<SubjectListParentStudent> subjectList = null;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
