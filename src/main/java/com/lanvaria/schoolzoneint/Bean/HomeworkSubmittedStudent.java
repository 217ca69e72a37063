/*
 * Gson maps the reply that lists students who submitted a homework. Each StudentList entry holds
 * the student ID, name, image, submission ID, description and submission date as strings, and
 * Response holds the status and reason.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeworkSubmittedStudent {

    /**
     * The field and the nested class share the name StudentList; the JSON key comes from the
     * annotation, and a missing key leaves the list null.
     */
    @SerializedName("StudentList")
    public List<StudentList> StudentList;

    @SerializedName("Response")
    public Response response;

    public static class StudentList {
        @SerializedName("studentid")
        public String studentid;

        @SerializedName("studentname")
        public String studentname;

        @SerializedName("studentimage")
        public String studentimage;

        @SerializedName("submissionid")
        public String submissionid;

        @SerializedName("description")
        public String description;

        @SerializedName("sub_date")
        public String sub_date;

        public String getSubmissionId() {
            return submissionid;
        }

        public String getStudentId() {
            return studentid;
        }

        public String getStudentName() {
            return studentname;
        }

        public String getStudentImage() {
            return studentimage;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the sub_date JSON value unchanged, as a string.
         */
        public String getSubmissionDate() {
            return sub_date;
        }

    }

    public static class Response {

        @SerializedName("Reason")
        public String reason;

        @SerializedName("ResponseVal")
        public int responseval;
    }

}
