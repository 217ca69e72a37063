package com.lanvaria.schoolzoneint.Bean;

/**
 * Carries one subject's row of a progress report, filled through setters rather than from JSON,
 * since it has no SerializedName annotations. Each mark (external, internal, achieved) is kept as
 * a string next to its own boolean status flag, and the flags start false until set. Percentage
 * and exam code are strings too, and nothing here computes one value from another, so the code
 * that builds the object must supply values that agree.
 */
public class ProgressReportModel {
    private String subject;
    private String externalMark;
    /**
     * Independent of externalMark: setting the mark leaves this flag unchanged, so both must be
     * set.
     */
    private boolean externalMarkStatus;
    private String internalMark;
    private boolean internalMarkStatus;
    private String achivedMark;
    private boolean achivedMarkStatus;
    private String percentage;
    private String examCode;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setExternalMark(String externalMark) {
        this.externalMark = externalMark;
    }

    public String getExternalMark() {
        return externalMark;
    }

    public void setExternalMarkStatus(boolean externalMarkStatus) {
        this.externalMarkStatus = externalMarkStatus;
    }

    public boolean isExternalMarkStatus() {
        return externalMarkStatus;
    }

    public void setInternalMark(String internalMark) {
        this.internalMark = internalMark;
    }

    public String getInternalMark() {
        return internalMark;
    }

    public void setInternalMarkStatus(boolean internalMarkStatus) {
        this.internalMarkStatus = internalMarkStatus;
    }

    public boolean isInternalMarkStatus() {
        return internalMarkStatus;
    }

    public void setAchivedMark(String achivedMark) {
        this.achivedMark = achivedMark;
    }

    public String getAchivedMark() {
        return achivedMark;
    }

    public void setAchivedMarkStatus(boolean achivedMarkStatus) {
        this.achivedMarkStatus = achivedMarkStatus;
    }

    public boolean isAchivedMarkStatus() {
        return achivedMarkStatus;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getExamCode() {
        return examCode;
    }
}
