/*
 * Shows one event passed in through Intent extras (title, start and end text, location, HTML
 * description, image path). Unless the event type is "Free", it also shows a payment form that
 * charges a card through Stripe. For paid events, name and email are prefilled from the
 * "schoolzone" preferences, and the device location is reverse-geocoded to a country code whose
 * currency name the server returns. Leaving the amount field fills a breakdown card, and validate
 * later turns that card's net amount into the amount sent. Card details returned to
 * onActivityResult are tokenized with the key fetched by callApiStripeKey at startup, and
 * createPayment then posts the token with the form values.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelCurrency;
import com.lanvaria.schoolzoneint.Bean.ModelPaymentCategory;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * The payment path runs through several methods in a fixed order: validate copies the form text
 * into fields, onActivityResult adds card data, getToken adds stripeToken, and createPayment reads
 * them all. A call made out of that order sends whatever values the fields last held. The event
 * can also be written to a device calendar once calendar permission is granted, and onResume swaps
 * labels by a language preference.
 */
public class Act_Details_Event extends AppCompatActivity{
    ImageView imageView;
    AppCompatButton button;
    /**
     * Holds the viewer returned by show() in showPicker, so the overlay view can be given a
     * reference to the viewer that is open.
     */
    ImageViewer imagrBuliderDilog;
    private final String URL = "http://api.example/service.asmx/createStripePaymentAndroidJsnV3";
    private final String Service_Charge_URL = "http://api.example/service.asmx/GetCommissionPercent";
    private final String Payment_History_URL = "http://api.example/service.asmx/GetPaymentHistory";
    /**
     * Endpoint that getCurrency POSTs with a country_code form field; the reply is read as a JSON
     * array of objects that carry currencyname.
     */
    private final String Currency_URL = "http://api.example/service.asmx/getCurrencyJsn";

    /**
     * Request code that onActivityResult treats as returned card details, which it passes on to
     * getToken.
     */
    private static final int REQUEST_CARDINPUT = 1;
    /**
     * Request code that onActivityResult treats as a returned promotion with discountPercent and
     * maxDiscount extras.
     */
    private static final int REQUEST_GETPROMOTION = 2;
    private static final int REQUEST_ANOTHER_ONE = 2;



    /**
     * Starts at 0 and only grows, so the check in onResume passes on every resume, including the
     * first one right after onCreate.
     */
    private int countResume = 0;
    /**
     * The card fields are static, so all instances of the activity share them and they outlive any
     * one instance; onActivityResult fills them and getToken reads them.
     */
    private static String cardNumber;
    private static int cardExpMonth;
    private static int cardExpYear;
    private static String cardCVC;
    /**
     * Set by the getToken success callback and sent by createPayment; it keeps the last token
     * until a new one replaces it.
     */
    private static String stripeToken;
    private static String name;
    private static String email;
    /**
     * Set by validate from the net-amount text through Util.amountInCents and sent as
     * paymentamount by createPayment. It keeps its previous value whenever validate skips or fails
     * the conversion.
     */
    private static int amount = 0;
    private static String mobile;
    String etdesc;
    String ettitle;
    String eventType;
    TextView paymentTop;
    TextView promotionButton;
    TextView noteBelowL;
    /**
     * Filled from the payment reply's Response entry in createPayment.
     */
    private static String responseCode;
    /**
     * The promotion fields are filled only by the promotion branch of onActivityResult.
     */
    private static String promotionCategory;
    private static Float discountPercent; // Discount Max Percentage of promotion
    private static Float maxDiscount;     // Max Discount Limit of promotion
    /**
     * Set to 3.25 by the amount focus listener for any category other than Sponsor. The promotion
     * branch of onActivityResult reads it to rebuild the net amount, so it depends on that
     * listener having run first.
     */
    private static Float serviceChargePercent;

    private ViewPager viewpager;
    /**
     * Holds at most one entry, the event image, which onCreate adds only when an image path extra
     * is present; the viewer and its change listener index into this list.
     */
    private List<CustomImage> images;
    /**
     * Recreated by each showPicker call; the change listener writes to whichever overlay was
     * created last.
     */
    private ImageOverlayView overlayView;
    /**
     * Written both by ItemSelectedListener and by validate, which overwrites it with the
     * upper-cased currency text just before a payment, so the text field wins.
     */
    private String selectedCurrency; //Variable declared to fetch value from spinner.
    private String selectedCurrencySymbol; //Variable declared to fetch symbol from spinner.
    /**
     * Raw list indexed by spinner position in DescItemSelectedListener, which casts its elements
     * to ModelPaymentCategory; currencyList is used the same way with ModelCurrency.
     */
    private List categoryList;
    private List currencyList;

