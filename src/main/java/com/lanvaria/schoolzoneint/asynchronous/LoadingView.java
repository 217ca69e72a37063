package com.lanvaria.schoolzoneint.asynchronous;

import android.content.Context;

/**
 * The same "Please wait" progress dialog as Utility.LoadingView, under the name the request
 * screens import.
 */
public class LoadingView extends com.lanvaria.schoolzoneint.Utility.LoadingView {

    public LoadingView(Context context) {
        super(context);
    }
}
