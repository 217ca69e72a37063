package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject of the student's "SubjectList" reply; unlike SubjectList it carries the name under
 * "subject".
 */
public class SubjectListParentStudent {

    @SerializedName("subject")
    @Expose
    private String subject;

    public String getSubject() {
        return subject;
    }

}
