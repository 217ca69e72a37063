// Stand-in for com.google.android.gms:play-services-location's LocationSettingsRequest (a device
// service): the stand-in settings check needs nothing from it.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
