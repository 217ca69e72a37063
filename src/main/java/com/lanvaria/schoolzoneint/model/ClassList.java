/*
 * Gson fills both fields from the reply keys of the same names, and nothing sets them afterwards,
 * so a key missing from the reply leaves its getter returning null.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One class section of the "ClassList" reply.
 */
public class ClassList {

    @SerializedName("classId")
    @Expose
    private String classId;
    @SerializedName("classSection")
    @Expose
    private String classSection;

    public String getClassId() {
        return classId;
    }

    public String getClassSection() {
        return classSection;
    }

}
