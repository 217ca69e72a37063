/*
 * Gson maps a holiday reply onto this type. The Holidays JSON array becomes a list of entries,
 * each with a title, type, academic year and date, and the Response object carries a numeric
 * status and reason text. Callers read both the list and the status through getters.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolidayItem {

    /**
     * The JSON key is fixed by the annotation, so the field can be renamed freely; a missing key
     * leaves the list null.
     */
    @SerializedName("Holidays")
    public List<Holidays> holidays;

    @SerializedName("Response")
    public Response response;

    public List<Holidays> getHolidays() {
        return holidays;
    }

    public class Holidays {

        @SerializedName("id")
        public int id;

        @SerializedName("EventTitle")
        public String eventtitle;

        @SerializedName("EventType")
        public String eventtype;

        @SerializedName("AcademicYear")
        public String academicyear;

        @SerializedName("EventDate")
        public String eventdate;

        public int getId() {
            return id;
        }

        public String getEventtitle() {
            return eventtitle;
        }

        public String getEventtype() {
            return eventtype;
        }

        public String getAcademicyear() {
            return academicyear;
        }

        public String getEventdate() {
            return eventdate;
        }


    }


    public class Response {

        @SerializedName("Reason")
        public String reason;

        /**
         * A missing ResponseVal key leaves this at 0.
         */
        @SerializedName("ResponseVal")
        public int responseval;

        public int getResponseval() {
            return responseval;
        }

        public String getReason() {
            return reason;
        }
    }

    public Response getResponse() {
        return response;
    }


}
