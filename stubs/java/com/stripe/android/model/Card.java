// Stand-in for com.stripe:stripe-android (a billing service): card details with real checks:
// number (13-19 digits passing the Luhn check), expiry (month 1-12, not in the past; a two-digit
// year means 20yy) and CVC (3 digits, or 4 for a number starting 34/37).
package com.stripe.android.model;

import java.util.Calendar;

/**
 * Takes any 13 to 19 digit number that passes the Luhn check, whatever the card brand, whereas the
 * library's Card also ties the allowed length to the brand.
 */
public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getCVC() {
        return cvc;
    }

    public boolean validateNumber() {
        if (number == null || !number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = number.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) return false;
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    public boolean validateCVC() {
        if (cvc == null) return false;
        boolean amex = number != null && (number.startsWith("34") || number.startsWith("37"));
        return cvc.matches(amex ? "\\d{4}" : "\\d{3}");
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }
}
