/*
 * Gson maps a fee-payment JSON reply onto these public fields. Each @SerializedName gives the
 * exact JSON key, so the Java field names may differ from the keys. The top level holds a status
 * object, a response object, and lists of school details, student details and fee entries. Any key
 * missing from the JSON leaves its field null, or 0 for ints.
 */
package com.lanvaria.schoolzoneint.PayU;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeesModel {

    /**
     * The "Status" object is read with the Response class; both nested classes declare the same
     * Reason and ResponseVal fields, so the JSON fits either.
     */
    @SerializedName("Status")
    public Response Status;

    public static class Status{
        @SerializedName("Reason")
        public String reason;

        /**
         * Gson fills this int from a JSON number or numeric string, and it stays 0 when the key is
         * absent.
         */
        @SerializedName("ResponseVal")
        public int responseval;
    }
    @SerializedName("Response")
    public Response response;

    public static class Response{

        @SerializedName("Reason")
        public String reason;

        @SerializedName("ResponseVal")
        public int responseval;
    }
    /**
     * Each list is null, not empty, when its key is missing from the JSON, so callers should check
     * it before iterating.
     */
    @SerializedName("SchoolDetails")
    public List<SchoolDetails> schoolDetails;

    public static class SchoolDetails{

        @SerializedName("Country")
        public String Country;

        @SerializedName("Merchant_Id")
        public String Merchant_Id;

        @SerializedName("Payment_Url")
        public String Payment_Url;

        @SerializedName("School_Address")
        public String School_Address;

        @SerializedName("School_Logo")
        public String School_Logo;

        @SerializedName("School_Name")
        public String School_Name;

        @SerializedName("School_Zone_Commission")
        public String School_Zone_Commission;

    }
    @SerializedName("StudentDetails")
    public List<StudentDetails>  studentDetails;

    public static class StudentDetails{

        @SerializedName("classname")
        public String classname;

        @SerializedName("dob")
        public String dob;

        @SerializedName("father_name")
        public String father_name;

        @SerializedName("gender")
        public String gender;

        @SerializedName("mother_name")
        public String mother_name;

        @SerializedName("parent_emal_id")
        public String parent_emal_id;

        @SerializedName("parent_mobile_number")
        public String parent_mobile_number;

        @SerializedName("profile_image")
        public String profile_image;

        @SerializedName("student_name")
        public String student_name;

    }
    @SerializedName("FeesList")
    public List<FeesList>  feesList;

    public static class FeesList
    {

        /**
         * Amount, due date and penalty stay strings exactly as received; any arithmetic needs an
         * explicit parse.
         */
        @SerializedName("amount")
        public String amount;

        @SerializedName("currency")
        public String currency;

        @SerializedName("duedate")
        public String duedate;

        @SerializedName("fees_list_id")
        public String fees_list_id;

        @SerializedName("fees_types")
        public String fees_types;

        @SerializedName("feesmonth")
        public String feesmonth;

        @SerializedName("paystatus")
        public String paystatus;

        @SerializedName("penalty")
        public String penalty;

    }

}
