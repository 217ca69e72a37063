/*
 * Gson target for an absence-report reply: a Response status pair plus a list of Absentreports
 * entries, each holding its id, student and class names, the reason, and start and end dates kept
 * as the raw strings the server sends. The getters only read back the public fields.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AbsentReportItem {

  /**
   * Gson leaves this null when the reply has no AbsentReports key, so check it before iterating.
   */
  @SerializedName("AbsentReports")
    public List<Absentreports> absentreports;
  @SerializedName("Response")
    public Response response;

    public static class Response {
      @SerializedName("ResponseVal")
        public int responseval;
      @SerializedName("Reason")
        public String reason;

        public int getResponseval() {
            return responseval;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class Absentreports {

      @SerializedName("id")
        public int id;
      /**
       * Both dates stay unparsed strings, and nothing here checks their format.
       */
      @SerializedName("AbsentEndDate")
        public String absentenddate;
      @SerializedName("AbsentDate")
        public String absentdate;
      @SerializedName("Reason")
        public String reason;
      @SerializedName("ClassName")
        public String classname;
      @SerializedName("StudentName")
        public String studentname;

        public int getId() {
            return id;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getAbsentdate() {
            return absentdate;
        }

        public String getAbsentEndDate() {
            return absentenddate;
        }

        public String getReason() {
            return reason;
        }

        public String getClassname() {
            return classname;
        }


    }
}
