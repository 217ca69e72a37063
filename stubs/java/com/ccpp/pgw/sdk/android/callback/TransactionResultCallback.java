// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): told the result of proceedTransaction.
package com.ccpp.pgw.sdk.android.callback;

import com.ccpp.pgw.sdk.android.model.api.response.TransactionResultResponse;

public interface TransactionResultCallback {

    void onResponse(TransactionResultResponse response);

    void onFailure(Throwable error);
}
