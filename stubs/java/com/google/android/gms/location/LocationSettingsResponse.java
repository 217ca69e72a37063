// Stand-in for com.google.android.gms:play-services-location's LocationSettingsResponse (a device
// service): the answer of a successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
