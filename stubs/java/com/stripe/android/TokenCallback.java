// Stand-in for com.stripe:stripe-android (a billing service): told the result of createToken.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onSuccess(Token token);

    void onError(Exception error);
}
