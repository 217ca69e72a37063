// Stand-in for com.google.android.gms:play-services-base's GooglePlayServicesUtil (a device service):
// no error is recoverable and there is no error dialog (Play services are always available).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public class GooglePlayServicesUtil {

    public static String getErrorString(int errorCode) {
        return String.valueOf(errorCode);
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
