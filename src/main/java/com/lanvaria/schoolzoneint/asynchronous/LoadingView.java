package com.lanvaria.schoolzoneint.asynchronous;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "Please wait" progress dialog shown while a request runs.
 */
public class LoadingView {

    private ProgressDialog progressDialog;

    public LoadingView(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
    }

    public void setCancalabe(boolean cancelable) {
        progressDialog.setCancelable(cancelable);
    }

    public void showLoading() {
        progressDialog.show();
    }

    public void dismissLoading() {
        progressDialog.dismiss();
    }
}
