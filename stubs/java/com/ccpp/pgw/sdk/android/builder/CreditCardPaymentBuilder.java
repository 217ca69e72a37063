// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): builds a CreditCardPayment.
package com.ccpp.pgw.sdk.android.builder;

import com.ccpp.pgw.sdk.android.model.payment.CreditCardPayment;

public final class CreditCardPaymentBuilder {

    private final String cardNumber;
    private int expiryMonth, expiryYear;
    private String securityCode;

    public CreditCardPaymentBuilder(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public CreditCardPaymentBuilder setExpiryMonth(int expiryMonth) {
        this.expiryMonth = expiryMonth;
        return this;
    }

    public CreditCardPaymentBuilder setExpiryYear(int expiryYear) {
        this.expiryYear = expiryYear;
        return this;
    }

    public CreditCardPaymentBuilder setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    public CreditCardPayment build() {
        return new CreditCardPayment(cardNumber, expiryMonth, expiryYear, securityCode);
    }
}
