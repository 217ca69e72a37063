// Stand-in for com.google.android.gms:play-services-basement's ResultCallback (a device service).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
