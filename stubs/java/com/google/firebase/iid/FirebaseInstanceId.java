// Stand-in for com.google.firebase:firebase-iid (a sign-in/messaging service, and no served
// version fits): the token is a random UUID made on the device and kept in the app's
// SharedPreferences "firebase_iid_stand_in", so it stays the same across starts.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token != null) return token;
        Context app = currentApplication();
        SharedPreferences prefs = app == null ? null : app.getSharedPreferences("firebase_iid_stand_in", Context.MODE_PRIVATE);
        token = prefs == null ? null : prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (prefs != null) prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** The running application; the real library gets it from its own start-up provider. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
