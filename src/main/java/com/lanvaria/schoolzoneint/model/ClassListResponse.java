package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps the exam class reply to the class list and the shared status block.
 */
public class ClassListResponse {

    @SerializedName("ClassList")
    @Expose
    private List<ClassList> classList = null;
    @SerializedName("Response")
    @Expose
    private Response response;

    public List<ClassList> getClassList() {
        return classList;
    }

    public Response getResponse() {
        return response;
    }

}
