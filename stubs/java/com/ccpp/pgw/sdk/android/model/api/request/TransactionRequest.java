// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): a payment request: the payment token and the card payment.
package com.ccpp.pgw.sdk.android.model.api.request;

import com.ccpp.pgw.sdk.android.model.payment.CreditCardPayment;

public final class TransactionRequest {

    final String paymentToken;
    final CreditCardPayment creditCardPayment;

    public TransactionRequest(String paymentToken, CreditCardPayment creditCardPayment) {
        this.paymentToken = paymentToken;
        this.creditCardPayment = creditCardPayment;
    }
}
