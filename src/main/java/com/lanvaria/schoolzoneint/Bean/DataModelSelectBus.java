package com.lanvaria.schoolzoneint.Bean;

/**
 * Plain holder for one bus entry. Every field is a String and stays null until its setter runs,
 * because the no-argument constructor assigns nothing.
 */
public class DataModelSelectBus {

    private String busnumber;
    private String busregistration;
    /**
     * ID and schoolID are held as Strings, so they have to be compared with equals rather than ==.
     */
    private String ID;
    private String schoolname;
    private String schoolID;

    /**
     * Callers build an empty instance this way and fill it through the setters.
     */
    public DataModelSelectBus() {
    }


    /**
     * @param ID for set {@link DataModelSelectBus#ID} value
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * @return {@link DataModelSelectBus#ID} value
     */
    public String getID() {
        return ID;
    }

    /**
     * @param busnumber for set {@link DataModelSelectBus#busnumber} value
     */
    public void setBusNumber(String busnumber) {
        this.busnumber = busnumber;
    }

    /**
     * @return {@link DataModelSelectBus#busnumber} value
     */
    public String getBusNumber() {
        return busnumber;
    }

    /**
     * @param busregistration for set {@link DataModelSelectBus#busregistration} value
     */
    public void setBusRegistration(String busregistration) {
        this.busregistration = busregistration;
    }

    /**
     * @return {@link DataModelSelectBus#busregistration} value
     */
    public String getBusRegistration() {
        return busregistration;
    }


    /**
     * @param schoolID for set {@link DataModelSelectBus#schoolID} value
     */
    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    /**
     * @return {@link DataModelSelectBus#schoolID} value
     */
    public String getSchoolID() {
        return schoolID;
    }


    /**
     * @param schoolname for set {@link DataModelSelectBus#schoolname} value
     */
    public void setSchoolName(String schoolname) {
        this.schoolname = schoolname;
    }

    /**
     * @return {@link DataModelSelectBus#schoolname} value
     */
    public String getSchoolName() {
        return schoolname;
    }



}
