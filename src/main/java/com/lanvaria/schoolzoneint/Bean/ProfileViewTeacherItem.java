/*
 * Holds a teacher's profile reply parsed by Gson: a Response status block and a Teachers list
 * whose entries carry school details, names, contact data, date of birth, gender, image and
 * TeacherID. Every value is a string taken as sent, so dates and identifiers must be parsed by the
 * caller before comparison, and a missing key leaves its field null.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileViewTeacherItem {

    @SerializedName("Response")
    public Response response;

    /**
     * Reason and the integer ResponseVal, which reads 0 when the reply omits it.
     */
    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;
    }


    @SerializedName("Teachers")
    public List<Teachers> teachers;

    /**
     * Matches the parent-side Students entry for school, name and profile fields, but uses Mobile,
     * Email and TeacherID keys in place of the parent and class fields and has no academic-year
     * list.
     */
    public static class Teachers {
        @SerializedName("School_id")
        public String schoolId;
        @SerializedName("School_Name")
        public String schoolName;
        @SerializedName("FirstName")
        public String firstname;
        @SerializedName("MiddleName")
        public String middlename;
        @SerializedName("LastName")
        public String lastname;
        @SerializedName("Mobile")
        public String mobile;
        @SerializedName("Email")
        public String email;
        @SerializedName("DOB")
        public String dob;
        @SerializedName("Gender")
        public String gender;
        @SerializedName("ProfileImage")
        public String profileimage;
        @SerializedName("TeacherID")
        public String teacherid;
        @SerializedName("SchoolAddress")
        public String schooladdress;
        @SerializedName("SchoolLogo")
        public String schoollogo;

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getMiddlename() {
            return middlename;
        }

        public String getLastname() {
            return lastname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }

        public String getProfileimage() {
            return profileimage;
        }

        public String getTeacherid() {
            return teacherid;
        }

        public String getSchooladdress() {
            return schooladdress;
        }

        public String getSchoollogo() {
            return schoollogo;
        }
    }
}
