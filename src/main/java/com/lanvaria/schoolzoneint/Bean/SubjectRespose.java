/*
 * Holds a subject-list reply parsed by Gson: a Response status block with getters for Reason and
 * ResponseVal, and a SubjectList whose entries give each subject's name, numeric id and academic
 * year.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectRespose {

    @SerializedName("Response")
    public Response response;

    public List<Subjectlist> getSubjectlist() {
        return subjectlist;
    }

    @SerializedName("SubjectList")
    public List<Subjectlist> subjectlist;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;

        public int getResponseval() {
            return responseval;
        }

        public String getReason() {
            return reason;
        }
    }


    public static class Subjectlist {
        @SerializedName("Subjectname")
        public String subjectname;
        /**
         * An int mapped from the id key, so it reads 0 when missing and a non-numeric value fails
         * the parse.
         */
        @SerializedName("id")
        public int id;

        public int getId() {
            return id;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public String getAcademicyear() {
            return academicyear;
        }

        /**
         * Key Academicyear, spelled differently from the AcademicYear key used in the profile
         * replies.
         */
        @SerializedName("Academicyear")
        public String academicyear;
    }
}
