/*
 * Holds a parent's profile reply parsed by Gson: a Response status block plus a Students list, one
 * entry per child with school, class and parent details and a nested list of academic years. Each
 * field is bound to a JSON key through SerializedName, so renaming a Java field is harmless but
 * changing the annotation string breaks the mapping. Keys absent from the reply leave fields null,
 * or 0 for ResponseVal, and the lists stay null rather than empty when their keys are missing.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileViewParentItem {

    @SerializedName("Response")
    public Response response;

    /**
     * Status block with the same shape as the others in this package: Reason text and the integer
     * ResponseVal.
     */
    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;
    }


    @SerializedName("Students")
    public List<Students> students;

    /**
     * Static nested so Gson can build it without an outer ProfileViewParentItem; the fields
     * declared after the getters are still populated, because declaration order plays no part in
     * the key mapping.
     */
    public static class Students {
        @SerializedName("Student_id")
        public String studentId;

        public String getStudentId() {
            return studentId;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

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
        @SerializedName("FatherName")
        public String fathername;
        @SerializedName("MotherName")
        public String mothername;
        @SerializedName("ParentMobile")
        public String parentmobile;
        @SerializedName("ParentEmail")
        public String parentemail;
        @SerializedName("DOB")
        public String dob;
        @SerializedName("Gender")
        public String gender;
        @SerializedName("ProfileImage")
        public String profileimage;
        @SerializedName("ParentID")
        public String parentid;
        @SerializedName("Class_Id")
        public String classId;
        @SerializedName("SchoolAddress")
        public String schooladdress;
        @SerializedName("SchoolLogo")
        public String schoollogo;
        @SerializedName("RollNumber")
        public String rollnumber;
        @SerializedName("ClassName")
        public String classname;

        public String getFirstname() {
            return firstname;
        }

        public String getMiddlename() {
            return middlename;
        }

        public String getLastname() {
            return lastname;
        }

        public String getFathername() {
            return fathername;
        }

        public String getMothername() {
            return mothername;
        }

        public String getParentmobile() {
            return parentmobile;
        }

        public String getParentemail() {
            return parentemail;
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

        public String getParentid() {
            return parentid;
        }

        public String getClassId() {
            return classId;
        }

        public String getSchooladdress() {
            return schooladdress;
        }

        public String getSchoollogo() {
            return schoollogo;
        }

        public String getRollnumber() {
            return rollnumber;
        }

        public String getClassname() {
            return classname;
        }

        /**
         * The JSON key AcademicYear names this array here and also the string value inside each
         * Academicyear element, so both levels depend on the same key.
         */
        @SerializedName("AcademicYear")
        public List<Academicyear> academicyear;



        public List<Academicyear> getAcademicyear() {
            return academicyear;
        }
    }

    /**
     * Element type for the academic-year array; it has no getter, so callers read the public field
     * directly.
     */
    public static class Academicyear {
        @SerializedName("AcademicYear")
        public String academicyear;

    }
}
