package com.lanvaria.schoolzoneint.Bean;

/**
 * Plain holder with a single docPath and an academic year. Unlike HomeWorkItem it is not
 * Parcelable, so it cannot be put into an Intent or Bundle as is.
 */
public class HomeworkModel {

    /**
     * chapIndex is a String, so ordering by it is lexical: "10" sorts before "9" unless the caller
     * parses it first.
     */
    private String chapIndex;
    private String secName;
    private String subName;
    private String remark;
    private String book;
    private String id;
    private String docPath;
    /**
     * date and acdYear are raw text; any parsing or comparison is left to the caller.
     */
    private String date;
    private String chapter;
    private String className;
    private String acdYear;

    /**
     * Fields start null, and the setters do no validation, so empty or null values pass straight
     * through to the getters.
     */
    public HomeworkModel() {
    }


    /**
     * @param id for set {@link HomeworkModel#id} value
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return {@link HomeworkModel#id} value
     */
    public String getId() {
        return id;
    }

    /**
     * @param date for set {@link HomeworkModel#date} value
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return {@link HomeworkModel#date} value
     */
    public String getDate() {
        return date;
    }

    /**
     * @param docPath for set {@link HomeworkModel#docPath} value
     */
    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    /**
     * @return {@link HomeworkModel#docPath} value
     */
    public String getDocPath() {
        return docPath;
    }

    /**
     * @param chapIndex for set {@link HomeworkModel#chapIndex} value
     */
    public void setChapIndex(String chapIndex) {
        this.chapIndex = chapIndex;
    }

    /**
     * @return {@link HomeworkModel#chapIndex} value
     */
    public String getChapIndex() {
        return chapIndex;
    }


    /**
     * @param secName for set {@link HomeworkModel#secName} value
     */
    public void setSecName(String secName) {
        this.secName = secName;
    }

    /**
     * @return {@link HomeworkModel#secName} value
     */
    public String getSecName() {
        return secName;
    }

    /**
     * @param className for set {@link HomeworkModel#className} value
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @return {@link HomeworkModel#className} value
     */
    public String getClassName() {
        return className;
    }


    /**
     * @param chapter for set {@link HomeworkModel#chapter} value
     */
    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * @return {@link HomeworkModel#chapter} value
     */
    public String getChapter() {
        return chapter;
    }


    /**
     * @param book for set {@link HomeworkModel#book} value
     */
    public void setBook(String book) {
        this.book = book;
    }

    /**
     * @return {@link HomeworkModel#book} value
     */
    public String getBook() {
        return book;
    }


    /**
     * @param subName for set {@link HomeworkModel#subName} value
     */
    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * @return {@link HomeworkModel#subName} value
     */
    public String getSubName() {
        return subName;
    }


    /**
     * @param acdYear for set {@link HomeworkModel#acdYear} value
     */
    public void setAcdYear(String acdYear) {
        this.acdYear = acdYear;
    }

    /**
     * @return {@link HomeworkModel#acdYear} value
     */
    public String getAcdYear() {
        return acdYear;
    }


    /**
     * @param remark for set {@link HomeworkModel#remark} value
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return {@link HomeworkModel#remark} value
     */
    public String getRemark() {
        return remark;
    }
}
