package com.lanvaria.schoolzoneint.Bean;

/**
 * Plain holder for one syllabus entry (an id, exam name and document URL) set through setters;
 * each field stays null until its setter is called.
 */
public class SyllabusItem {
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
        return examName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
