/*
 * Shows a dialog where the user types card details and hands them back to the fragment that opened
 * it. The amount (an int in hundredths under "amount") and the "currency" argument form the pay
 * button's label. Tapping the button reads the card from the card input widget. If the card is
 * valid, the number, expiry month, expiry year and CVC are packed into an Intent and passed
 * straight to the target fragment's onActivityResult with RESULT_OK, and the dialog is dismissed.
 * The opener must supply both arguments and set itself as target fragment before showing the
 * dialog.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

public class FragmentStripeCardInputWidget extends DialogFragment
{
    public FragmentStripeCardInputWidget()
    {

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        final View view = inflater.inflate( R.layout.fragment_stripe_cardinputwidget, container );

        getDialog().setTitle( "Card Details" );

        // The int is cast to double before dividing so the fraction survives: 1250 becomes 12.5,
        // not 12.
        double amount = (double) getArguments().getInt( "amount" )/100;
        String currency = getArguments().getString( "currency" );

        Button btnSubmit = ( Button ) view.findViewById( R.id.btn_submit );
        // The currency text comes straight before the two-decimal amount, so "$" and 1250 give
        // "$12.50 Pay Now".
        btnSubmit.setText( currency+String.format( "%.2f", amount )+" Pay Now" );
        btnSubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                CardInputWidget cardInputWidget = ( CardInputWidget ) view.findViewById( R.id.card_input_widget );
                final Card card = cardInputWidget.getCard();

                // getCard gives null when the entered fields do not form a usable card, so the
                // dialog stays open for the user to correct them.
                if ( card == null )
                {
                    Toast.makeText( getActivity().getApplicationContext(), "Invalid Card Data.", Toast.LENGTH_LONG ).show();
                } else
                {
                    hideKeyboard();

                    String cardNumber = card.getNumber();
                    int cardExpMonth = card.getExpMonth();
                    int cardExpYear = card.getExpYear();
                    String cardCVC = card.getCVC();

                    Intent intent = new Intent();
                    intent.putExtra("cardNumber", cardNumber );
                    intent.putExtra("cardExpMonth", cardExpMonth );
                    intent.putExtra("cardExpYear", cardExpYear );
                    intent.putExtra("cardCVC", cardCVC );
                    // The request code the opener chose with setTargetFragment comes back
                    // unchanged, so the opener can tell this result from others.
                    getTargetFragment().onActivityResult( getTargetRequestCode(), Activity.RESULT_OK, intent );
                    dismiss();
                }
            }
        });

        return view;
    }

    private void hideKeyboard()
    {
        // Hiding the keyboard is best effort: a missing focused view, which makes getCurrentFocus
        // return null, or a detached activity is silently ignored.
        try
        {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        } catch ( Exception ex )
        {
        }
    }
}
