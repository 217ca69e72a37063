/*
 * Holds the Gson-parsed reply for day-wise calendar events: a list of Calendarevents read from the
 * CalendarEventsDayWise key, and a Response with a numeric value and a reason. Each event keeps
 * its type, title and date as raw strings. The class has no parcel support.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalanderEventItem {
        @SerializedName("CalendarEventsDayWise")
        public List<Calendarevents> calendarevents;

        @SerializedName("Response")
        public Response response;

        public List<Calendarevents> getCalendarevents() {return calendarevents;}
        public Response getResponse() {
                return response;
            }

        public static class Calendarevents {
                @SerializedName("id")
                public int id;
                @SerializedName("EventType")
                public String eventtype;
                @SerializedName("EventTitle")
                public String eventtitle;
                @SerializedName("EventDate")
                public String eventdate;

                public int getId() {return id;}
                public String getEventtype() { return eventtype;}
                public String getEventtitle() { return eventtitle;}
                /**
                 * Returns the date string exactly as parsed; no date conversion happens here.
                 */
                public String getEventDate() { return eventdate;}
        }
        public static class Response {
            @SerializedName("ResponseVal")
            public int responseval;
            @SerializedName("Reason")
            public String reason;

            public int getResponseval(){
                 return responseval;
            }
            public String getReason(){return reason;}
         }
}
