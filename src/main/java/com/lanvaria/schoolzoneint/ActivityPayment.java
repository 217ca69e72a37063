package com.lanvaria.schoolzoneint;

import android.os.Bundle;

/**
 * The "Payments" module (school fees), started from the home grid and the bottom bar. It is the
 * parent's main screen with FragmentPayment, the fee form, in its container: FragmentPayment is
 * written for a MainScreen host (toolbar title, the payment history icon, the fragment container).
 */
public class ActivityPayment extends MainScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new FragmentPayment(), "PAYMENT")
                    .commit();
        }
    }
}
