/*
 * Shows a fundraising event passed in through fragment arguments and lets the user pay toward it
 * by card. onCreateView fills the event views and form, sets the listeners, starts a location
 * lookup and fetches the Stripe publishable key. The location lookup runs from device location to
 * a Geocoder country code to a currency service, which fills the currency field. Pressing pay runs
 * submit, then validate, which turns the net amount label into an integer in the smallest currency
 * unit, then opens a card-input dialog whose result returns through onActivityResult. That result
 * feeds getToken and then createPayment. The promotion dialog also reports back through
 * onActivityResult, and the form values, card data and token are kept in static fields that these
 * steps hand along.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.lanvaria.schoolzoneint.Bean.ModelCurrency;
import com.lanvaria.schoolzoneint.Bean.ModelPaymentCategory;
import com.lanvaria.schoolzoneint.Bean.StripeKeyItem;
import com.lanvaria.schoolzoneint.Service.GPSTracker;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Needs a MainScreen host, since onAttach casts to it and several methods call its members. Its
 * form is reset by resetInput after each payment attempt.
 */
public class FragmentFundRaisingDetails extends Fragment  {
    ImageView imageView;
    TextView promotionButton;
    private View view;
    private final String URL = "http://ws.payments-api.example/vzons.asmx/createStripePaymentAndroidJsnV3";
    private final String Service_Charge_URL = "http://ws.payments-api.example/vzons.asmx/GetCommissionPercent";
    private final String Payment_History_URL = "http://ws.payments-api.example/vzons.asmx/GetPaymentHistory";
    private final String Currency_URL = "http://ws.payments-api.example/vzons.asmx/getCurrencyJsn";
    /**
     * One static client shared by every instance; createPayment posts the payment through it.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Static, so these values outlive any one fragment instance and are shared between instances.
     * validate writes name, email and mobile, onActivityResult writes the card and promotion
     * values, and getToken writes stripeToken before createPayment reads it.
     */
    private static String stripeToken;
    private static String mobile;
    private static String name;
    private static String email;
    private static String promotionCategory;
    private static Float discountPercent;
    private static Float maxDiscount;
    /**
     * Stays null until the amount field loses focus with a non-Sponsor description; the promotion
     * branch of onActivityResult falls back to its own choice while it is null.
     */
    private static Float serviceChargePercent;
    private static String fundAmount;
    private static String startingAtL;

    private static String responseCode;
    private static String cardNumber;
    private static int cardExpMonth;
    private static int cardExpYear;
    private static String cardCVC;
    /**
     * Charge amount in the smallest currency unit, written only by validate as this.amount and
     * read by onSignupSuccess and createPayment. Several methods declare a local String named
     * amount that hides this field.
     */
    private static int amount = 0;
    ImageViewer imagrBuliderDilog;
    /**
     * Starts at 0 and is only ever incremented, so the check in onResume passes on every resume.
     */
    private int countResume = 0;

    private ImageOverlayView overlayView;
    MainScreen activity;
    GPSTracker gps;
    EditText _nameText;
    EditText _emailText;
    EditText _mobileNumberText;
    EditText _amountText;
    EditText _CurrencyText;
    EditText _otherText;