    /**
     * The share icon; its click builds a plain-text share of the event extras.
     */
    private static ImageView img;
    private static ImageView image1;
    private static ImageView image2;
    private static ImageView image3;
    /**
     * One static client shared by every instance; createPayment posts through it.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Set by DescItemSelectedListener. "Sponsor" removes the service charge in the amount
     * breakdown, and the value is sent as the payment description unless the free-text category is
     * active.
     */
    private String selectedDesc; // Variable declared to fetch value from Desc spinner.
    /**
     * Empty until callApiStripeKey gets a reply with responseval 1; getToken builds the Stripe
     * client with whatever value it holds at that moment.
     */
    private String stripeKey = "";
    /**
     * True while "Miscellaneous fee" is the selected category; createPayment then sends the
     * _otherText content instead of selectedDesc.
     */
    private boolean other_selected = false;
    EditText _nameText;
    EditText _amountText;
    EditText _CurrencyText;
    EditText _emailText;
    EditText _mobileNumberText;
    CardView paymentCard;
    Spinner _descSpinner;
    EditText _otherText;
    GPSTracker gps;
    String paymentL;
    /**
     * Promotion button label that resetInput restores; onResume replaces it with the text for the
     * current language.
     */
    String applyL = "APPLY DISCOUNT";
    /**
     * Request code for the location permission request. Permission results and activity results
     * arrive through different callbacks, so sharing the value 1 with REQUEST_CARDINPUT causes no
     * clash.
     */
    private static final int REQUEST_WEIGHT = 1;
    /**
     * Request code passed when showSettingsAlert opens the system location settings.
     */
    private static final int REQUEST_GETGPSSETTINGS = 3;


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // hideKeyboard catches any exception, so this has no effect when no view holds focus.
        hideKeyboard();
    }


    /**
     * Builds the screen from Intent extras. Payment widgets and the location lookup are wired only
     * for paid events, the event details and image are bound for every event, and the Stripe key
     * fetch starts last. The launching Intent must carry eventType and eventTitle, since methods
     * are called on both values directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_details_event);
        // The image viewer opened by showPicker renders through Fresco, so Fresco is set up before
        // any view can open it.
        Fresco.initialize(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here because the toolbar was installed on the line above;
        // setActionBarTitle relies on the same thing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        noteBelowL = (TextView)findViewById(R.id.noteBelowL);
        // Title and description are kept in fields because writeCalendarEvent uses them as the
        // calendar entry's title and description.
        ettitle = getIntent().getStringExtra("eventTitle");
        etdesc = getIntent().getStringExtra("eventdesc");
        eventType = getIntent().getStringExtra("eventType");

        images = new ArrayList<>();

        img = (ImageView) findViewById(R.id.etshareimage);
        paymentTop = (TextView) findViewById(R.id.paymentTop);
        paymentCard = (CardView) findViewById(R.id.card_payment);
        _nameText = (EditText) findViewById(R.id.input_name);
        _emailText = (EditText) findViewById(R.id.input_email);
        _amountText = (EditText) findViewById(R.id.input_amount);
        _mobileNumberText = (EditText) findViewById(R.id.input_mobile);
        _CurrencyText = (EditText) findViewById(R.id.input_Currency);
        button = (AppCompatButton) findViewById(R.id.btn_pay);
        promotionButton = (TextView) findViewById(R.id.tv_ApplyPromotion);
        _otherText = (EditText) findViewById(R.id.input_other);
        // For free events the payment card is hidden, and none of the payment listeners or the
        // location permission check below are set up. onResume still runs its own location lookup.
        if(eventType.equals("Free")){
            paymentCard.setVisibility(View.GONE);

        } else {
            String userEmail;
            String userName;
            // Both preferences fall back to "1" when unset, and that text is then shown in the
            // field.
            userEmail = EasyPreference.with(this, "schoolzone").getString("email", "1");
            userName = EasyPreference.with(this, "schoolzone").getString("user_name", "1");

            paymentCard.setVisibility(View.VISIBLE);


            _emailText.setText(userEmail);
            _nameText.setText(userName);


            // The event title is prefilled into the free-text category field, which
            // DescItemSelectedListener shows only for "Miscellaneous fee".
            if(!getIntent().getStringExtra("eventTitle").equalsIgnoreCase("")){
                _otherText.setText(getIntent().getStringExtra("eventTitle"));
            }



            promotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The keyboard is hidden before submit, which clears focus from the amount field so
            // its focus listener refreshes the breakdown first.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();// Method to hide keyboard
                    submit();      // Method to save data or payment processing
                }
            });

            // Runs when the amount field loses focus. Text that is empty or just "." hides the
            // breakdown card; any other text shows it with the gross amount, the service charge
            // and the net amount.
            _amountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if(_amountText.getText().length() > 0 && !_amountText.getText().toString().equals(".")) {
                            String amountStr = _amountText.getText().toString();
                            if(amountStr != null) {
                                // Transaction details hide and show
                                CardView cardTransactionDetails = (CardView) findViewById(R.id.cardTransactionDetails);
                                cardTransactionDetails.setVisibility(View.VISIBLE);
                                TextView transactionServiceChargePercent = (TextView) findViewById(R.id.transactionServiceChargePercent);
                                TextView transactionServiceChargeAmount = (TextView) findViewById(R.id.transactionServiceChargeAmount);
                                Float serviceChargeAmount;
                                TextView transactionAmount = (TextView) findViewById(R.id.transactionAmount);
                                TextView transactionNetAmount = (TextView) findViewById(R.id.transactionNetAmount);

                                // "Sponsor".equals tolerates a null selectedDesc, so with no
                                // category chosen the charged branch runs. For 100 with Sponsor,
                                // the charge shows 0.00 and the net 100.00.
                                if("Sponsor".equals(selectedDesc)){
                                    //Set service charge zero
                                    transactionServiceChargePercent.setText("(0.00%)");
                                    transactionServiceChargeAmount.setText("0.00");
                                    transactionNetAmount.setText(String.format("%.2f",Float.parseFloat(_amountText.getText().toString())));
                                }else{
                                    // For 100 in any other category: 100 * 3.25 / 100 = 3.25
                                    // charge, shown as 3.25, and the net becomes 103.25.
                                    transactionServiceChargePercent.setText("(3.25%)");
                                    // Stored in the static field so a later promotion result can
                                    // recompute the net amount with the same rate.
                                    serviceChargePercent = Float.parseFloat("3.25");
                                    serviceChargeAmount = (Float.parseFloat(amountStr) * serviceChargePercent)/100;
                                    transactionServiceChargeAmount.setText(String.format("%.2f",serviceChargeAmount));

                                    transactionNetAmount.setText(String.format("%.2f",Float.parseFloat(_amountText.getText().toString()) + serviceChargeAmount));
                                }


                                // The gross line always shows the amount as typed, formatted to
                                // two decimals, whichever branch ran.
                                transactionAmount.setText(String.format("%.2f",Float.parseFloat(amountStr)));


                            } else {
                                _amountText.setError("Invalid Amount");
                            }
                        } else {
                            // Transaction details hide and show
                            CardView cardTransactionDetails = (CardView) findViewById(R.id.cardTransactionDetails);
                            // Hiding the card leaves the old net amount text in place, and
                            // validate still reads that text.
                            cardTransactionDetails.setVisibility(View.GONE);
                        }
                    }
                }

            });
            // Location feeds getAddress and then getCurrency, which fills the currency field that
            // validate requires to be non-empty.
            checkLocationPermission(); // Ask for location access to look up the local currency
        }


        // Get event data
        TextView title = (TextView)findViewById(R.id.detailsEventTitle);
        TextView startDate = (TextView)findViewById(R.id.detailsEventStartDate);
        TextView endDate = (TextView)findViewById(R.id.detailsEventEndDate);
        TextView location = (TextView)findViewById(R.id.detailsEventLocation);
        ImageView image = (ImageView)findViewById(R.id.detailsEventImage);

        title.setText(getIntent().getStringExtra("eventTitle"));
        TextView desc1 = (TextView)findViewById(R.id.labelDesc);
        WebView desc=(WebView)findViewById(R.id.tvDesc);
        // Language value "2", "0" or "1" picks the label text; any other value leaves the layout's
        // own text.
        if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
        {
            desc1.setText("\u09ac\u09bf\u09ac\u09f0\u09a3: ");
        }
        if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("0"))
        {
            desc1.setText("Description: ");
        }
        if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
        {
            desc1.setText("\u0e25\u0e31\u0e01\u0e29\u0e13\u0e30: ");
        }

        // The description extra is treated as HTML and wrapped in html and body tags. With a null
        // base URL, relative links in it have no base to resolve against.
        desc.loadDataWithBaseURL(null, String.format(" %s ", "<html><body>"+ getIntent().getStringExtra("eventdesc") +"\t\t\t</p></body></html>"), "text/html; charset=utf-8", "utf-8", null);
        startDate.setText(getIntent().getStringExtra("eventdatestart"));
        endDate.setText(getIntent().getStringExtra("eventdateend"));
        location.setText(getIntent().getStringExtra("eventlocation"));

        Log.e("Image Path", "Image Path:"+getIntent().getStringExtra("imagepath"));

        // The image path goes both into images, for the full-screen viewer, and into the header
        // through Picasso; without a path only the error drawable is shown.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("imagepath"))){
            images.add(new CustomImage(getIntent().getExtras().getString("imagepath") , getIntent().getExtras().getString("imagepath")));

            Picasso.with(getApplicationContext()).load(getIntent().getStringExtra("imagepath")).fit().error(R.drawable.loading)
                    .placeholder(R.drawable.loading).into(image);
        }else{
            Picasso.with(getApplicationContext()).load(R.drawable.error).into(image);
        }
        // Tapping the header opens the viewer only when an image path was supplied, since images
        // is filled nowhere else.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!images.isEmpty()) {
                    showPicker(0);
                }
            }
        });


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // Extras are joined with newlines. Java string concatenation turns a missing extra
                // into the text "null" in the shared message.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("eventTitle") + "\n" + getIntent().getStringExtra("eventdatestart") + "\n" + getIntent().getStringExtra("eventdateend") + "\n" + getIntent().getStringExtra("eventlocation")+"\nImage: "+  getIntent().getStringExtra("imagepath")+ "\n" + getIntent().getStringExtra("eventdesc"));

                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share using"));
            }
        });
        // The key request is asynchronous, and stripeKey stays empty until its reply arrives.
        callApiStripeKey();
    }



    /**
     * The overlay is created before the builder because the builder attaches it. The viewer is
     * passed to the overlay only after show(), because show() returns the open viewer instance.
     */
    private void showPicker(int position) {
        overlayView = new ImageOverlayView(this);

        imagrBuliderDilog = new ImageViewer.Builder<>(this, images)
                .setFormatter(getCustomFormatter())
                .setStartPosition(position)
                .setImageChangeListener(getImageChangeListener())
                .setOverlayView(overlayView)
                .show();
        overlayView.setImageDilogListner(imagrBuliderDilog);


    }


    private ImageViewer.OnImageChangeListener getImageChangeListener() {


        // Fires as the user swipes; position indexes images, and the overlay's share text and
        // description follow the image now shown.
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                CustomImage image = images.get(position);
                Log.e("Listener", String.valueOf(position));
                overlayView.setShareText(image.getUrl());
                overlayView.setDescription(image.getDescription());
            }
        };
    }


    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {


        // Maps each CustomImage to the URL string the viewer loads.
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    /**
     * Asks the server for the Stripe publishable key used by getToken.
     */
    private void callApiStripeKey() {
        String url =  URLConstants.GET_STRIPE_API_KEY_URL;

        Log.e("URL", "API CALL " + url);
        // Cleared before the request so a key from an earlier call is not kept when this reply
        // differs.
        stripeKey = "";
        Call call = RetrofitClient.getAPIInterface().sendStripeKey(url);

        RetrofitRequest<StripeKeyItem> retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<StripeKeyItem>() {
            @Override
            public void onResponse(StripeKeyItem response, Headers headers) {
                Log.e("respond", "---->");
                // Only responseval 1 stores the key; any other value clears it. Errors and
                // failures are only logged and leave the key empty.
                if (response.response.getResponseval()==1)
                {
                    stripeKey = response.stripeapikey;
                } else {
                    stripeKey = "";
                }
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
        retrofitRequest.enqueue();


    }


    /**
     * Reverse-geocodes one coordinate pair and passes only the country code on to getCurrency.
     */
    private void getAddress(double latitude, double longitude)
    {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

        try {
            // Asks for at most one address. With no result nothing happens, and the currency field
            // keeps its current value.
            List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
            if(null!=listAddresses&&listAddresses.size()>0){
                Address address = listAddresses.get(0);

                String _Location = address.getAddressLine(0) + "\n";
                _Location = _Location + address.getCountryName() + "\n";
                _Location = _Location + address.getCountryCode() + "\n";
                _Location = _Location + address.getAdminArea() + "\n";
                _Location = _Location + address.getPostalCode() + "\n";
                _Location = _Location + address.getSubAdminArea() + "\n";

                _Location = _Location + address.getLocality() + "\n";
                _Location = _Location + address.getSubThoroughfare();

                // getCurrency sends this code to the server, which chooses the currency name.
                getCurrency(address.getCountryCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A geocoder IOException, such as having no network, is shown as a toast with its
            // message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Handles two permission requests: REQUEST_WEIGHT for location and 123 for calendar
        // writes; a denial in either case does nothing.
        switch (requestCode) {
            case REQUEST_WEIGHT:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gps = new GPSTracker(this);
                    // check if GPS enabled
                    if (gps.canGetLocation()) {
                        getAddress(gps.getLatitude(), gps.getLongitude());
                    }else{
                        // With location off, the settings dialog is shown, but the tracker's last
                        // coordinates are still tried.
                        showSettingsAlert();
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        // Only if available got lat and lon
                        if(latitude > (double)0 && longitude > (double)0) {
                            getAddress(latitude, longitude);
                        }
                    }

                }
                break;
            // 123 is the code checkPermission uses for WRITE_CALENDAR; once it is granted the
            // event is written right away.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    writeCalendarEvent();
                break;
            default:
                break;
        }
    }

    /**
     * POSTs the country code and fills the currency field from the reply, which Volley delivers on
     * the main thread. A new request queue is created on every call.
     */
    private void getCurrency(final String countryCode) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Currency_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            //converting the string to json array object
                            JSONArray array = new JSONArray(response);
                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {

                                try {
                                    JSONObject product = array.getJSONObject(i);
                                    //Set country currency name on input
                                    _CurrencyText.setText(product.getString("currencyname"));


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
            protected Map<String, String> getParams() {
                Map<String, String> defaultParams = new HashMap<>();
                defaultParams.put("country_code", countryCode);

                return defaultParams;
            }
        };

        Volley.newRequestQueue(this).add(stringRequest);
    }


    /**
     * Offers to open the location settings. Cancel just closes the dialog, and the lookup is not
     * retried here.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");
        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opened for a result, but onActivityResult only reacts to the card and promotion
                // codes.
                startActivityForResult(intent, REQUEST_GETGPSSETTINGS);
            }
        });
        // On pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }



    public void submit() {
        // Leaving the amount field fills in the net amount that validate reads.
        _amountText.clearFocus();

        // Invalid input leaves the button enabled. Valid input disables it before onSignupSuccess,
        // and only onSubmitFailed enables it again.
        if (!validate()) {
            onSubmitFailed();
            return;
        }

        button.setEnabled(false);

        onSignupSuccess();
    }

    public void onSubmitFailed() {
        button.setEnabled(true);
    }

    /**
     * Copies name, email, mobile and the upper-cased currency text into fields, then checks each
     * one. Every check runs even after an earlier one fails, so all field errors show at once, and
     * the result is true only if none failed.
     */
    public boolean validate() {
        boolean valid = true;

        name = _nameText.getText().toString();
        email = _emailText.getText().toString();
        mobile = _mobileNumberText.getText().toString();

        // Upper-casing turns a name like "usd" into "USD" before createPayment encodes it as the
        // currency.
        selectedCurrency = _CurrencyText.getText().toString().toUpperCase();
        String amountStr = _amountText.getText().toString();


        if (name.isEmpty()) {
            _nameText.setError("Enter Name.");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        // An empty email fails before the pattern is tried; any text that does not match
        // Patterns.EMAIL_ADDRESS also fails.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Enter A Valid Email Address.");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        // The amount conversion is tried only when the amount is typed and the mobile number is
        // valid; otherwise amount keeps its earlier value.
        if (amountStr.isEmpty()) {
            _amountText.setError("Enter Amount.");
            valid = false;
        } else if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {

            //IF VALIDATON SUCCESSFULL CONVERT AMOUNT IN CENTS
            TextView transactionNetAmount = (TextView) findViewById(R.id.transactionNetAmount);
            try {
                amount = Util.amountInCents(transactionNetAmount.getText().toString());
                _amountText.setError(null);
            } catch (NumberFormatException e) {
                _amountText.setError("Enter Amount.");
                valid = false;
            }
        }


        // Sets or clears the mobile error on its own, separately from the amount chain above.
        if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {
            _mobileNumberText.setError(null);
        }

        // An empty currency field fails, which happens when the location lookup never filled it
        // and nothing was typed.
        if (selectedCurrency.isEmpty()) {
            _CurrencyText.setError("Enter Valid Currency.");
            valid = false;
        } else {
            _CurrencyText.setError(null);
        }





        return valid;
    }



    /**
     * Only RESULT_OK results are handled, and both handled codes read extras from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CARDINPUT:
                    // Card fields are copied into statics before getToken reads them; an int extra
                    // that is missing becomes 0.
                    cardNumber = data.getStringExtra("cardNumber");
                    cardExpMonth = data.getIntExtra("cardExpMonth", 0);
                    cardExpYear = data.getIntExtra("cardExpYear", 0);
                    cardCVC = data.getStringExtra("cardCVC");

                    getToken();
                    break;
                // Recomputes the discount and net amount from the typed amount. For 100 with
                // discountPercent 10 and serviceChargePercent 3.25: discount 10.00, charge 3.25,
                // net 100 + 3.25 - 10.00 = 93.25.
                case REQUEST_GETPROMOTION:
                    String amountStr = _amountText.getText().toString();
                    promotionCategory = data.getStringExtra("promotionCategory");
                    discountPercent = data.getFloatExtra("discountPercent", 0);
                    maxDiscount = data.getFloatExtra("maxDiscount", 0);

                    // Transaction details hide and show
                    CardView cardTransactionDetails = (CardView) findViewById(R.id.cardTransactionDetails);
                    cardTransactionDetails.setVisibility(View.VISIBLE);
                    TextView transactionDiscountPercent = (TextView) findViewById(R.id.transactionDiscountPercent);
                    TextView transactionDiscount = (TextView) findViewById(R.id.transactionDiscount);
                    transactionDiscount.setVisibility(View.VISIBLE);
                    TextView transactionDiscountAmount = (TextView) findViewById(R.id.transactionDiscountAmount);
                    transactionDiscountPercent.setVisibility(View.VISIBLE);

                    transactionDiscountPercent.setText("(" + discountPercent + "%)");


                    // The typed amount must parse as a float here; the percent comes from the
                    // returned extras and falls back to 0.
                    Float DiscountAmount = (Float.parseFloat(amountStr) * discountPercent)/100;


                    transactionDiscountAmount.setText(String.format("%.2f",DiscountAmount));


                    promotionButton.setText("PROMOTION APPLIED");

                    TextView transactionNetAmount = (TextView) findViewById(R.id.transactionNetAmount);

                    // Uses serviceChargePercent as the focus listener last stored it, so a Sponsor
                    // selection made since then is not reflected.
                    Float serviceChargeAmount = (Float.parseFloat(_amountText.getText().toString()) * serviceChargePercent)/100;

                    //Calculate Net amount
                    transactionNetAmount.setText(String.format("%.2f",Float.parseFloat(_amountText.getText().toString()) + serviceChargeAmount - DiscountAmount));



                    break;

            }
        }
    }

    /**
     * Builds a Stripe Card from the static card fields, and only validateCard's result decides
     * whether to tokenize. A valid card shows a progress dialog while the token request runs.
     */
    private void getToken() {
        {
            Card card = new Card(cardNumber, cardExpMonth, cardExpYear,
                    cardCVC);

            card.validateNumber();
            card.validateCVC();
            boolean validation = card.validateCard();
            if (validation) {


                final ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.show();

                // Uses stripeKey from callApiStripeKey; if that reply has not yet set it, the key
                // is empty.
                Stripe stripe = new Stripe(getApplicationContext(), stripeKey);

                stripe.createToken(
                        card,
                        new TokenCallback() {
                            public void onSuccess(Token token) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();

                                // The token id is stored before createPayment, which reads it from
                                // the static field.
                                stripeToken = token.getId();
                                createPayment();
                            }

                            // Any tokenization error only closes the dialog and shows a toast, so
                            // no payment is sent.
                            public void onError(Exception error) {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();

                                Toast.makeText(Act_Details_Event.this, "ERROR!", Toast.LENGTH_LONG).show();
                            }
                        });

            } else {
                Toast.makeText(getApplicationContext(),
                        "Invalid Card Data.", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sends the payment as query parameters on a POST with an empty body. String values pass
     * through encodeParam, the amount goes in as an int, and studentid stays empty. School and
     * user ids fall back to "1" when the preferences lack them.
     */
    private void createPayment() {

        RequestParams params = new RequestParams();

        final String schoolID, userID;
        schoolID = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        userID = EasyPreference.with(this, "schoolzone").getString("user_id", "1");
        String paymentCatagoryName = selectedDesc;// Variable declared to fetch value from Desc spinner.

        // The free-text category replaces the spinner category only while "Miscellaneous fee" is
        // selected.
        if (other_selected) {
            paymentCatagoryName = _otherText.getText().toString();
        }

        String url = URLConstants.ADD_PAYMENT_URL + "school_id="+encodeParam(schoolID) + "&paymentamount="+amount +
                "&stripeToken=" + encodeParam(stripeToken) + "&studentid=" + "&userid=" +encodeParam(userID)+
                "&description=" + encodeParam(paymentCatagoryName) + "&currency=" + encodeParam(selectedCurrency) + "&mobilenumber=" + encodeParam(mobile) + "&stripeEmail=" + encodeParam(email);

        final ProgressDialog pDialog = new ProgressDialog(this);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onStart() {
                // The dialog opens when the request starts, and both the success and failure paths
                // close it.
                pDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (pDialog.isShowing())
                    pDialog.dismiss();

                Log.e("LOG", "---> " + response.toString());

                // Starts at 0, so a reply with no Response object or no ResponseVal counts as a
                // failure.
                int responseVal = 0;
                try {
                    JSONObject t = response.getJSONObject("Response");
                    responseVal = t.getInt("ResponseVal");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only ResponseVal 1 shows the success dialog; any other value shows the failure
                // dialog.
                if (responseVal == 1) {
                    new LovelyInfoDialog(Act_Details_Event.this)
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Success!")
                            .setMessage("Payment Successful.")
                            .show();

                } else {
                    new LovelyInfoDialog(Act_Details_Event.this)
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Failed!")
                            .setMessage("Payment is not success.")
                            .show();
                }

                try {
                    responseCode = response.getString("Response");
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            "Error: Payment Not Done." + e, Toast.LENGTH_SHORT).show();
                }

                // Inputs are reset after both a success and a rejected reply.
                resetInput();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // Transport or HTTP failures reset the inputs as well and show the same failure
                // dialog.
                resetInput();
                new LovelyInfoDialog(Act_Details_Event.this)
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("Failed!")
                        .setMessage("Payment is not success.")
                        .show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure with a JSON body is sent to the String overload, so both failure
                // shapes are handled in one place.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });

    }

    /**
     * URL-encodes one query value as UTF-8. String.valueOf turns null into the text "null" before
     * encoding, and "a b&c" becomes "a+b%26c". UTF-8 is always available, so the fallback returns
     * the raw text.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Clears the amount and mobile, restores the promotion label for the current language, and
     * hides the breakdown. Name, email, currency and the category choice are kept for the next
     * payment.
     */
    private void resetInput() {
        _amountText.setText(null);
        _mobileNumberText.setText(null);
        promotionButton.setText(applyL);
        CardView cardTransactionDetails = (CardView) findViewById(R.id.cardTransactionDetails);
        cardTransactionDetails.setVisibility(View.GONE);
    }

    public void onSignupSuccess() {
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null, and the resulting exception is swallowed, so with
            // no focused view the keyboard is left as is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on every resume, so the location lookup and the language labels are refreshed each time
     * the screen returns, for free events too.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Location related to activity
        if (countResume >= 0) {
            // A new tracker is created on each resume, and its coordinates go straight to
            // getAddress with no positivity check.
            gps = new GPSTracker(this);
            getAddress(gps.getLatitude(), gps.getLongitude());
        }
        countResume+=1;

        // Value "2" and value "1" each select a fixed set of strings for the title, labels, hints
        // and promotion button; any other value, including the default "0", selects English.
        if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2"))
        {
            setActionBarTitle("\u0985\u09a8\u09c1\u09b8\u09cd\u09a5\u09be\u09a8\u09f0 \u09b8\u09ac\u09bf\u09b6\u09c7\u09b7 / \u09ac\u09bf\u09b8\u09cd\u09a4\u09c3\u09a4 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af\u09b8\u09c2\u099a\u09c0");
            paymentL = "\u09aa\u09f0\u09bf\u09b6\u09cb\u09a7";
            applyL = "\u09f0\u09c7\u09b9\u09be\u0987 \u09aa\u09cd\u09f0\u09af\u09bc\u09cb\u0997 \u0995\u09f0\u0995";
            noteBelowL.setText("\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09a8\u09cb\u099f \u0995\u09f0\u0995: \u09aa\u09cd\u09f0\u09a4\u09df\u09c7\u0995 \u09ac\u09bf\u09a8\u09bf\u09ae\u09af\u09bc\u0995\u09f0\u09a3 \u0995\u09f0\u09be\u09f0 \u09ac\u09be\u09ac\u09c7 \u09e9.\u09e8\u09eb% \u09b8\u09c7\u09f1\u09be \u0995\u09f0 \u09b2\u09c1\u09f1\u09be \u099c\u09be\u09ac");
            _nameText.setHint("\u09a8\u09be\u09ae");
            _CurrencyText.setHint("\u09ae\u09c1\u09a6\u09cd\u09b0\u09be");
            _amountText.setHint("\u09aa\u09f0\u09bf\u09ae\u09be\u09a3 \u09ae\u09c1\u09b2\u09cd\u09df");
            _mobileNumberText.setHint("\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09f0");
            promotionButton.setText("\u09aa\u09cd\u09b0\u099a\u09be\u09f0 \u09aa\u09cd\u09f0\u09af\u09bc\u09cb\u0997 \u0995\u09f0\u0995");
        }
        else if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1"))
        {
            setActionBarTitle("\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14\u0e01\u0e34\u0e08\u0e01\u0e23\u0e23\u0e21");
            paymentL = "\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19";
            applyL = "\u0e43\u0e0a\u0e49\u0e2a\u0e48\u0e27\u0e19\u0e25\u0e14";
            noteBelowL.setText("\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e2b\u0e15\u0e38: \u0e08\u0e30\u0e21\u0e35\u0e04\u0e48\u0e32\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23 \u0e53.\u0e52\u0e55 % \u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e41\u0e15\u0e48\u0e25\u0e30\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23");
            _nameText.setHint("\u0e0a\u0e37\u0e48\u0e2d");
            _CurrencyText.setHint("\u0e40\u0e07\u0e34\u0e19\u0e15\u0e23\u0e32");
            _amountText.setHint("\u0e08\u0e33\u0e19\u0e27\u0e19");
            _mobileNumberText.setHint("\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e21\u0e37\u0e2d\u0e16\u0e37\u0e2d");
            promotionButton.setText("\u0e43\u0e0a\u0e49\u0e2a\u0e48\u0e27\u0e19\u0e25\u0e14");
        }
        else
        {
            setActionBarTitle("Event detail");
            paymentL = "Payment";
            applyL = "APPLY DISCOUNT";
            noteBelowL.setText("Please note: There will be a 3.25% service charge for each transaction");
            _nameText.setHint("Name");
            _CurrencyText.setHint("Currency");
            _amountText.setHint("Amount");
            _mobileNumberText.setHint("Mobile");
            promotionButton.setText("APPLY DISCOUNT");
        }
        // paymentL is set in every branch above, so it is never null here.
        paymentTop.setText(paymentL);
    }


    private void setActionBarTitle(String title){
        // Relies on the support action bar that onCreate installs from the toolbar.
        getSupportActionBar().setTitle(title);

    }

    /**
     * Replaces the container's fragment and adds the change to the back stack, so Back undoes it,
     * then bumps the shared fragment counter in Functions.
     */
    private void loadFragment(Fragment fragment,String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment,tag).addToBackStack(null);
        fragmentTransaction.commit();
        Functions.iNumberOfLoadedFragments++;

    }

    // Convert the event start date to milliseconds
    public long value() {
        long timeMilliseconds =0;
        // The pattern expects day-month-year then 24-hour time, parsed in the device's default
        // time zone.
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
        try {

            String startDate=getIntent().getStringExtra("eventdatestart");

            // The "Start:" prefix is removed before parsing. Text that does not parse returns 0,
            // the epoch. A missing extra makes replace throw, which the ParseException catch does
            // not cover.
            Date d = f.parse(startDate.replace("Start:",""));

            Calendar mydate=Calendar.getInstance(Locale.ENGLISH);

            mydate.setTime(d);
            timeMilliseconds = mydate.getTimeInMillis();

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return timeMilliseconds;
    }

    // Convert the event end date to milliseconds
    public long value2() {
        long timeMilliseconds =0;
        // Same format and time-zone rules as value, applied to the end extra.
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
        try {

            String endDate=getIntent().getStringExtra("eventdateend");

            // Strips the "End:" prefix; a parse failure returns 0.
            Date d2 = f.parse(endDate.replace("End:",""));

            Calendar mydate=Calendar.getInstance(Locale.ENGLISH);

            mydate.setTime(d2);
            timeMilliseconds = mydate.getTimeInMillis();

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return timeMilliseconds;
    }


    /**
     * Returns true when WRITE_CALENDAR is granted or the device is older than Marshmallow.
     * Otherwise it requests the permission and returns false, and the grant arrives later at
     * onRequestPermissionsResult with code 123.
     */
    public boolean checkPermission()
    {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if(currentAPIVersion>=android.os.Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            {
                // When the rationale should be shown, the request is made only after the user taps
                // yes; dismissing the dialog requests nothing.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write calendar permission is necessary to write event!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(Act_Details_Event.this, new String[]{Manifest.permission.WRITE_CALENDAR}, 123);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 123);
                }
                return false;
            }else
            {
                return true;
            }
        }else{
            return true;
        }
    }


    /*
Write an event on calendar
*/
    private void writeCalendarEvent() {

        //querying for a writable calendar on the device
        ContentResolver cr = getContentResolver();
        // Util.writableCalendarId returns -1 when it finds no calendar to write to, and the method
        // stops with a toast.
        int calId = Util.writableCalendarId(cr);
        if (calId == -1) {
            Toast.makeText(this,"No calendar found",Toast.LENGTH_SHORT).show();
            return;
        }

        //for getting the timezone to set it in the calendar event
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        // Start and end are epoch milliseconds from value and value2. The event time zone is the
        // device default, the same zone used to parse them.
        values.put(CalendarContract.Events.DTSTART, value());
        values.put(CalendarContract.Events.DTEND, value2());
        values.put(CalendarContract.Events.TITLE, ettitle);
        values.put(CalendarContract.Events.DESCRIPTION, etdesc);
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

        // Without the permission the method returns silently and nothing is inserted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        try {
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            long calID = Long.parseLong(uri.getLastPathSegment());

            // Builds the calendar provider's time path with the start milliseconds appended, so a
            // calendar app opens at the event's start.
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, value());
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(builder.build());
            startActivity(intent);
        }

        catch(Exception e)
        {

            // Any exception, such as a null URI from the insert or no app to handle the view
            // Intent, ends up in this same toast.
            Toast.makeText(this,"No calendar found",Toast.LENGTH_SHORT).show();
        }
    }

    //Asks for location permission on Marshmallow and later, otherwise reads the location directly
    private void checkLocationPermission()
    {
        // On Marshmallow and later, a missing grant triggers a request whose result comes back to
        // onRequestPermissionsResult as REQUEST_WEIGHT; a granted one goes straight to the
        // tracker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {


                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_WEIGHT);

            }
            else
            {
                gps = new GPSTracker(this);
                // check if GPS enabled
                if (gps.canGetLocation()) {
                    getAddress(gps.getLatitude(), gps.getLongitude());
                }else{
                    showSettingsAlert();
                }
            }
        }
        else
        {
            // Older devices grant location at install time, so the tracker is used directly.
            gps = new GPSTracker(this);
            // check if GPS enabled
            if (gps.canGetLocation()) {
                getAddress(gps.getLatitude(), gps.getLongitude());
            }else{
                showSettingsAlert();
            }
        }
    }



    /**
     * Maps each currency to a locale that uses it, built once when the class loads.
     */
    static class Utils {
        public static SortedMap<Currency, Locale> currencyLocaleMap;
        static {
            // Keys are ordered by ISO code, and two Currency objects with the same code count as
            // the same key.
            currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }});
            // Locales with no country throw from Currency.getInstance and are skipped. When
            // several locales share a currency, the later one replaces the earlier one.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocaleMap.put(currency, locale);
                } catch (Exception e) {}
            }
        }


        /**
         * Function to get Currency Symbol
         *
         * @param currencyCode currency code like IDR(Indonesia), MYR(Malaysia), EUR, USD, etc,.
         *
         * @return currency symbol
         */
        public static String getCurrencySymbol(String currencyCode) {
            // An unknown code makes Currency.getInstance throw. The symbol is rendered for a
            // locale that uses that currency, taken from the map.
            Currency currency1 = Currency.getInstance(currencyCode);
            return currency1.getSymbol(currencyLocaleMap.get(currency1));
        }
    }


    /**
     * Reacts to the category spinner by storing the chosen name and toggling the free-text
     * category field.
     */
    public class DescItemSelectedListener implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
            // The spinner position indexes categoryList directly, so the list must be in the same
            // order as the spinner's items.
            ModelPaymentCategory item = (ModelPaymentCategory) categoryList.get(i);
            // A new category changes the service charge only on the next focus loss of the amount
            // field, since only the focus listener recomputes it.
            selectedDesc=item.getCategoryName();


            // The exact text "Miscellaneous fee" shows the free-text field and makes createPayment
            // send its content as the description.
            if (selectedDesc.equals("Miscellaneous fee")) {
                _otherText.setVisibility(View.VISIBLE);

                other_selected = true;
            } else {
                _otherText.setVisibility(View.GONE);
                other_selected = false;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * Reacts to the currency spinner, storing the chosen currency's name and code.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

            // Indexes currencyList by spinner position, so the list order must match the spinner.
            ModelCurrency item = (ModelCurrency) currencyList.get(i);

            // validate replaces this value with the currency text field before a payment, so it
            // only matters until then.
            selectedCurrency = item.getCurrencyName();

            selectedCurrencySymbol = item.getCurrencyCode();

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
