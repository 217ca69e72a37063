/*
 * Shows one event's details from the fragment arguments and, for paid events, takes a card payment
 * through Stripe. onCreateView fills the views and wires the promotion, pay and amount-focus
 * handlers. It also starts a location lookup whose country code fills the currency field from a
 * server call, and it fetches the Stripe key and reports the event as read. A payment runs submit,
 * validate, the card input dialog, onActivityResult, getToken and then createPayment, with amount,
 * card data and token held in static fields between steps. The net amount is written into a shared
 * text view by the amount focus listener and by the promotion result, and validate reads it back
 * from there.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.Log;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinAdView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.lanvaria.schoolzoneint.Bean.ModelCurrency;
import com.lanvaria.schoolzoneint.Bean.ModelPaymentCategory;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Bean.StripeKeyItem;
import com.lanvaria.schoolzoneint.Service.GPSTracker;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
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
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

public class Fragment_Details_Event extends Fragment {

    /**
     * Root view inflated in onCreateView; validate looks up the net amount view through it rather
     * than through the activity.
     */
    private View view;
    ImageView imageView;
    /**
     * Host activity, set in onAttach and used for the title, the slider, toasts and dialogs; later
     * steps assume the host is a MainScreen.
     */
    MainScreen activity;
    GPSTracker gps;
    private final String URL = "http://ws.schoolzoneapp.com/vzons.asmx/createStripePaymentAndroidJsnV3";
    /**
     * A single static client shared by every instance of this fragment, so all payment posts go
     * through one AsyncHttpClient.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    SharedPreferences pref = null;

    EditText _nameText;

    EditText _otherText;

    EditText _emailText;
    EditText _amountText;
    EditText _mobileNumberText;
    EditText _CurrencyText;
    Spinner _descSpinner;
    AppCompatButton button;
    TextView promotionButton;
    CardView paymentCard;
    /**
     * Raw list of ModelPaymentCategory items that DescItemSelectedListener indexes by spinner
     * position.
     */
    private List categoryList;
    /**
     * Category name chosen in the description spinner; it decides the service charge ("Sponsor"
     * pays none) and the payment description.
     */
    private String selectedDesc;

    private static final int REQUEST_CARDINPUT = 1;
    /**
     * Card fields are static, so they outlive this fragment instance; onActivityResult fills them
     * and getToken reads them.
     */
    private static String cardNumber;
    private static int cardExpMonth;
    private static int cardExpYear;
    private static String cardCVC;
    /**
     * Id of the token Stripe returns; getToken sets it just before createPayment puts it in the
     * payment request.
     */
    private static String stripeToken;

    /**
     * The promotion dialog is given this code as its target request code, and onActivityResult
     * matches on the same value to apply a discount.
     */
    private static final int REQUEST_GETPROMOTION = 2;
    private static String promotionCategory;
    /**
     * Percent and cap from the chosen promotion; a cap of zero or less means the percent discount
     * is not limited.
     */
    private static Float discountPercent;
    private static Float maxDiscount;

    private static final int REQUEST_ANOTHER_ONE = 2;
    private static final int REQUEST_WEIGHT = 1;

    /**
     * Request code for the location settings screen; showSettingsAlert starts that screen from the
     * activity, so the result goes to the activity and not to this fragment.
     */
    private static final int REQUEST_GETGPSSETTINGS = 3;

    private static ImageView image1, image2, image3;
    private final String Service_Charge_URL = "http://ws.schoolzoneapp.com/vzons.asmx/GetCommissionPercent";
    private final String Payment_History_URL = "http://ws.schoolzoneapp.com/vzons.asmx/GetPaymentHistory";
    private final String Currency_URL = "http://ws.schoolzoneapp.com/vzons.asmx/getCurrencyJsn";
    /**
     * Counts onResume calls; it starts at 0 and is only incremented.
     */
    private int countResume = 0;

    /**
     * Static, so a rate set by one instance's amount listener stays visible to later instances;
     * onActivityResult falls back to a computed rate while it is still null.
     */
    private static Float serviceChargePercent;
    /**
     * Holds the "Response" entry of the last payment reply as a string, stored in createPayment.
     */
    private static String responseCode;
    private String selectedCurrency;
    private List currencyList;

    /**
     * Maps each Currency to one Locale that uses it, so a currency code can be turned into the
     * symbol used in that locale.
     */
    static class Utils {

        public static SortedMap<Currency, Locale> currencyLocaleMap;
        static {
            // The comparator orders currencies by ISO code, so the map holds at most one entry per
            // code; a later locale with the same currency replaces the earlier one.
            currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });
            // Locales without a country have no currency, and Currency.getInstance throws for
            // them; the empty catch skips such locales.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocaleMap.put(currency, locale);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Throws IllegalArgumentException for an unknown code. If no locale was found for the
         * currency, the map returns null and getSymbol falls back to the default locale's symbol.
         */
        public static String getCurrencySymbol(String code){
            Currency currency = Currency.getInstance(code);
            return currency.getSymbol(Utils.currencyLocaleMap.get(currency));

        }

    }

    /**
     * Spinner listener for currency; position indexes currencyList, so the spinner's adapter must
     * list the same items in the same order.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            ModelCurrency item = (ModelCurrency) currencyList.get(position);
            selectedCurrency  = item.getCurrencyName();
            selectedCurrencySymbol = item.getCurrencyCode();
        }

        @Override
        public void onNothingSelected(AdapterView parent) {

        }
    }


    /**
     * Spinner listener for the payment category; choosing the one named "Miscellaneous fee" shows
     * the free-text field and sets other_selected, which makes createPayment use the typed text as
     * the description.
     */
    public class DescItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            ModelPaymentCategory item = (ModelPaymentCategory) categoryList.get(position);
            selectedDesc = item.getCategoryName();
            // The match is exact and case-sensitive, so any other spelling of that category hides
            // the free-text field.
            if(selectedDesc.equals("Miscellaneous fee")){
                _otherText.setVisibility(View.VISIBLE);
                other_selected = true;
            }else{
                _otherText.setVisibility(View.GONE);
                other_selected = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView parent) {

        }
    }
    String eventType;
    TextView paymentTop;
    TextView noteBelowL;

    ImageViewer imagrBuliderDilog;
    private ViewPager viewpager;
    Date now;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {

        // Each enter and exit of this fragment plays a right-hand flip lasting 500 ms.
        return FlipAnimation.create(FlipAnimation.RIGHT, enter, 500);
    }

    @Override
    public void onDestroy() {
        // Re-enables the host's slider before teardown; the keyboard is hidden last, while
        // getActivity may still return the host.
        activity.sliderEnable(true);
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainScreen, otherwise this cast throws ClassCastException during
        // attach.
        activity = (MainScreen) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Static copies of the validated name, email and mobile, written by validate and read by
     * createPayment after the asynchronous card and token steps.
     */
    private static String name;
    private static String email;
    private static String mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only StudentID is read from this preferences file, in callApi.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_details_event, container, false);
        // Fresco must be initialised before the ImageViewer in showPicker can show an image.
        Fresco.initialize(getContext());
        noteBelowL = (TextView)view.findViewById(R.id.noteBelowL);

        // The fragment needs arguments with at least eventTitle, eventdesc, eventType, the date,
        // location and image keys and eventId; eventType must be present because equals is called
        // on it.
        ettitle = getArguments().getString("eventTitle");
        etdesc = getArguments().getString("eventdesc");
        eventType = getArguments().getString("eventType");
        // Holds at most one image, the event picture, and only when imagepath is not empty.
        images = new ArrayList<>();

        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);
        img = (ImageView) view.findViewById(R.id.etshareimage);
        paymentTop = (TextView)view.findViewById(R.id.paymentTop);

        AppLovinAdView aview = (AppLovinAdView) view.findViewById(R.id.ad);
        // Starts loading an ad into the banner slot of the layout.
        aview.loadNextAd();
        paymentCard = (CardView) view.findViewById(R.id.card_payment);
        _nameText = (EditText) view.findViewById(R.id.input_name);
        _emailText = (EditText) view.findViewById(R.id.input_email);
        _amountText = (EditText) view.findViewById(R.id.input_amount);
        _mobileNumberText = (EditText) view.findViewById(R.id.input_mobile);
        _CurrencyText = (EditText) view.findViewById(R.id.input_Currency);
        button = (AppCompatButton) view.findViewById(R.id.btn_pay);
        promotionButton = (TextView) view.findViewById(R.id.tv_ApplyPromotion);
        _otherText = (EditText)view.findViewById(R.id.input_other);

                // Free events hide the whole payment card, so none of the payment listeners or the
                // location lookup below are set up for them.
                if(eventType.equals("Free")) {
                    paymentCard.setVisibility(View.GONE);
                }
                else {
                    // Name and email are prefilled from the "schoolzone" preferences; when a key
                    // is missing, the literal default "1" goes into the field.
                    String etemail  = EasyPreference.with(getActivity(), "schoolzone")
                            .getString("email", "1");
                    String etname =   EasyPreference.with(getActivity(), "schoolzone")
                            .getString("user_name", "1");

                    paymentCard.setVisibility(View.VISIBLE);
                    _emailText.setText(etemail);
                    _nameText.setText(etname);
                    // The event title is copied into the free-text description field so it is
                    // already filled if the miscellaneous category is chosen.
                    if(!getArguments().getString("eventTitle").equalsIgnoreCase("")){
                        _otherText.setText(getArguments().getString("eventTitle"));
                    }

                    promotionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The promotion dialog opens only after amount and mobile are entered,
                            // because the discount is worked out from the amount when the dialog
                            // returns.
                            if (_amountText.getText().length() > 0 && _mobileNumberText.getText().length() > 0) {
                                FragmentManager fm = getFragmentManager();
                                Fragment_Show_Promotions promotionsDialog = new Fragment_Show_Promotions();
                                // The dialog sends its choice back through this fragment's
                                // onActivityResult with REQUEST_GETPROMOTION.
                                promotionsDialog.setTargetFragment(Fragment_Details_Event.this, REQUEST_GETPROMOTION);
                                promotionsDialog.show(fm, "SchoolZoneV2");
                            } else {
                                Toast.makeText(getActivity(), "Discount cannot be applied! Please enter all details", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideKeyboard();
                            // submit clears focus from the amount field first, so the focus
                            // listener below recomputes the net amount before validation reads it.
                            submit();
                        }
                    });
                    // On losing focus, shows the service charge and net total for the typed amount
                    // in the transaction details card, or hides the card when the amount is empty
                    // or just ".".
                    _amountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                if (_amountText.getText().length() > 0 && !_amountText.getText().toString().equals(".")) {
                                    String strAmount = _amountText.getText().toString();

                                    if (strAmount != null) {
                                        CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                                        cardTransactionDetails.setVisibility(View.VISIBLE);

                                        TextView transactionServiceChargePercent = (TextView) getActivity().findViewById(R.id.transactionServiceChargePercent);
                                        TextView transactionServiceChargeAmount = (TextView) getActivity().findViewById(R.id.transactionServiceChargeAmount);
                                        TextView transactionAmount = (TextView) getActivity().findViewById(R.id.transactionAmount);
                                        TextView transactionNetAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);

                                        // Every category except "Sponsor" pays a 3.25% service
                                        // charge. For an amount of 200, the charge is 200 × 3.25 /
                                        // 100 = 6.50 and the net amount shown is 206.50.
                                        if (!"Sponsor".equals(selectedDesc)) {
                                            transactionServiceChargePercent.setText("(3.25%)");
                                            // This also sets the shared static rate that
                                            // onActivityResult later reuses when it recalculates
                                            // the net amount after a discount.
                                            serviceChargePercent = Float.parseFloat("3.25");

                                            Float flServiceCharge = Float.parseFloat(strAmount) * serviceChargePercent / 100;
                                            transactionServiceChargeAmount.setText(String.format("%.2f", flServiceCharge));
                                            transactionNetAmount.setText(String.format("%.2f", Float.parseFloat(_amountText.getText().toString()) + flServiceCharge));
                                        } else {
                                            transactionServiceChargePercent.setText("(0.00%)");
                                            transactionServiceChargeAmount.setText("0.00");
                                            transactionNetAmount.setText(String.format("%.2f", Float.parseFloat(_amountText.getText().toString())));
                                        }

                                        transactionAmount.setText(String.format("%.2f", Float.parseFloat(strAmount)));

                                    } else {
                                        _amountText.setError("Invalid Amount");
                                    }


                                } else {
                                    // With no usable amount the details card is hidden, which
                                    // leaves the net amount text as it last was.
                                    CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                                    cardTransactionDetails.setVisibility(View.GONE);
                                }
                            }

                        }
                    });



                    // For paid events only, a location fix is used to look up the currency field's
                    // value through the country code.
                    checkLocationPermission();


                }

        TextView textViewEventTitle = (TextView) view.findViewById(R.id.detailsEventTitle);
        TextView textViewEventStartDate = (TextView) view.findViewById(R.id.detailsEventStartDate);
        TextView textViewEventEndDate = (TextView) view.findViewById(R.id.detailsEventEndDate);
        TextView textViewEventLocation = (TextView) view.findViewById(R.id.detailsEventLocation);
        TextView textViewEventDesc = (TextView) view.findViewById(R.id.labelDesc);

        ImageView imageViewEvent = (ImageView) view.findViewById(R.id.detailsEventImage);
        // Language preference "2" and "1" choose the two localized label sets; any other value,
        // including the default "0", gives English.
        if(EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")){
            textViewEventDesc.setText("বিবৰণ:");
            textViewEventTitle.setText("শিৰোনাম: " + getArguments().getString("eventTitle"));
        }
        else if(EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")){
            textViewEventDesc.setText("ลักษณะ:");
            textViewEventTitle.setText("หัวข้อ: " + getArguments().getString("eventTitle"));
        }
        else {
            textViewEventDesc.setText("Description:");
            textViewEventTitle.setText("Title: " + getArguments().getString("eventTitle"));
        }

        WebView webView = (WebView) view.findViewById(R.id.tvDesc);

        // The description argument is inserted as raw HTML into a minimal page, so any markup it
        // carries is rendered by the WebView.
        String summary = "<html><body>"+getArguments().getString("eventdesc")+
                "\t\t\t</p></body></html>";

        // A null base URL and null history URL load the HTML as inline data in UTF-8.
        webView.loadDataWithBaseURL(null, String.format(" %s ", summary), "text/html; charset=utf-8", "utf-8", null);

        textViewEventStartDate.setText(getArguments().getString("eventdatestart"));
        textViewEventEndDate.setText(getArguments().getString("eventdateend"));
        textViewEventLocation.setText(getArguments().getString("eventlocation"));

        // With no image path a fixed error drawable is shown and the images list stays empty, so
        // tapping the picture does nothing.
        if (TextUtils.isEmpty(getArguments().getString("imagepath"))) {
            Picasso.with(getActivity().getApplicationContext()).load(R.drawable.error).into(imageViewEvent);
        } else {

            // The same path is used for both CustomImage arguments; the formatter and overlay then
            // read it back through getUrl.
            images.add(new CustomImage(getArguments().getString("imagepath"), getArguments().getString("imagepath")));

            Picasso.with(getActivity().getApplicationContext()).load(getArguments().getString("imagepath"))
                    .fit()
                    .error(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(imageViewEvent);

        }

        imageViewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showPicker is called only when there is an image, and it starts at index 0, the
                // single event picture.
                if (!images.isEmpty()) {
                    showPicker(0);
                }

            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the title, start, end, location, image path and raw
                // description, one per line, passed as plain text to a chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString("eventTitle")+"\n"+getArguments().getString("eventdatestart")+"\n"+getArguments().getString("eventdateend")
                        +"\n"+getArguments().getString("eventlocation")+"\n"+"Image: "+ getArguments().getString("imagepath")+"\n"+getArguments().getString("eventdesc"));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // Both calls run asynchronously. The Stripe key may still be empty when the user pays;
        // getToken checks for that.
        callApiStripeKey();
        callApi(getArguments().getInt("eventId"));

        return view;
    }


    /**
     * Reports to the server that this student opened the event; the reply is only logged, so a
     * failure here has no effect on the screen.
     */
    private void callApi(Integer event_id) {
        Log.e("Event ID:", "Event ID:" + event_id);
        String school_id = "";
        school_id = EasyPreference.with(getActivity(), "schoolzone")
                .getString("school_id", "1");

        // school_id defaults to "1" and StudentID to an empty string when they are missing from
        // preferences; event_id comes from the eventId argument, which reads as 0 when absent.
        String URL = URLConstants.ADD_EVENT_READ_URL
                + "school_id="+school_id
                +"&event_id="+event_id
                +"&student_id="+pref.getString("StudentID","");

        Log.e("URL","API CALL "+URL);

        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAttendance(URL);

        RetrofitRequest<ResponseResult> request = new RetrofitRequest<>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response, Headers headers) {
                Log.e("respond", "ADD_EVENT_READ_URL Response: " + response);
             }

            @Override
            public void onError(String message) {
                Log.e("respond", "error ---->");

            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");

            }
        });
        request.enqueue();
    }

    private ImageOverlayView overlayView;
    private List<CustomImage> images;
    /**
     * Opens a full-screen viewer over images at startPosition, with an overlay that shows share
     * text and description for the current image.
     */
    private void showPicker(int startPosition) {

        overlayView = new ImageOverlayView(getActivity());


        imagrBuliderDilog = new ImageViewer.Builder<>(getActivity(), images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(startPosition)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        // The overlay receives the viewer instance so it can act on the open dialog; that instance
        // exists only after show() has returned.
        overlayView.setImageDilogListner(imagrBuliderDilog);


    }


    /**
     * Gives the viewer the URL of each CustomImage as the address to load.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }
    /**
     * On each page change the overlay's share text and description are taken from the image at
     * that position in images.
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
     * Empty means no usable key: it is cleared at the start of each fetch and set only when the
     * server's response value is 1.
     */
    private String stripeKey = "";
    private void  callApiStripeKey(){

        String URL = URLConstants.GET_STRIPE_API_KEY_URL;
        Log.e("URL", "API CALL " + URL);
        // Clearing first means a payment started while the fetch is in flight sees an empty key
        // and is refused in getToken instead of using an old key.
        stripeKey = "";
        Call<StripeKeyItem> call = RetrofitClient.getAPIInterface().sendStripeKey(URL);

        RetrofitRequest<StripeKeyItem> request = new RetrofitRequest<>(call, new ResponseListener<StripeKeyItem>() {

            @Override
            public void onResponse(StripeKeyItem response, Headers headers) {
                Log.e("respond", "---->");
                if(response.response.getResponseval() == 1) {
                    stripeKey = response.stripeapikey;
                }
                else
                    stripeKey = "";
            }

            @Override
            public void onError(String message) {
                Log.e("respond", "error ---->");

            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");

            }
        });
        request.enqueue();
    }
    /**
     * Reverse-geocodes one result for the coordinates and passes its two-letter country code to
     * getCurrency; nothing happens if the geocoder finds no address.
     */
    private void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
        try {
            // Geocoder runs synchronously on the calling thread and throws IOException when the
            // geocoding service is unavailable; that case is reported in a toast.
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() != 0) {
                Address address = addressList.get(0);
                StringBuilder sb = new StringBuilder();
                sb.append(address.getAddressLine(0)).append("\n");
                sb.append(address.getCountryName()).append("\n");
                sb.append(address.getCountryCode()).append("\n");
                sb.append(address.getAdminArea()).append("\n");
                sb.append(address.getPostalCode()).append("\n");
                sb.append(address.getSubAdminArea()).append("\n");
                sb.append(address.getLocality()).append("\n");
                sb.append(address.getSubThoroughfare()).append("\n");

                // Only the country code is used from here on; the server maps it to a currency
                // name for the currency field.
                String currency = address.getCountryCode();
                getCurrency(currency);

            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Code 1 is the location request made in checkLocationPermission, and code 123 is the calendar
     * request; for any other code only the 123 branch can run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != 1) {
            if (requestCode == 123 && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                writeCalendarEvent();
            }
            return;
        }

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Permission was just granted, so a new tracker is created instead of reusing the one
            // that may have been built before the grant.
            gps = new GPSTracker(getActivity());

            // Check if GPS enabled
            if(gps.canGetLocation()) {
                getAddress(gps.getLatitude(), gps.getLongitude());
            } else{
                // GPS or network is not enabled, ask user to enable it in settings.
                showSettingsAlert();
                // While the settings prompt is shown, a last-known fix is still used, but only
                // when both latitude and longitude are greater than zero, so the 0,0 result of no
                // fix is skipped.
                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();
                if(latitude > 0 && longitude > 0)
                getAddress(latitude, longitude);
            }

        }

    }
    /**
     * POSTs the country code as a form field to the currency service and writes the returned
     * currency name into the currency field.
     */
    private void getCurrency(final String currency) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Currency_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONArray jsonArray = new JSONArray(response);

                            // Each array element overwrites the field, so with several elements
                            // the last currencyname wins; an element without that key is skipped
                            // through its own JSONException catch.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectval = null;
                                try {
                                    jsonObjectval = jsonArray.getJSONObject(i);
                                    _CurrencyText.setText(jsonObjectval.getString("currencyname"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("country_code", currency);

                return map;
            }
        };
        // Requests go through the shared Volley queue under the tag "currency".
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "currency");
    }
    /**
     * Offers to open the location source settings; choosing Cancel only closes the dialog and the
     * currency field stays empty until a later lookup succeeds.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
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
    /**
     * Validates the form and, when it passes, opens the card input dialog; the pay button is
     * disabled while the dialog is being prepared.
     */
    public void submit() {
        // Leaving the amount field fills in the net amount that validate reads.
        _amountText.clearFocus();
        if (!validate()) {
            onSubmitFailed();
            return;
        }

        // onSignupSuccess turns the button back on in both its success and error paths, so it
        // stays disabled only while the dialog is being built.
        button.setEnabled(false);
        onSignupSuccess();

    }
    private String selectedCurrencySymbol;
    /**
     * Passes the validated amount and the currency symbol from FragmentPayment.Utils to the Stripe
     * card input dialog, whose result comes back through onActivityResult with REQUEST_CARDINPUT.
     */
    public void onSignupSuccess() {
        try{
            // selectedCurrency here is the upper-cased text of the currency field set by validate,
            // which replaces any value the currency spinner listener left.
            selectedCurrencySymbol = FragmentPayment.Utils.getCurrencySymbol(selectedCurrency);

            Bundle bundle =new Bundle();
            bundle.putInt("amount", amount );
            bundle.putString("currency", selectedCurrencySymbol);

            FragmentManager fm = getFragmentManager();
            FragmentStripeCardInputWidget cardNumberDialog = new FragmentStripeCardInputWidget();
            cardNumberDialog.setArguments(bundle);
            cardNumberDialog.setTargetFragment(this, REQUEST_CARDINPUT);
            cardNumberDialog.show(fm, "Stripe Payment");

            button.setEnabled(true);
        }catch(Exception ex) {
            Toast.makeText(activity, "Invalid Currency", Toast.LENGTH_SHORT).show();
            button.setEnabled(true);
        }
    }

    public void onSubmitFailed() {
        button.setEnabled(true);
    }

    /**
     * Checks every field and flags each invalid one with an error, without stopping at the first;
     * on success it leaves name, email, mobile, currency and amount in fields for the payment
     * steps.
     */
    public boolean validate() {
        boolean valid = true;

        name = _nameText.getText().toString();
        email = _emailText.getText().toString();
        mobile = _mobileNumberText.getText().toString();
        selectedCurrency = _CurrencyText.getText().toString().toUpperCase();
        String strAmount = _amountText.getText().toString();

        if (name.isEmpty()) {
            _nameText.setError("Enter Name.");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Enter A Valid Email Address.");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        // The amount is checked only for presence here; the number actually charged is parsed from
        // the net amount text, which includes service charge and discount.
        if (strAmount.isEmpty()) {
            _amountText.setError("Enter Amount.");
            valid = false;
        } else {
            if(mobile.isEmpty() || !android.util.Patterns.PHONE.matcher(mobile).matches()) {
                _mobileNumberText.setError("Enter Valid Mobile Number.");
                valid = false;
            }else {
                TextView transactionNetAmount = (TextView) view.findViewById(R.id.transactionNetAmount);

                // Net amount in the smallest currency unit, as a whole number
                try {
                    // If the net amount view is still empty because the focus listener never ran,
                    // parsing fails and the amount field gets the error.
                    amount = Util.amountInCents(transactionNetAmount.getText().toString());
                    _amountText.setError(null);
                } catch (NumberFormatException e) {
                    _amountText.setError("Enter Amount.");
                    valid = false;
                }
            }
        }

        if (mobile.isEmpty() || !android.util.Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {
            _mobileNumberText.setError(null);
        }

        // Only emptiness is checked; an unknown currency code is caught later, in onSignupSuccess.
        if (selectedCurrency.isEmpty() ) {
            _CurrencyText.setError("Enter Valid Currency.");
            valid = false;
        } else {
            _CurrencyText.setError(null);
        }


        return valid;
    }

    /**
     * Net charge in minor units, kept static so it lasts from validate through the card dialog to
     * createPayment.
     */
    private static int amount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled dialogs are ignored, and results are told apart only by request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CARDINPUT:
                    // Process the new entry
                    cardNumber = data.getStringExtra("cardNumber");
                    // Missing expiry extras default to 0, which makes the card fail validation in
                    // getToken.
                    cardExpMonth = data.getIntExtra("cardExpMonth", 0);
                    cardExpYear = data.getIntExtra("cardExpYear", 0);
                    cardCVC = data.getStringExtra("cardCVC");
                    getToken();
                    break;
                // A promotion result adds a discount line to the transaction card and recomputes
                // the net amount from the typed amount.
                case REQUEST_GETPROMOTION:

                    TextView transactionDiscountPercent, transactionDiscountAmount;
                    String strAmount = _amountText.getText().toString();
                    promotionCategory = data.getStringExtra("promotionCategory");
                    discountPercent = data.getFloatExtra("discountPercent", 0);
                    maxDiscount = data.getFloatExtra("maxDiscount", 0);

                    CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                    cardTransactionDetails.setVisibility(View.VISIBLE);

                    transactionDiscountPercent = (TextView) getActivity().findViewById(R.id.transactionDiscountPercent);
                    TextView transactionDiscount = (TextView) getActivity().findViewById(R.id.transactionDiscount);
                    transactionDiscountAmount = (TextView) getActivity().findViewById(R.id.transactionDiscountAmount);

                    transactionDiscount.setVisibility(View.VISIBLE);
                    transactionDiscountPercent.setVisibility(View.VISIBLE);
                    transactionDiscountPercent.setText("(" + discountPercent + "%)");
                    // The discount is a percent of the typed amount, capped when maxDiscount is
                    // positive. For 200 at 10% it is 20; with a cap of 15 it becomes 15.
                    Float flDiscountAmount = Float.parseFloat(strAmount) * discountPercent / 100;
                    if (maxDiscount > 0 && flDiscountAmount > maxDiscount) {
                        flDiscountAmount = maxDiscount;
                    }
                    transactionDiscountAmount.setText(String.format("%.2f", flDiscountAmount));

                    promotionButton.setText("PROMOTION APPLIED");

                    TextView transactionNetAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);

                    // Uses the stored rate when there is one, otherwise 0 for "Sponsor" and 3.25
                    // for any other category. For 200 at 3.25% with a 15 discount, the net amount
                    // is 200 + 6.50 − 15 = 191.50.
                    float serPercent = serviceChargePercent != null ? serviceChargePercent : ("Sponsor".equals(selectedDesc) ? 0f : Float.parseFloat("3.25"));
                    Float flServiceCharge = Float.parseFloat(_amountText.getText().toString()) * serPercent / 100;
                    transactionNetAmount.setText(String.format("%.2f", Float.parseFloat(_amountText.getText().toString()) + flServiceCharge - flDiscountAmount));
                    break;

            }
        }
    }

    /**
     * Turns the stored card fields into a Stripe token and, on success, starts createPayment; it
     * needs a non-empty stripeKey from callApiStripeKey.
     */
    private void getToken() {
        if (TextUtils.isEmpty(stripeKey)) {
            Toast.makeText(getActivity().getApplicationContext(), "Payment service unavailable. Please try again.", Toast.LENGTH_LONG).show();
            // Starts a fresh key fetch so a later attempt can succeed; the card data already
            // entered is not reused automatically.
            callApiStripeKey();
            return;
        }
        Card card = new Card(cardNumber, cardExpMonth, cardExpYear, cardCVC);
        card.validateNumber();
        card.validateCVC();

        // Only a card that passes Stripe's full local validation is sent for tokenizing; otherwise
        // a toast is shown and nothing else happens.
        if (!card.validateCard()) {
            Toast.makeText(getActivity().getApplicationContext(), "Invalid Card Data.", Toast.LENGTH_LONG).show();
        } else {
            final ProgressDialog pDialog = new ProgressDialog(activity);
            pDialog.show();

            Stripe stripe = new Stripe(getActivity().getApplicationContext(), stripeKey);
            // createToken runs asynchronously and reports back through this callback; the progress
            // dialog is dismissed on both success and error.
            stripe.createToken(card, new TokenCallback() {
                @Override
                public void onSuccess(Token token) {

                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    stripeToken = token.getId();
                    createPayment();
                }

                @Override
                public void onError(Exception error) {

                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The error toast is skipped when the fragment is no longer attached, since
                    // getContext would be null then.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "ERROR!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * True when the miscellaneous category is selected; createPayment then sends the free-text
     * field as the description.
     */
    private boolean other_selected = false;
    /**
     * Posts the payment with the token and form data as URL query parameters and reports the
     * outcome in a dialog; it does nothing if the host activity is null.
     */
    private void createPayment() {
        if (activity != null) {
            RequestParams params = new RequestParams();


            String school_id = "";

            school_id = EasyPreference.with(activity, "schoolzone")
                    .getString("school_id", "1");
            String userid = EasyPreference.with(getActivity(), "schoolzone")
                    .getString("user_id", "1");

            String description;
            // The spinner's category name is used unless the miscellaneous option is active or no
            // category was chosen; in those cases the free-text field is sent.
            if(other_selected == false && selectedDesc != null)
                description = selectedDesc;
            else
                description = _otherText.getText().toString();
            // Every value except amount is passed through Uri.encode so that spaces, "&" or "@" in
            // the text do not split the query string; studentid is sent empty.
            final String URL = URLConstants.ADD_PAYMENT_URL
                    +"school_id="+Uri.encode(school_id)
                    +"&paymentamount="+amount
                    +"&stripeToken="+Uri.encode(stripeToken)
                    +"&studentid="
                    +"&userid="+Uri.encode(userid)
                    +"&description="+Uri.encode(description)
                    +"&currency="+Uri.encode(selectedCurrency)
                    +"&mobilenumber="+Uri.encode(mobile)
                    +"&stripeEmail="+Uri.encode(email);

            final ProgressDialog pDialog = new ProgressDialog(activity);

            // The request body params are empty, so all the data travels in the URL built above.
            client.post(URL, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    pDialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("LOG", "---> " + response.toString());
                    // ResponseVal stays 0 when "Response" or "ResponseVal" is missing or
                    // malformed, so such a reply is shown as a failed payment.
                    int responseVal = 0;
                    try{
                        JSONObject Response = response.getJSONObject("Response");
                        responseVal = Response.getInt("ResponseVal");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(responseVal == 1) {


                        new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Success!")
                                .setMessage("Payment Successful.")
                                .show();

                    }
                    else {


                        new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Failed!")
                                .setMessage("Payment is not success.")
                                .show();


                    }


                    try {
                        // Stores the "Response" entry as a string; if it is missing, the
                        // JSONException toast appears in addition to the dialog already shown.
                        responseCode = response.getString("Response");

                    } catch (JSONException ex) {
                        Toast.makeText(activity.getApplicationContext(), "Error: Payment Not Done." + ex, Toast.LENGTH_SHORT).show();
                    }

                    // Amount and mobile are cleared after any reply that parsed as JSON, whether
                    // the payment succeeded or not.
                    resetInput();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // Nothing is reset or shown when the fragment is detached, because resetInput
                    // and the dialog both need the activity.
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
                public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                    // A JSON error body is turned into its string form and handled by the other
                    // failure path, so both failure kinds behave the same way.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), t);
                }

                @Override
                public void onRetry(int retryNo) {

                }
            });

            }
    }

    /**
     * Clears the per-payment inputs and hides the transaction card; name, email, currency and the
     * stored discount and service rate are kept.
     */
    private void resetInput() {
        _amountText.setText(null);
        _mobileNumberText.setText(null);

        // applyL holds the localized label set in onResume, so the button returns to its
        // language-specific text.
        promotionButton.setText(applyL);
        CardView cardTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
        cardTransactionDetails.setVisibility(View.GONE);
    }


    /**
     * Any exception, for example when no view has focus or the fragment is detached, is caught and
     * ignored, so this is safe to call during teardown.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // countResume starts at 0 and only grows, so this location lookup runs again on each
        // resume, including the return from the location settings screen.
        if(countResume >=0) {
            gps = new GPSTracker(getActivity());
            // This calls getAddress without the permission check, using whatever coordinates the
            // new tracker reports.
            getAddress(gps.getLatitude(), gps.getLongitude());
        }

        countResume++;

        // Sets the title, hints and labels for the chosen language on each resume; paymentL and
        // applyL are saved for paymentTop and resetInput.
        if(EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")){
            activity.setTitle("অনুস্থানৰ সবিশেষ / বিস্তৃত কার্য্যসূচী", false, true);
            paymentL = "পৰিশোধ";
            applyL = "ৰেহাই প্ৰয়োগ কৰক";

            // Each language's note mentions the same 3.25% service charge that the amount focus
            // listener applies.
            noteBelowL.setText("অনুগ্ৰহ কৰি নোট কৰক: প্ৰতয়েক বিনিময়কৰণ কৰাৰ বাবে ৩.২৫% সেৱা কৰ লুৱা জাব");
            _nameText.setHint("নাম");
            _CurrencyText.setHint("মুদ্রা");
            _amountText.setHint("পৰিমাণ মুল্\u09df");
            _mobileNumberText.setHint("মোবাইল নম্বৰ");
            promotionButton.setText("প্রচাৰ প্ৰয়োগ কৰক");
        }
        else if(EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")){
            activity.setTitle("รายละเอียดกิจกรรม", false, true);
            paymentL = "การชำระเงิน";
            applyL = "ใช้ส่วนลด";


            noteBelowL.setText("หมายเหตุ: จะมีค่าบริการ ๓.๒๕ % สำหรับแต่ละรายการ");
            _nameText.setHint("ชื่อ");
            _CurrencyText.setHint("เงินตรา");
            _amountText.setHint("จำนวน");
            _mobileNumberText.setHint("โทรศัพท์มือถือ");
            promotionButton.setText("ใช้ส่วนลด");
        }
        else{
            activity.setTitle("Event Details", false, true);
            paymentL = "Payment";
            applyL = "APPLY DISCOUNT";
            noteBelowL.setText("Please note: There will be a 3.25% service charge for each transaction");
            _nameText.setHint("Name");
            _CurrencyText.setHint("Currency");
            _amountText.setHint("Amount");
            _mobileNumberText.setHint("Mobile");
            promotionButton.setText("APPLY DISCOUNT");
        }
        paymentTop.setText(paymentL);


    }
    String applyL = "APPLY DISCOUNT";
    String paymentL;
    /**
     * Replaces the content of fragmentContainer, adds the change to the back stack and increments
     * the global loaded-fragment counter.
     */
    private void loadFragment(Fragment fragment, String fragmentName) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragmentName).addToBackStack(null);
        fragmentTransaction.commit();
        Functions.iNumberOfLoadedFragments++;
    }

    String ettitle,etdesc;
    private static ImageView img;


    /**
     * Returns the event start as epoch milliseconds, parsed from the eventdatestart argument in
     * day-month-year 24-hour format after removing the "Start:" prefix; a parse failure returns 0.
     */
    public long value() {
        long timeInMilliseconds = 0;
        // The format is fixed to English so the digits and separators parse the same way whatever
        // the device locale is.
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            String datetime = getArguments().getString("eventdatestart");
            String strStartDate = datetime.replace("Start:", "");
            Date d = f.parse(strStartDate);
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTime(d);
            timeInMilliseconds = cal.getTimeInMillis();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;

    }
    /**
     * The same as value but for eventdateend and the "End:" prefix, returning 0 when parsing
     * fails.
     */
    public long value2() {
        long timeInMilliseconds2 = 0;
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            String datetime = getArguments().getString("eventdateend");
            String strEndDate = datetime.replace("End:", "");
            Date d2 = f.parse(strEndDate);
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTime(d2);
            timeInMilliseconds2 = cal.getTimeInMillis();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds2;
    }
    /**
     * Returns true when calendar write permission is already held or the device is older than
     * Android 6; otherwise it asks for the permission with code 123 and returns false.
     */
    public boolean checkPermission() {
        // Marshmallow+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) !=
                        PackageManager.PERMISSION_GRANTED) {

            // When the user has denied the permission before, an explanation dialog is shown first
            // and the request is made only from its positive button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Write calendar permission is necessary to write event!!!");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_CALENDAR}, 123);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // Show permission request popup for the first time
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_CALENDAR},
                        123);
            }

            return false;
        }

        return true;
    }
    /**
     * Adds the event to a writable calendar using the parsed start and end times, title and
     * description, then opens a calendar view at the start time.
     */
    private void writeCalendarEvent() {

        ContentResolver cr = getActivity().getContentResolver();
        // A result of -1 means no writable calendar was found, and nothing is inserted.
        int calendarID = Util.writableCalendarId(cr);
        if (calendarID == -1) {
            Toast.makeText(activity, "No calendar found", Toast.LENGTH_SHORT).show();
            return;
        }

        //Get timezone
        TimeZone tz = TimeZone.getDefault();
        long  startTime  = value();
        long endTime2 = value2();

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startTime);
        values.put(CalendarContract.Events.DTEND, endTime2);
        values.put(CalendarContract.Events.TITLE, ettitle);
        values.put(CalendarContract.Events.DESCRIPTION, etdesc);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarID);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());

        // The permission is checked again right before the insert, because the provider refuses
        // writes without it; a missing grant returns silently.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {

            // insert returns the new event's URI; a null URI leads to an exception below, which is
            // reported as "No calendar found".
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            long eventID = Long.parseLong(uri.getLastPathSegment());

            // Builds the calendar provider's time path with the start milliseconds, so the viewer
            // opens on the event's start moment.
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, value());
            Intent intente = new Intent(Intent.ACTION_VIEW)
                    .setData(builder.build());
            startActivity(intente);

        }catch (Exception e){
            Toast.makeText(activity, "No calendar found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gets a location for the currency lookup; on Android 6 and later it first asks for coarse
     * location with code 1, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // No explanation needed, we can request the permission.
                requestPermissions(
                        new String[]{ACCESS_COARSE_LOCATION, ACCESS_COARSE_LOCATION},
                        1);

            } else {

                // With permission already granted, a fix is used at once, or the settings prompt
                // is shown when no provider is enabled.
                gps = new GPSTracker(getActivity());
                if (gps.canGetLocation()) {
                    getAddress(gps.getLatitude(), gps.getLongitude());
                } else {
                    // GPS or network is not enabled, ask user to enable it in settings.
                    showSettingsAlert();
                }

            }
        } else {

            // Before Android 6, location permission is granted at install time, so the tracker is
            // used directly.
            gps = new GPSTracker(getActivity());
            if (gps.canGetLocation()) {
                getAddress(gps.getLatitude(), gps.getLongitude());
            } else {
                // GPS or network is not enabled, ask user to enable it in settings.
                showSettingsAlert();
            }
        }

    }

}
