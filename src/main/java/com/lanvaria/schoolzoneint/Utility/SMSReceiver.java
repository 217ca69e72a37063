package com.lanvaria.schoolzoneint.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for incoming OTP messages. OTPActivity only declares a field of this type and never
 * registers it, so it does nothing.
 */
public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
