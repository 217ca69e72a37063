// Stand-in for com.google.android.gms:play-services-tasks' OnFailureListener (a device service).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
