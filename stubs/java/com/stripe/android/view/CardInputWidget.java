// Stand-in for com.stripe:stripe-android (a billing service): three fields (card number, MM/YY,
// CVC); getCard() returns the Card they make, or null while they are incomplete or invalid.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.stripe.android.model.Card;

/**
 * Three plain EditTexts with no card-brand icon or formatting as the user types, unlike the
 * library's widget; an expiry of "0125" or "1/25" reads alike as month 1 of year 2025.
 */
public class CardInputWidget extends LinearLayout {

    private final EditText numberField, expiryField, cvcField;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numberField = field(context, "Card number", InputType.TYPE_CLASS_NUMBER, 2);
        expiryField = field(context, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1);
        cvcField = field(context, "CVC", InputType.TYPE_CLASS_NUMBER, 1);
    }

    private EditText field(Context context, String hint, int inputType, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(inputType);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public Card getCard() {
        String expiry = expiryField.getText().toString().replaceAll("\\s", "");
        Matcher m = Pattern.compile("(\\d{1,2})/?(\\d{2})").matcher(expiry);
        if (!m.matches()) return null;
        Card card = new Card(numberField.getText().toString(), Integer.parseInt(m.group(1)),
                2000 + Integer.parseInt(m.group(2)), cvcField.getText().toString());
        return card.validateCard() ? card : null;
    }
}
