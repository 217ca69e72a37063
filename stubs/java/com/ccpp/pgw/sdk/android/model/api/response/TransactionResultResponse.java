// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): a payment server's answer; the stand-in never gets one.
package com.ccpp.pgw.sdk.android.model.api.response;

public final class TransactionResultResponse {

    private String responseCode, transactionID, responseDescription;

    private TransactionResultResponse() {
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getResponseDescription() {
        return responseDescription;
    }
}
