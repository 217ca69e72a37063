/*
 * Gson target whose nested Response carries a Message, a Checktime string and an int Status in
 * place of the usual ResponseVal and Reason pair.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

public class AttendanceStatusTeacher {

@SerializedName("Response")
    public Response response;

    public static class Response {
@SerializedName("Message")
        public String Message;
@SerializedName("Checktime")
        public String Checktime;
@SerializedName("Status")
        public int Status;


    }

}
