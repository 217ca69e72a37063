/*
 * Holds three strings per syllabus row, each null until set, with no checks on their contents.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * One subject syllabus row: class, subject and the document's URL.
 */
public class ModelSubjectSyllabus {

    private String className;
    private String subjectName;
    private String docUrl;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Kept as given; nothing here checks that docUrl is a well-formed or reachable address.
     */
    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }
}
