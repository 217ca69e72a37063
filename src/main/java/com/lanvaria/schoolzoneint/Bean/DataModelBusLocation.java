/*
 * Holds a bus number and a starting latitude and longitude, all kept as strings, and passes them
 * between Android components as a Parcelable. writeToParcel writes the three strings in the order
 * number, latitude, longitude, and the parcel constructor reads them back in that order.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DataModelBusLocation implements Parcelable {

    private String busnumber;
    private String startlat;
    private String startlong;

    public DataModelBusLocation() {
    }

    public void setBusNumber(String busnumber) {
        this.busnumber = busnumber;
    }

    public String getBusNumber() {
        return busnumber;
    }

    /**
     * Stores the value as given, with no numeric parsing or range check. Callers converting it to
     * a coordinate must handle text that is not a number.
     */
    public void setBusLat(String startlat) {
        this.startlat = startlat;
    }

    public String getBusLat() {
        return startlat;
    }

    public void setBusLong(String startlong) {
        this.startlong = startlong;
    }

    public String getBusLong() {
        return startlong;
    }

    public static final Creator<DataModelBusLocation> CREATOR = new Creator<DataModelBusLocation>() {

        public DataModelBusLocation createFromParcel(Parcel in) {
            return new DataModelBusLocation(in);
        }

        public DataModelBusLocation[] newArray(int size) {
            return new DataModelBusLocation[size];
        }
    };


    // Method to describe the kinds of special objects contained in this Parcelable's marshaled representation
    public int describeContents() {
        return 0;
    }

    // Method to write the Item's properties into the Parcel
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor below; swapping the last two writes would
        // exchange latitude and longitude on the reading side.
        dest.writeString(busnumber);
        dest.writeString(startlat);
        dest.writeString(startlong);
    }

    // Constructor to convert/read from parcel
    public DataModelBusLocation(Parcel in){
        busnumber = in.readString();
        startlat = in.readString();
        startlong = in.readString();
    }



}
