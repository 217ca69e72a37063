/*
 * Gson fills subjectId and subjectName from the reply keys of the same names; with no setters they
 * stay as parsed, and a missing key reads as null.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject of the teacher's "SubjectList" reply.
 */
public class SubjectList {

    @SerializedName("subjectId")
    @Expose
    private String subjectId;
    @SerializedName("subjectName")
    @Expose
    private String subjectName;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

}
