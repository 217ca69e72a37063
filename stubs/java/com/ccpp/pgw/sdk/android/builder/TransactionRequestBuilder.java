// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): builds a TransactionRequest.
package com.ccpp.pgw.sdk.android.builder;

import com.ccpp.pgw.sdk.android.model.api.request.TransactionRequest;
import com.ccpp.pgw.sdk.android.model.payment.CreditCardPayment;

public final class TransactionRequestBuilder {

    private final String paymentToken;
    private CreditCardPayment creditCardPayment;

    public TransactionRequestBuilder(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public TransactionRequestBuilder withCreditCardPayment(CreditCardPayment creditCardPayment) {
        this.creditCardPayment = creditCardPayment;
        return this;
    }

    public TransactionRequest build() {
        return new TransactionRequest(paymentToken, creditCardPayment);
    }
}
