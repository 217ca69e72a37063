/*
 * Reacts to a Firebase instance ID token refresh by calling getToken without keeping the result,
 * then runs the base class handler.
 */
package com.lanvaria.schoolzoneint;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyAndroidFirebaseInstanceIdService extends FirebaseInstanceIdService {
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";

    public static final String REGISTRATION_ERROR = "RegistrationError";

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();

        super.onTokenRefresh();
    }

}
