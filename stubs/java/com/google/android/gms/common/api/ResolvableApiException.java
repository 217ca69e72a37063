// Stand-in for com.google.android.gms:play-services-base's ResolvableApiException (a device
// service): the stand-in settings check never fails, so this is never thrown.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends Exception {

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
