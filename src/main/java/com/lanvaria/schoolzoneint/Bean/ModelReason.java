package com.lanvaria.schoolzoneint.Bean;

/**
 * A volunteer-reason spinner entry: an id and the reason shown for it.
 */
public class ModelReason {

    private String reasonId;
    private String reason;

    public ModelReason(String reasonId, String reason) {
        this.reasonId = reasonId;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * ArrayAdapter shows this text in the spinner.
     */
    @Override
    public String toString() {
        return reason;
    }
}
