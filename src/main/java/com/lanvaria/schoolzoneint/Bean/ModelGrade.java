package com.lanvaria.schoolzoneint.Bean;

/**
 * A grade spinner entry: an id and the grade name shown for it.
 */
public class ModelGrade {

    private String gradeId;
    private String gradeName;

    public ModelGrade(String gradeId, String gradeName) {
        this.gradeId = gradeId;
        this.gradeName = gradeName;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * ArrayAdapter shows this text in the spinner.
     */
    @Override
    public String toString() {
        return gradeName;
    }
}
