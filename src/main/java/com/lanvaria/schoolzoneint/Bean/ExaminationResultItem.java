/*
 * Holds one examination result entry as an id, exam name and document URL string; fields start
 * null and the accessors store and return them unchanged, without validation.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ExaminationResultItem {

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
