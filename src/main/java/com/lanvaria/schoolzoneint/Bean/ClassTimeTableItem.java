package com.lanvaria.schoolzoneint.Bean;

/**
 * One class timetable document from the "Directories" list: its id, class name and document path.
 */
public class ClassTimeTableItem {

    private String id;
    private String className;
    private String docUrl;

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setId(String id) {
        this.id = id;
    }
}
