// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): no payment is ever made: proceedTransaction
// always answers onFailure (unpaid) on the main thread.
package com.ccpp.pgw.sdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ccpp.pgw.sdk.android.callback.TransactionResultCallback;
import com.ccpp.pgw.sdk.android.enums.APIEnvironment;
import com.ccpp.pgw.sdk.android.model.api.request.TransactionRequest;

public final class PGWSDK {

    private static final PGWSDK INSTANCE = new PGWSDK();

    private PGWSDK() {
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static PGWSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real SDK, which sends the request to the payment server, this stub ignores the
     * request and always posts onFailure to the main thread.
     */
    public void proceedTransaction(TransactionRequest request, final TransactionResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new Exception("Card payments are not available: the payment was not made."));
            }
        });
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setMerchantID(String merchantID) {
            return this;
        }

        public Builder setAPIEnvironment(APIEnvironment environment) {
            return this;
        }

        public void init() {
        }
    }
}
