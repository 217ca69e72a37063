/*
 * Holds one student's insurance record in public fields that the constructor sets once, plus an
 * expanded flag that starts false and changes only through its setter.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ModelMyInsurance {
    public int Active;
    public String StudentName, StudentID, Age, BloodGroup, Disease, InsuranceCompanyName, PolicyNumber, PolicyName, RenewalDate, SumAssured, Premium, logoURL;

    /**
     * The arguments arrive in a different order from the field declarations: the logo URL comes
     * seventh, before the insurer name. Callers must pass them in this order, or each value lands
     * in the wrong field.
     */
    public ModelMyInsurance(int active,String studentID,String studentName,String age,String bloodGroup,String disease, String logoUrl,String insCompName, String polNumber, String polName, String renDate, String sumAssured, String premium) {
        Active = active;
        StudentID=studentID;
        StudentName=studentName;
        Age=age;
        BloodGroup=bloodGroup;
        Disease=disease;
        InsuranceCompanyName = insCompName;
        PolicyNumber = polNumber;
        PolicyName = polName;
        RenewalDate = renDate;
        SumAssured = sumAssured;
        Premium = premium;
        this.logoURL = logoUrl;
    }
    private boolean expanded;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    public boolean isExpanded() {
        return expanded;
    }
}
