package com.lanvaria.schoolzoneint.Utility;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Message dialog with an OK button. Util.DILOG_SUCCESS shows it as a success, any other type as
 * a failure.
 */
public class Dilog {

    private Context context;

    public Dilog(Context context) {
        this.context = context;
    }

    public void show(int type, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (type == Util.DILOG_SUCCESS) {
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle("Success");
        } else {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("Failed");
        }
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
