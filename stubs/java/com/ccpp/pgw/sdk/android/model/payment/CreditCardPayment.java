// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): the card details of a payment.
package com.ccpp.pgw.sdk.android.model.payment;

public final class CreditCardPayment {

    final String cardNumber;
    final int expiryMonth, expiryYear;
    final String securityCode;

    public CreditCardPayment(String cardNumber, int expiryMonth, int expiryYear, String securityCode) {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.securityCode = securityCode;
    }
}
