// Stand-in for com.stripe:stripe-android (a billing service): no card is ever charged. createToken
// answers unpaid (onError) on the main thread, unless a test has set paidForTests, when it answers
// onSuccess with a made-up "tok_..." token. Nothing in the app sets paidForTests.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    /** For tests only: true makes createToken succeed. Defaults to unpaid. */
    public static volatile boolean paidForTests = false;

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, final TokenCallback callback) {
        final boolean paid = paidForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
                } else {
                    callback.onError(new Exception("Card payments are not available: the payment was not made."));
                }
            }
        });
    }
}
