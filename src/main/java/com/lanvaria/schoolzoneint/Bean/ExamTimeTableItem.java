/*
 * Holds one exam timetable entry as three strings: an id, an exam name and a document URL. Each
 * field starts null and is set and read through plain accessors with no checks.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ExamTimeTableItem {

    private String id;
    private String examName;
    private String docUrl;

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamName() {
        return this.examName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }


}
