// Stand-in for com.applovin:applovin-sdk (an ad service): initialises nothing and serves no ads;
// it has no SDK key.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public String getSdkKey() {
        return "";
    }
}
