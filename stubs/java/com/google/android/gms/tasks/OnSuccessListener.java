// Stand-in for com.google.android.gms:play-services-tasks' OnSuccessListener (a device service).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
