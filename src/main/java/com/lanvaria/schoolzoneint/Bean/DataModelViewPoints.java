package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable, so stops can be passed between Android components inside an Intent or Bundle.
 */
public class DataModelViewPoints implements Parcelable {

    private String ID;
    private String stoppage;
    /**
     * Coordinates are held as text. A null or non-numeric value fails only when a caller parses
     * it.
     */
    private String lat;
    private String lng;

    public DataModelViewPoints() {
    }


    /**
     * @param ID for set {@link DataModelViewPoints#ID} value
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * @return {@link DataModelViewPoints#ID} value
     */
    public String getID() {
        return ID;
    }

    /**
     * @param stoppage for set {@link DataModelViewPoints#stoppage} value
     */
    public void setStoppage(String stoppage) {
        this.stoppage = stoppage;
    }

    /**
     * @return {@link DataModelViewPoints#stoppage} value
     */
    public String getStoppage() {
        return stoppage;
    }

    /**
     * @param lat for set {@link DataModelViewPoints#lat} value
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * @return {@link DataModelViewPoints#lat} value
     */
    public String getLat() {
        return lat;
    }


    /**
     * @param lng for set {@link DataModelViewPoints#lng} value
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * @return {@link DataModelViewPoints#lng} value
     */
    public String getLng() {
        return lng;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ID);
        out.writeString(stoppage);
        out.writeString(lat);
        out.writeString(lng);
    }

    /**
     * Android finds this by the exact name CREATOR, so it has to stay public, static and final.
     */
    public static final Creator<DataModelViewPoints> CREATOR = new Creator<DataModelViewPoints>() {

        @Override
        public DataModelViewPoints[] newArray(int size) {
            return new DataModelViewPoints[size];
        }

        @Override
        public DataModelViewPoints createFromParcel(Parcel source) {
            return new DataModelViewPoints(source);
        }
    };

    public DataModelViewPoints(Parcel source) {
        ID = source.readString();
        stoppage = source.readString();
        lat = source.readString();
        lng = source.readString();

    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel carries only strings and no file descriptors.
        return 0;
    }
}
