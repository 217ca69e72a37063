package com.lanvaria.schoolzoneint;

import android.app.Application;

import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;

/**
 * The application object: keeps the instance that Util reads strings through, and creates the
 * Retrofit client once, before any screen sends a request.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RetrofitClient.create(getCacheDir());
    }
}