    /**
     * Empty until the key request answers with responseval 1; getToken refuses to build a card
     * token while it is empty.
     */
    private String stripeKey = "";
    /**
     * Created lazily by getCurrency and stopped and cleared in onDestroy, so each fragment
     * instance owns at most one queue at a time.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the single event image that showPicker hands to the full-screen viewer.
     */
    private List<CustomImage> images;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Passes the enter flag through, so the same call serves both the entering and the leaving
        // transition.
        return FlipAnimation.create(4,enter,500);
    }

    Spinner _descSpinner;

    @Override
    public void onDestroy() {
        // Undoes the sliderEnable(false) call made in onCreateView, so the host's slider works
        // again once this screen is gone.
        activity.sliderEnable(true);
        if (requestQueue != null) {
            // Stops the Volley dispatchers and drops the queue, so no queued currency request is
            // processed after the fragment is destroyed.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
        // hideKeyboard swallows its own exceptions, so calling it after super.onDestroy cannot
        // break teardown.
        hideKeyboard();
    }


    private ViewPager viewpager;
    /**
     * Request codes given to setTargetFragment. The dialogs report back to onActivityResult, which
     * switches on these values.
     */
    private static final int REQUEST_CARDINPUT = 1;
    private static final int REQUEST_GETPROMOTION = 2;
    private static final int REQUEST_ANOTHER_ONE = 2;

    AppCompatButton button;
    /**
     * Set only by DescItemSelectedListener. The exact value "Sponsor" removes the service charge
     * in both the focus listener and the promotion branch.
     */
    private String selectedDesc;
    /**
     * Upper-cased text of the currency field as read by validate, later given to
     * Currency.getInstance, so it has to be an ISO 4217 code such as USD.
     */
    private String selectedCurrency;
    private String selectedCurrencySymbol;
    private String currencyName;
    private List currencyList;
    private List categoryList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainScreen.
        activity = (MainScreen) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_details_fundraising, container, false);

        _nameText = (EditText) view.findViewById(R.id.input_name);
        _emailText = (EditText) view.findViewById(R.id.input_email);
        _amountText = (EditText) view.findViewById(R.id.input_amount);
        _mobileNumberText = (EditText) view.findViewById(R.id.input_mobile);
        _CurrencyText = (EditText) view.findViewById(R.id.input_Currency);

        button = (AppCompatButton) view.findViewById(R.id.btn_pay);
        promotionButton = (TextView) view.findViewById(R.id.tv_ApplyPromotion);
        _otherText = (EditText) view.findViewById(R.id.input_other);

        // Name and email come from the shared preference store; a missing key puts the default
        // text into the field instead.
        String getmail = EasyPreference.with(getActivity(), "schoolzone").getString("email", "1");
        String getUser = EasyPreference.with(getActivity(), "schoolzone").getString("user_name", "1");
        _emailText.setText(getmail);
        _nameText.setText(getUser);
        // The fragment must be created with an argument bundle holding eventTitle. A missing
        // bundle or key throws NullPointerException here.
        if(!getArguments().getString("eventTitle").equalsIgnoreCase("")){
            _otherText.setText(getArguments().getString("eventTitle"));

        }

        promotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The discount dialog only opens once amount and mobile are filled. Its choice
                // returns as REQUEST_GETPROMOTION because it targets this fragment.
                if (_amountText.getText().length() > 0 && _mobileNumberText.getText().length() > 0) {
                    FragmentManager fm = getFragmentManager();
                    Fragment_Show_Promotions dialog = new Fragment_Show_Promotions();
                    dialog.setTargetFragment(FragmentFundRaisingDetails.this, REQUEST_GETPROMOTION);
                    dialog.show(fm, "SchoolZoneV2");
                } else {
                    Toast.makeText(getActivity(), "Discount cannot be applied! Please enter all details", Toast.LENGTH_SHORT).show();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submit();
            }
        });
        // Fills the transaction card when the amount field loses focus. submit calls clearFocus,
        // which forces this to run before validate reads the net amount label.
        _amountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // A lone "." is excluded because Float.parseFloat would throw on it. An empty
                    // field hides the transaction card instead.
                    if (_amountText.getText().length() > 0 && !_amountText.getText().toString().equals(".")) {
                        String amount = _amountText.getText().toString();
                        if (amount != null) {
                            //service charge
                            CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                            cardTransactionDetails.setVisibility(View.VISIBLE);
                            TextView _serviceChargePercent = (TextView) getActivity().findViewById(R.id.transactionServiceChargePercent);
                            TextView _serviceChargeAmount = (TextView) getActivity().findViewById(R.id.transactionServiceChargeAmount);
                            TextView _transactionAmount = (TextView) getActivity().findViewById(R.id.transactionAmount);
                            TextView _netAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);
                            // Sponsor payments carry no charge, so an amount of 100 shows a net of
                            // 100.00.
                            if ("Sponsor".equals(selectedDesc)) {
                                _serviceChargePercent.setText("(0.00%)");
                                _serviceChargeAmount.setText("0.00");
                                _netAmount.setText(String.format("%.2f", Float.parseFloat(_amountText.getText().toString())));

                            } else {
                                _serviceChargePercent.setText("(3.25%)");
                                // Stored in the static field so the promotion branch of
                                // onActivityResult uses the same rate. Example: an amount of 100
                                // gives a charge of 3.25 and a net of 103.25.
                                serviceChargePercent = Float.parseFloat("3.25");
                                Float serAmount = Float.parseFloat(amount) * serviceChargePercent / 100f;
                                _serviceChargeAmount.setText(String.format("%.2f", serAmount));
                                _netAmount.setText(String.format("%.2f", Float.parseFloat(_amountText.getText().toString()) + serAmount));

                            }
                            _transactionAmount.setText(String.format("%.2f", Float.parseFloat(amount)));

                        } else {
                            _amountText.setError("Invalid Amount");
                        }
                    } else {
                        CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                        cardTransactionDetails.setVisibility(View.GONE);
                    }

                }
            }
        });
        // Starts the location to currency chain, either at once or after the permission prompt is
        // answered.
        checkPermission();
        activity.tool_imgShare.setImageResource(R.drawable.icon_share);

        TextView getprofile = (TextView) view.findViewById(R.id.textView);
        TextView getnote = (TextView) view.findViewById(R.id.noteBelowL);
        // A language preference of "2" selects one set of escaped literals, "1" another, and any
        // other value, including the default "0", selects English. Each branch sets the same views
        // plus startingAtL and fundAmount, which the share text and price lines read later.
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

            activity.setTitle("\u09a7\u09a8\u09b8\u0982\u0997\u09cd\u09b0\u09b9\u09f0 \u09b8\u09ac\u09bf\u09b6\u09c7\u09b7", true, true);
            startingAtL="\u0986\u09f0\u09ae\u09cd\u09ad\u09a3\u09bf\u09f0 \u09a6\u09bf\u09a8";
            fundAmount="\u09a7\u09a8\u09b8\u0982\u0997\u09cd\u09b0\u09b9\u09f0 \u09aa\u09f0\u09bf\u09ae\u09be\u09a3";
            getprofile.setText("\u09aa\u09f0\u09bf\u09b6\u09cb\u09a7");
            promotionButton.setText("\u09aa\u09cd\u09b0\u099a\u09be\u09f0 \u09aa\u09cd\u09f0\u09af\u09bc\u09cb\u0997 \u0995\u09f0\u0995");
            getnote.setText("\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09a8\u09cb\u099f \u0995\u09f0\u0995: \u09aa\u09cd\u09f0\u09a4\u09df\u09c7\u0995 \u09ac\u09bf\u09a8\u09bf\u09ae\u09af\u09bc\u0995\u09f0\u09a3 \u0995\u09f0\u09be\u09f0 \u09ac\u09be\u09ac\u09c7 \u09e9.\u09e8\u09eb% \u09b8\u09c7\u09f1\u09be \u0995\u09f0 \u09b2\u09c1\u09f1\u09be \u099c\u09be\u09ac");
            _nameText.setHint("\u09a8\u09be\u09ae");
            _CurrencyText.setHint("\u09ae\u09c1\u09a6\u09cd\u09b0\u09be");
            _amountText.setHint("\u09aa\u09f0\u09bf\u09ae\u09be\u09a3 \u09ae\u09c1\u09b2\u09cd\u09df");
            _mobileNumberText.setHint("\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09f0");

        }
       else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            activity.setTitle("\u0e01\u0e32\u0e23\u0e23\u0e30\u0e14\u0e21\u0e17\u0e38\u0e19", true, true);
            startingAtL="\u0e40\u0e23\u0e34\u0e48\u0e21\u0e15\u0e49\u0e19\u0e17\u0e35\u0e48";
            fundAmount="\u0e01\u0e32\u0e23\u0e23\u0e30\u0e14\u0e21\u0e17\u0e38\u0e19 \u0e08\u0e33\u0e19\u0e27\u0e19";
            getprofile.setText("\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19");
            promotionButton.setText("\u09aa\u0e43\u0e0a\u0e49\u0e2a\u0e48\u0e27\u0e19\u0e25\u0e14");
            getnote.setText("\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e2b\u0e15\u0e38: \u0e08\u0e30\u0e21\u0e35\u0e04\u0e48\u0e32\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23 \u0e53.\u0e52\u0e55 % \u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e41\u0e15\u0e48\u0e25\u0e30\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23");
            _nameText.setHint("\u0e0a\u0e37\u0e48\u0e2d");
            _CurrencyText.setHint("\u0e40\u0e07\u0e34\u0e19\u0e15\u0e23\u0e32");
            _amountText.setHint("\u0e08\u0e33\u0e19\u0e27\u0e19");
            _mobileNumberText.setHint("\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e21\u0e37\u0e2d\u0e16\u0e37\u0e2d");
       }else {
            activity.setTitle("Fundraising Details", true, true);
            startingAtL="Starting At";
            fundAmount="Fundraising Amount";
            getprofile.setText("Payment");
            promotionButton.setText("APPLY DISCOUNT");
            getnote.setText("Please note: There will be a 3.25% service charge for each transaction");
            _nameText.setHint("Name");
            _CurrencyText.setHint("Currency");
            _amountText.setHint("Amount");
            _mobileNumberText.setHint("Mobile");
        }
        // The share button builds plain text from the event arguments and the localized labels,
        // and opens a chooser.
        activity.txtPowered.setVisibility(View.GONE);
        activity.tool_imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("eventTitle")+"\n"+getArguments().getString("eventdatestart")+"\n"+getArguments().getString("eventdateend")+"\n"+ fundAmount+" "+ getArguments().getString("eventcurrency")+getArguments().getString("eventprice")+"\n"+ startingAtL+" "+getArguments().getString("eventcurrency")+getArguments().getString("eventminprice")+"\n"+"URL: "+getArguments().getString("eventurl")+"\n"+"Image: "+getArguments().getString("imagepath")+"\n"+getArguments().getString("eventdesc"));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // Disabled for the life of this screen; onDestroy enables it again.
        activity.sliderEnable(false);
        TextView eventTitle = (TextView) view.findViewById(R.id.detailsEventTitle);
        TextView eventStartDate = (TextView) view.findViewById(R.id.detailsEventStartDate);
        TextView eventEndDate = (TextView) view.findViewById(R.id.detailsEventEndDate);
        TextView eventLocation = (TextView) view.findViewById(R.id.detailsEventLocation);
        TextView eventPrice = (TextView) view.findViewById(R.id.detailsEventPrice);
        TextView eventEndPrice = (TextView) view.findViewById(R.id.detailsEventEndPrice);
        ImageView eventImage = (ImageView) view.findViewById(R.id.detailsEventImage);

        eventTitle.setText(getArguments().getString("eventTitle"));
        WebView wv = (WebView) view.findViewById(R.id.tvDesc);
        // The event description is wrapped in an HTML body with justified text and loaded as
        // UTF-8.
        wv.loadData(String.format(" %s ", "<html><body style=\"text-align:justify;\">"+getArguments().getString("eventdesc")+"\t\t\t</p></body></html>"), "text/html; charset=utf-8", "utf-8");
        eventStartDate.setText(getArguments().getString("eventdatestart"));
        eventEndDate.setText(getArguments().getString("eventdateend"));
        eventLocation.setText(getArguments().getString("eventurl"));
        eventPrice.setText(startingAtL+": " + getArguments().getString("eventcurrency")+getArguments().getString("eventminprice"));
        eventEndPrice.setText(fundAmount+": "+getArguments().getString("eventcurrency")+getArguments().getString("eventprice"));

        // Requires an imagepath argument, even if it is empty. Picasso only loads it when it is
        // not empty.
        if(!getArguments().getString("imagepath").equalsIgnoreCase("")) {
            Picasso.with(getActivity().getApplicationContext()).load(getArguments().getString("imagepath")).into(eventImage);
        }


        // setOnClickListener keeps a single listener, so this replaces the one set above with the
        // same hideKeyboard-then-submit action.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submit();
            }
        });

        // Both constructor arguments take the imagepath value, so the viewer's single page shows
        // the event image.
        images = new ArrayList<>();
        images.add(new CustomImage(
                getArguments().getString("imagepath"),
                getArguments().getString("imagepath")
        ));

        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the only entry in images.
                showPicker(0);

            }
        });
        callApiStripeKey();
        return view;
    }

    /**
     * Opens the full-screen viewer at the given position. The overlay is given the viewer so it
     * can act on the open dialog.
     */
    private void showPicker(int position) {


        overlayView = new ImageOverlayView(getActivity());
        imagrBuliderDilog = new ImageViewer.Builder<>(getActivity(), images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(position)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        overlayView.setImageDilogListner(imagrBuliderDilog);

    }

    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                // The viewer loads each page from the URL this returns.
                return customImage.getUrl();
            }
        };
    }


    /**
     * Keeps the overlay's share text and description in step with the page being shown.
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener() {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                CustomImage image = images.get(position);


                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }

    /**
     * Clears the key first, so a payment started before the answer arrives is turned away by
     * getToken. Only a response with responseval 1 stores a key; errors and failures just log and
     * leave it empty.
     */
    private void callApiStripeKey() {
        final String stripe_Api_URL = URLConstants.GET_STRIPE_API_KEY_URL;
        Log.e("URL", "API CALL " + stripe_Api_URL);
        stripeKey = "";

        Call<StripeKeyItem> stripeKeyItemCall = RetrofitClient.getAPIInterface().sendStripeKey(stripe_Api_URL);
        RetrofitRequest<StripeKeyItem> request = new RetrofitRequest<>(stripeKeyItemCall, new ResponseListener<StripeKeyItem>() {
            @Override
            public void onResponse(StripeKeyItem item, Headers headers) {
                Log.e("respond", "---->");
                if (item.response.getResponseval() == 1) {

                    stripeKey = item.stripeapikey;

                } else {
                    stripeKey = "";
                }


            }

            @Override
            public void onError(String message) {
                Log.e("respond", "error ---->");

            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("respond", "failure ---->");

            }
        });
        request.enqueue();

    }


    /**
     * Reverse-geocodes one result. Only its country code drives the next step, a call to
     * getCurrency; an empty result list does nothing.
     */
    private void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
        try {
            List<Address> addresses = null;
            addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() != 0) {
                Address address = addresses.get(0);

                String addressText = address.getAddressLine(0) + "\n" + address.getCountryName();
                addressText += "\n" + address.getCountryCode();
                addressText += "\n" + address.getAdminArea();
                addressText += "\n" + address.getPostalCode();
                addressText += "\n" + address.getSubAdminArea();
                addressText += "\n" + address.getLocality();
                addressText += "\n" + address.getSubThoroughfare();
                getCurrency(address.getCountryCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the answer to the prompt raised by checkPermission. A denial, or an empty result
     * array, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case REQUEST_WEIGHT:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gps = new GPSTracker(getActivity());
                    // Check if GPS enabled
                    if (gps.canGetLocation()) {
                        getAddress(gps.getLatitude(), gps.getLongitude());

                    } else {
                        // Can't get location.
                        // GPS or network is not enabled.
                        // Ask user to enable GPS/network in settings.
                        showSettingsAlert();
                        // Coordinates are still read after the settings prompt. Geocoding only
                        // happens when both are positive, so any location with a negative latitude
                        // or longitude, or 0, is skipped.
                        final double latitude = gps.getLatitude();
                        final double longitude = gps.getLongitude();

                        if (latitude > 0 && longitude > 0)
                            getAddress(latitude, longitude);


                    }


                }
                break;
        }
    }

    /**
     * Posts country_code to the currency service, which answers with a JSON array. Each element's
     * currencyname is written to the currency field, so the last element wins. An empty array
     * leaves the field unchanged, and a bad element is logged while the loop carries on.
     */
    private void getCurrency(final String countryCode) {
        final String URL = "http://ws.payments-api.example/vzons.asmx/getCurrencyJsn";

        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonarray = null;
                try {
                    jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = null;
                        try {
                            jsonobject = jsonarray.getJSONObject(i);
                            _CurrencyText.setText(jsonobject.getString("currencyname"));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("country_code", countryCode);

                return map;
            }
        };

        // The queue is created on first use and reused by later calls until onDestroy clears it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * Asks the user to open location settings. The activity starts that screen with
     * REQUEST_GETGPSSETTINGS (3), so the result goes to the activity rather than to this
     * fragment's onActivityResult.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivityForResult(intent, REQUEST_GETGPSSETTINGS);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }


    public void submit() {
        // Leaving the amount field fills in the net amount that validate reads.
        _amountText.clearFocus();
        // On failure the fields already carry their error messages and the button is re-enabled.
        if (!validate()) {
            onSubmitFailed();
            return;
        }
        // Disabled while the card dialog is prepared; onSignupSuccess re-enables it on both of its
        // paths.
        button.setEnabled(false);
        onSignupSuccess();
    }

    /**
     * Converts the currency code to a display symbol and opens the card dialog with the integer
     * amount and that symbol. Currency.getInstance throws on an unknown code such as "RUPEES",
     * which lands in the catch and shows "Invalid Currency".
     */
    public void onSignupSuccess() {
        try {
            selectedCurrencySymbol = FragmentPayment.Utils.getCurrencySymbol(selectedCurrency);
            Bundle bundle = new Bundle();
            bundle.putInt("amount", amount);
            bundle.putString("currency", selectedCurrencySymbol);

            FragmentManager fm = getFragmentManager();
            FragmentStripeCardInputWidget fragment = new FragmentStripeCardInputWidget();
            fragment.setArguments(bundle);
            // The dialog returns its card fields to onActivityResult as REQUEST_CARDINPUT, which
            // goes on to getToken.
            fragment.setTargetFragment(this, REQUEST_CARDINPUT);
            fragment.show(fm, "Stripe Payment");
            button.setEnabled(true);
        } catch (Exception e) {
            Toast.makeText(activity, "Invalid Currency", Toast.LENGTH_SHORT).show();
            button.setEnabled(true);
        }
    }

    public void onSubmitFailed() {
        button.setEnabled(true);
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show together. As a
     * side effect it copies name, email, mobile and currency into fields that createPayment reads
     * later.
     */
    public boolean validate() {
        boolean valid = true;

        name = _nameText.getText().toString();
        email = _emailText.getText().toString();
        mobile = _mobileNumberText.getText().toString();
        selectedCurrency = _CurrencyText.getText().toString().toUpperCase();
        String amount = _amountText.getText().toString();

        if (name.isEmpty()) {
            _nameText.setError("Enter Name.");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Enter A Valid Email Address.");
            valid = false;
        } else {
            _emailText.setError(null);
        }


        // this.amount is only recomputed when the amount is filled and the mobile number is valid.
        // Otherwise it keeps its earlier value while valid is false.
        if (amount.isEmpty()) {
            _amountText.setError("Enter Amount.");
            valid = false;
        } else
            if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {
            TextView netAmount = (TextView) view.findViewById(R.id.transactionNetAmount);
            // net amount in the smallest currency unit
            try {
                // The amount charged is the net label (amount plus service charge minus discount),
                // not the raw input. Commas become dots, so "10,5" reads as 10.5.
                String net = netAmount.getText().toString().trim().replace(',', '.');
                // Two decimal places move into the integer and any remainder rounds up: "103.25"
                // gives 10325, "100.001" gives 10000.1 and then 10001. An empty label throws
                // NumberFormatException and marks the amount invalid.
                this.amount = new BigDecimal(net).movePointRight(2).setScale(0, RoundingMode.CEILING).intValue();
                _amountText.setError(null);
            } catch (NumberFormatException e) {
                _amountText.setError("Invalid Amount");
                valid = false;
            }
        }

        // Checked again here so a valid number also clears an old error. The amount branch only
        // sets errors and never clears them.
        if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {
            _mobileNumberText.setError(null);
        }

        if (selectedCurrency.isEmpty()) {
            _CurrencyText.setError("Enter Valid Currency.");
            valid = false;
        } else {
            _CurrencyText.setError(null);
        }

        return valid;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CARDINPUT:
                    // Card details are kept in static fields so getToken can build the Stripe Card
                    // from them.
                    cardNumber = data.getStringExtra("cardNumber");
                    cardExpMonth = data.getIntExtra("cardExpMonth", 0);
                    cardExpYear = data.getIntExtra("cardExpYear", 0);
                    cardCVC = data.getStringExtra("cardCVC");
                    getToken();
                    break;
                case REQUEST_GETPROMOTION:
                    String amount = _amountText.getText().toString();
                    promotionCategory = data.getStringExtra("promotionCategory");
                    discountPercent = data.getFloatExtra("discountPercent", 0f);
                    maxDiscount = data.getFloatExtra("maxDiscount", 0f);

                    CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                    cardTransactionDetails.setVisibility(View.VISIBLE);
                    TextView _transactionDiscountPercent = (TextView) getActivity().findViewById(R.id.transactionDiscountPercent);
                    TextView _transactionDiscount = (TextView) getActivity().findViewById(R.id.transactionDiscount);
                    _transactionDiscount.setVisibility(View.VISIBLE);

                    TextView _transactionDiscountAmount = (TextView) getActivity().findViewById(R.id.transactionDiscountAmount);
                    _transactionDiscountPercent.setVisibility(View.VISIBLE);
                    _transactionDiscountPercent.setText("(" + discountPercent.toString() + "%)");
                    // Example: amount 200 at 10% gives 20, capped to 15 when maxDiscount is 15. A
                    // maxDiscount of 0 means no cap.
                    Float disAmount = Float.parseFloat(amount) * discountPercent / 100f;
                    if (maxDiscount > 0 && disAmount > maxDiscount) {
                        disAmount = maxDiscount;
                    }
                    _transactionDiscountAmount.setText(String.format("%.2f", disAmount));
                    promotionButton.setText("DISCOUNT APPLIED");

                    TextView _netAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);
                    // A rate already stored by the focus listener wins. Only while it is null does
                    // the Sponsor check choose 0 or 3.25. Continuing the example: a charge of 6.5
                    // gives a net of 200 + 6.5 - 15 = 191.5.
                    float serPercent = serviceChargePercent != null ? serviceChargePercent : ("Sponsor".equals(selectedDesc) ? 0f : Float.parseFloat("3.25"));
                    Float serAmount = Float.parseFloat(_amountText.getText().toString()) * serPercent / 100f;
                    _netAmount.setText(String.format("%.2f", (Float.parseFloat(_amountText.getText().toString()) + serAmount) - disAmount));

                    break;

            }
        }


    }

    /**
     * Maps each currency to one locale that uses it, so a symbol can be shown as that locale
     * writes it. The TreeMap compares by currency code, so Currency objects look up by code.
     */
    static class Utils {
        public static SortedMap<Currency, Locale> currencyLocaleMap;
        static {
            currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });
            // Locales that yield no currency, whether by exception or by null (which fails in the
            // comparator), are skipped by the empty catch. A later locale with the same currency
            // replaces the earlier one.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocaleMap.put(currency, locale);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Throws for a null or unknown code. If the currency has no mapped locale, getSymbol
         * receives null.
         */
        public static String getCurrencySymbol(String currencyCode) {
            Currency currency = Currency.getInstance(currencyCode);
            return currency.getSymbol(currencyLocaleMap.get(currency));
        }
    }

    private void getToken() {
        // Without a publishable key no token can be made. The user is asked to retry while the key
        // is requested again in the background.
        if (stripeKey == null || stripeKey.isEmpty()) {
            Toast.makeText(getActivity().getApplicationContext(), "Payment service unavailable. Please try again.", Toast.LENGTH_LONG).show();
            callApiStripeKey();
            return;
        }
        Card card = new Card(
                cardNumber,
                cardExpMonth,
                cardExpYear,
                cardCVC);

        card.validateNumber();
        card.validateCVC();
        // Only the result of validateCard decides whether tokenization goes ahead.
        boolean validation = card.validateCard();
        if (validation == false) {
            Toast.makeText(getActivity().getApplicationContext(), "Invalid Card Data.", Toast.LENGTH_LONG).show();

        } else {

            final ProgressDialog pDialog = new ProgressDialog(activity);
            pDialog.show();
            // Tokenization is asynchronous. The progress dialog stays up until either callback
            // dismisses it.
            Stripe stripe = new Stripe(getActivity().getApplicationContext(), stripeKey);
            stripe.createToken(
                    card,
                    new TokenCallback() {
                        @Override
                        public void onSuccess(Token token) {
                            // Send token to your server
                            if (pDialog.isShowing())
                                pDialog.dismiss();

                            // The token id is stored statically for the query string that
                            // createPayment builds.
                            stripeToken = token.getId();

                            createPayment();
                        }

                        @Override
                        public void onError(Exception error) {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // Returns early if the fragment has been detached, since there is no
                            // context to show the toast with.
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), "ERROR!", Toast.LENGTH_LONG).show();
                        }
                    }
            );
        }

    }

    /**
     * Copies the chosen currency entry's name into selectedCurrency and its code into
     * selectedCurrencySymbol. position must be a valid index into currencyList.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            ModelCurrency currency = (ModelCurrency) currencyList.get(position);

            selectedCurrency = currency.getCurrencyName();
            selectedCurrencySymbol = currency.getCurrencyCode();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * "Miscellaneous fee" shows the free-text field and sets other_selected, so createPayment
     * sends that text as the description instead of the category name.
     */
    public class DescItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ModelPaymentCategory category = (ModelPaymentCategory) categoryList.get(position);
            selectedDesc = category.getCategoryName();
            if(selectedDesc.equals("Miscellaneous fee")) {
                _otherText.setVisibility(View.VISIBLE);
                other_selected=true;
            }
            else{
                _otherText.setVisibility(View.GONE);
                other_selected=false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Read by createPayment to choose between the category name and the free-text description.
     */
    private boolean other_selected=false;

    /**
     * Does nothing if no activity is attached. All payment data travels in the query string, while
     * the RequestParams body stays empty.
     */
    private void createPayment() {
        if (activity != null) {
            RequestParams params = new RequestParams();

            String schoolId = EasyPreference.with(activity, "schoolzone").getString("school_id", "1");
            String userId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
            String _description;
            if(!other_selected){
                _description = selectedDesc;
            }
            else{
                _description = _otherText.getText().toString();
            }

            // Every value except amount goes through encodeQueryValue. amount is the integer from
            // validate, for example paymentamount=19150 for a net of 191.50, and studentid is sent
            // empty.
            String api = URLConstants.ADD_PAYMENT_URL + "school_id=" + encodeQueryValue(schoolId) + "&paymentamount=" + amount + "&stripeToken=" + encodeQueryValue(stripeToken) + "&studentid=&userid=" + encodeQueryValue(userId) + "&description=" + encodeQueryValue(_description) + "&currency=" + encodeQueryValue(selectedCurrency) + "&mobilenumber=" + encodeQueryValue(mobile) + "&stripeEmail=" + encodeQueryValue(email);

            final ProgressDialog pDialog = new ProgressDialog(activity);

            client.post(api, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    pDialog.show();
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("LOG", "---> " + response.toString());
                    // Stays 0 if the Response object or its ResponseVal is missing, which shows
                    // the failure dialog.
                    int responseVal = 0;
                    try {
                        responseVal = response.getJSONObject("Response").getInt("ResponseVal");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (responseVal == 1) {
                        new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Success!")
                                .setMessage("Payment Successful.")
                                .show();

                    } else {
                        new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Failed!")
                                .setMessage("Payment is not success.")
                                .show();
                    }
                    try {
                        responseCode = response.getString("Response");

                    } catch (JSONException e) {
                        Toast.makeText(activity.getApplicationContext(), "Error: Payment Not Done." + e, Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both outcomes of a parsed response, so the form is ready for
                    // another payment.
                    resetInput();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    resetInput();

                    new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Failed!")
                            .setMessage("Payment is not success.")
                            .show();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // A JSON error body is turned into text and handled by the String overload, so
                    // both failure kinds share one path.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }
    }

    /**
     * String.valueOf turns null into the text "null" before encoding. Every Java platform supports
     * UTF-8, so the exception is only rethrown as unchecked.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clears amount and mobile and hides the transaction card. Name, email, currency and the
     * static discount values stay as they were.
     */
    private void resetInput() {

        _amountText.setText(null);
        _mobileNumberText.setText(null);
        // Restores the English label whatever language was chosen in onCreateView.
        promotionButton.setText("APPLY DISCOUNT");
        CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);

        cardTransactionDetails.setVisibility(View.GONE);
    }

    private void hideKeyboard() {

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

            // getCurrentFocus returns null when nothing has focus, and the catch absorbs the
            // resulting exception.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {

        }

    }

    /**
     * Looks up the address again on every resume without checking canGetLocation, so the currency
     * field can be refilled after the user returns from settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (countResume >= 0) {
            gps = new GPSTracker(getActivity());

            getAddress(gps.getLatitude(), gps.getLongitude());

        }
        countResume++;

    }

    /**
     * Replaces the activity's fragment container and adds the change to the back stack, so Back
     * returns to this screen. It also increments the shared count of loaded fragments.
     */
    private void loadFragment(Fragment fragment, String title) {
        // create a FragmentManager
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(com.lanvaria.schoolzoneint.R.id.fragmentContainer, fragment, title);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit(); // save the changes

        Functions.iNumberOfLoadedFragments += 1;
    }

    /**
     * Permission request code handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_WEIGHT = 1;
    /**
     * Request code used when showSettingsAlert opens the location settings screen.
     */
    private static final int REQUEST_GETGPSSETTINGS = 3;

    /**
     * From Android M on, coarse location is requested at runtime and the answer arrives in
     * onRequestPermissionsResult. Earlier versions grant it at install time, so the lookup starts
     * at once.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                        .ACCESS_COARSE_LOCATION},

                        REQUEST_WEIGHT);
            } else {
                // Permission is already held, so the address is looked up now, or the settings
                // prompt is shown if location is switched off.
                gps = new GPSTracker(getActivity());

                // Check if GPS enabled
                if (gps.canGetLocation()) {
                    getAddress(gps.getLatitude(), gps.getLongitude());

                } else {
                    // Can't get location.
                    // GPS or network is not enabled.
                    // Ask user to enable GPS/network in settings.
                    showSettingsAlert();


                }

            }

        } else {

            gps = new GPSTracker(getActivity());
            // Check if GPS enabled
            if (gps.canGetLocation()) {
                getAddress(gps.getLatitude(), gps.getLongitude());

            } else {
                // Can't get location.
                // GPS or network is not enabled.
                // Ask user to enable GPS/network in settings.
                showSettingsAlert();
            }

        }
    }

}
