/*
 * Holds one absence report as six strings with no checks or logic. Each field stays null until its
 * setter runs. className and id have setters but no getters here, so nothing reads them back
 * through this class.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * One absence report from GetAbsentReportV2, as FragmentAbsentHistory fills it and
 * RecyclerViewAdapterAbsent shows it.
 */
public class DataModelAbsentReport {

    private String name;
    private String date;
    private String endDate;
    private String className;
    private String reason;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setId(String id) {
        this.id = id;
    }
}
