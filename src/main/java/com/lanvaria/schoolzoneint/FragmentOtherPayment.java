/*
 * Collects a one-off card payment (name, email, mobile, amount and currency), shows a breakdown
 * with a 3.25% service charge and an optional discount, then charges the card through Stripe and
 * records a subscription. onCreateView fills the fields from the fragment arguments and stored
 * preferences and starts loading the Stripe API key. The pay button runs submit, then validate,
 * then onSignupSuccess, which opens a card input dialog. That dialog's result reaches
 * onActivityResult, which runs getToken, then createPayment, then callApiAppSubscription. Static
 * fields carry the card data, token, contact details and net amount in cents from one step to the
 * next. The net amount text in the breakdown card is what gets charged, so the amount field must
 * lose focus before validate reads it.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.AddSubscriptionItem;
import com.lanvaria.schoolzoneint.Bean.ModelCurrency;
import com.lanvaria.schoolzoneint.Bean.ModelPaymentCategory;
import com.lanvaria.schoolzoneint.Bean.SettingProfileItem;
import com.lanvaria.schoolzoneint.Bean.StripeKeyItem;
import com.lanvaria.schoolzoneint.Service.GPSTracker;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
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
 * Must be hosted by MainScreen, because onAttach casts its context to that type. That host
 * supplies the title, the progress dialogs and the toast context.
 */
public class FragmentOtherPayment extends Fragment {
    Spinner _descSpinner;
    EditText _nameText, _otherText, _emailText, _mobileNumberText, _CurrencyText, _amountText;
    TextView promotionButton;
    ImageView imageView;
    AppCompatButton button;
    Spinner spinnerStudent;
    private String currencyName;
    /**
     * Read only by ItemSelectedListener, which casts the entry at the selected position to
     * ModelCurrency.
     */
    private List currencyList;
    /**
     * Backs the description spinner as ModelPaymentCategory entries, whose code is an amount and
     * whose name is a label. Entries are only ever appended, so index 0 is always the entry built
     * from the "type" argument. createPayment sends that entry's name as the description.
     */
    private List categoryList;
    /**
     * selectedCurrency is the upper-cased currency text captured by validate. selectedDesc is the
     * chosen category name, and the value "Sponsor" waives the service charge.
     */
    private String selectedCurrency, selectedCurrencySymbol, selectedDesc;
    /**
     * Copied from the fragment arguments in onCreateView. planId is later sent as the subscription
     * category of the new subscription.
     */
    private String planId, planAmount, planCurrency, paymentType;
    MainScreen activity;
    GPSTracker gps;
    private ViewPager viewpager;
    private final String Service_Charge_URL = "http://ws.service.example/vzons.asmx/GetCommissionPercent";
    private final String Payment_History_URL = "http://ws.service.example/vzons.asmx/GetPaymentHistory";

    /**
     * Volley POST target used by getCurrency.
     */
    private final String Currency_URL = "http://ws.service.example/vzons.asmx/getCurrencyJsn";
    private final String fee_URL = URLConstants.GET_FEE_URL;

    /**
     * Request codes passed to setTargetFragment and matched in onActivityResult.
     * REQUEST_GETGPSSETTINGS goes to the activity's startActivityForResult, so its result returns
     * to the activity instead of this fragment.
     */
    private static final int REQUEST_CARDINPUT = 1;
    private static final int REQUEST_GETPROMOTION = 2;
    private static final int REQUEST_GETGPSSETTINGS = 3;

    private int countResume = 0;

    private View view;

    /**
     * These are static, so they are shared by every instance and outlive the fragment.
     * onActivityResult writes the card fields and getToken reads them.
     */
    private static String cardNumber;
    private static int cardExpMonth;
    private static int cardExpYear;
    private static String cardCVC;
    /**
     * Set from the Stripe token id in getToken's success callback and sent by createPayment.
     */
    private static String stripeToken;
    private static String studentIdSpinner;
    private static String responseCode;
    private static String promotionCategory;
    /**
     * Filled by the promotion result. maxDiscount of 0 means the discount has no cap.
     */
    private static Float discountPercent;
    private static Float maxDiscount;
    /**
     * Stays null until the amount field loses focus with a description other than "Sponsor". Until
     * then the promotion branch works the percent out again itself.
     */
    private static Float serviceChargePercent;

    /**
     * Captured by validate and reused in createPayment's request.
     */
    private static String name;
    private static String mobile;
    private static String email;

    /**
     * An empty key means none has loaded yet. getToken refuses to tokenize in that case and starts
     * a new fetch.
     */
    private String stripeKey = "";
    private boolean other_selected = false;
    private List<SettingProfileItem> list = new ArrayList<SettingProfileItem>();
    /**
     * A single static client shared by all instances for the payment POST.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private SharedPreferences pref = null;
    /**
     * Net amount in cents, written by validate only when the conversion succeeds, so otherwise it
     * keeps its previous value. It is read by onSignupSuccess and createPayment.
     */
    private static int amount = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideKeyboard swallows its own exceptions, so this call is harmless when the activity or
        // its focused view is already gone.
        hideKeyboard();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any host activity that is not a MainScreen throws ClassCastException here.
            this.activity = (MainScreen) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_other_payment, container, false);
        // This store is read only by getStudentList, under the "ParentProfile" key.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);

        _nameText = (EditText) view.findViewById(R.id.input_name);
        _emailText = (EditText) view.findViewById(R.id.input_email);
        _amountText = (EditText) view.findViewById(R.id.input_amount);
        _mobileNumberText = (EditText) view.findViewById(R.id.input_mobile);
        _CurrencyText = (EditText) view.findViewById(R.id.input_Currency);
        button = (AppCompatButton) view.findViewById(R.id.btn_pay);
        promotionButton = (TextView) view.findViewById(R.id.tv_ApplyPromotion);
        _otherText = (EditText) view.findViewById(R.id.input_other);
        _descSpinner = (Spinner) view.findViewById(R.id.spinner_desc);

        activity.setTitle("Payments", false, true);
        activity.txtPowered.setVisibility(View.GONE);

        // The arguments must exist and hold all four keys. A missing key returns null and the
        // equals call throws NullPointerException. An empty value leaves the field as it was,
        // which is null on a new instance.
        if (!getArguments().getString("type").equals("")) {
            paymentType = getArguments().getString("type");
        }
        if (!getArguments().getString("id").equals("")) {
            planId = getArguments().getString("id");
        }
        // Prefills the amount from the plan. The breakdown card only fills once this field loses
        // focus.
        if (!getArguments().getString("amount").equals("")) {
            planAmount = getArguments().getString("amount");
            _amountText.setText(planAmount);

        }
        if (!getArguments().getString("currency").equals("")) {
            planCurrency = getArguments().getString("currency");
            _CurrencyText.setText(planCurrency);

        }

        // Each preference falls back to "1" when its key is missing.
        String Email = EasyPreference.with(getActivity(), "schoolzone")
                .getString("email", "1");
        String FullName = EasyPreference.with(getActivity(), "schoolzone")
                .getString("user_name", "1");
        String Mobile = EasyPreference.with(getActivity(), "schoolzone")
                .getString("mobile", "1");

        _emailText.setText(Email);
        _nameText.setText(FullName);

        // Rebuilt on every view creation. The first entry has code "0", so choosing it through
        // DescItemSelectedListener would clear the amount field.
        categoryList = new ArrayList();
        categoryList.add(new ModelPaymentCategory("0", paymentType));

        // Binds the spinner to the single starting entry. callFee rebinds it after appending fees.
        setFeeNameSpinnerAdapter();
        _descSpinner.setSelection(0);
        // Focus starts on the amount field, so the later clearFocus in submit fires the breakdown
        // listener.
        _amountText.requestFocus();

        promotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The promotion dialog needs both amount and mobile. Its choice comes back through
                // onActivityResult under REQUEST_GETPROMOTION.
                if (_amountText.getText().length() > 0 && _mobileNumberText.getText().length() > 0) {
                    FragmentManager fm = getFragmentManager();
                    Fragment_Show_Promotions dialogFragment = new Fragment_Show_Promotions();
                    dialogFragment.setTargetFragment(FragmentOtherPayment.this, REQUEST_GETPROMOTION);
                    dialogFragment.show(fm, "SchoolZoneV2");

                } else {
                    Toast.makeText(getActivity(), "Please enter all fields to apply Discount", Toast.LENGTH_SHORT).show();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first, and submit then clears focus from the amount
                // field.
                hideKeyboard();

                submit();

            }
        });


        _amountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs only when focus leaves the field, never on each keystroke.
                if (!b) {
                    // A lone "." is rejected because Float.parseFloat would throw on it. Empty
                    // text hides the breakdown card instead.
                    if (_amountText.getText().length() > 0 && !_amountText.getText().toString().equals(".")) {
                        String amount = _amountText.getText().toString();
                        if (amount != null) {
                            ((CardView) getActivity().findViewById(R.id.cardTransactionDetails)).setVisibility(View.VISIBLE);

                            // Transaction Service Charge
                            TextView tvTransactionServiceChargePercent = (TextView) getActivity().findViewById(R.id.transactionServiceChargePercent);
                            TextView tvTransactionServiceChargeAmount = (TextView) getActivity().findViewById(R.id.transactionServiceChargeAmount);
                            TextView tvTransactionAmount = (TextView) getActivity().findViewById(R.id.transactionAmount);
                            TextView tvTransactionNetAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);
                            // A null selectedDesc does not equal "Sponsor", so the charge applies
                            // by default.
                            if (!"Sponsor".equals(selectedDesc)) {
                                //TODO Hard Coded Service Charge Percent
                                tvTransactionServiceChargePercent.setText("(3.25%)");
                                serviceChargePercent = Float.parseFloat("3.25");
                                Float transactionAmount = Float.parseFloat(amount);
                                // Example: an amount of 200 gives 200 × 3.25 / 100 = 6.50, and the
                                // net shown is 206.50.
                                Float transactionServiceCharge = (transactionAmount * serviceChargePercent) / 100;
                                tvTransactionServiceChargeAmount.setText(String.format("%.2f", transactionServiceCharge));
                                Float transactionNetAmount = Float.parseFloat(_amountText.getText().toString()) + transactionServiceCharge;
                                tvTransactionNetAmount.setText(String.format("%.2f", transactionNetAmount));
                            } else {
                                tvTransactionServiceChargePercent.setText("(0.00%)");
                                tvTransactionServiceChargeAmount.setText("0.00");
                                // For "Sponsor" the net equals the entered amount and no charge is
                                // added.
                                Float transactionNetAmount = Float.parseFloat(_amountText.getText().toString());
                                tvTransactionNetAmount.setText(String.format("%.2f", transactionNetAmount));
                            }
                            // Every figure is shown with two decimals. The net text is what
                            // validate later turns into cents.
                            tvTransactionAmount.setText(String.format("%.2f", Float.parseFloat(amount)));
                        } else {
                            _amountText.setError("Invalid Amount");
                        }
                    } else {
                        ((CardView) getActivity().findViewById(R.id.cardTransactionDetails)).setVisibility(View.GONE);

                    }
                }
            }
        });

        callApiStripeKey();

        return view;
    }


    /**
     * Fetches the Stripe API key asynchronously. Only a response value of 1 stores the key, and
     * every other outcome leaves it empty.
     */
    private void callApiStripeKey() {
        String url = URLConstants.GET_STRIPE_API_KEY_URL;
        Log.e("URL", "API CALL " + url);

        // Clearing the key first means getToken cannot use an old key while this request is in
        // flight.
        stripeKey = "";

        Call<StripeKeyItem> call = RetrofitClient.getAPIInterface().sendStripeKey(url);
        RetrofitRequest<StripeKeyItem> request = new RetrofitRequest<>(call, new ResponseListener<StripeKeyItem>() {
            @Override
            public void onResponse(StripeKeyItem response, Headers headers) {
                Log.e("respond", "---->");
                if (response.response.getResponseval() == 1) {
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
        // Returns at once, and the callbacks set stripeKey later.
        request.enqueue();
    }


    /**
     * Loads the fee list for the stored school id and the given class. Each fee is appended to
     * categoryList as (Amount, FeeName). "Others" with code "0" is then appended whether or not
     * fees were found, and the spinner is rebound. Each call appends again, so calling twice
     * repeats the entries.
     */
    private void callFee(String classId) {
        String schoolid = EasyPreference.with(getActivity(), "schoolzone")
                .getString("school_id", "1");

        // Parameters are concatenated straight onto fee_URL, and classId is not encoded.
        NetworkJSONLoader networkJSONLoader = new NetworkJSONLoader(getContext(), (fee_URL + "schoolid=" + schoolid+"&classid="+classId));
        networkJSONLoader.requestJSONObject(new NetworkJSONLoader.VolleyCallbackObject() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("SCZ", "Success: " + response.toString());
                try {
                    // ResponseVal is compared as the string "1". Any other value shows "No Fee
                    // Found" and still adds "Others".
                    if (response.getJSONObject("Response").getString("ResponseVal").equals("1")) {
                        JSONArray arrayFeeList = new JSONArray();
                        arrayFeeList = response.getJSONArray("FeeList");
                        for (int i = 0; i < arrayFeeList.length(); i++) {
                            JSONObject jsonObjectFees = new JSONObject();
                            jsonObjectFees = arrayFeeList.getJSONObject(i);
                            String amount = jsonObjectFees.getString("Amount");
                            String feeName = jsonObjectFees.getString("FeeName");

                            categoryList.add(new ModelPaymentCategory(amount, feeName));
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Fee Found", Toast.LENGTH_SHORT).show();
                    }
                    categoryList.add(new ModelPaymentCategory("0", "Others"));

                    setFeeNameSpinnerAdapter();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                Log.d("SCZ", "Error: " + result);
                // Skips the dialog once the fragment is detached, since getString and getContext
                // need a host.
                if (getActivity() == null) {
                    return;
                }

                LovelyInfoDialog lovelyInfoDialog = new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd));

                lovelyInfoDialog.show();
            }
        }, true);
    }

    /**
     * Builds a new adapter over the current categoryList, so the spinner reflects every entry
     * appended so far.
     */
    private void setFeeNameSpinnerAdapter() {
        ArrayAdapter<ModelPaymentCategory> branchesAdapter = new ArrayAdapter<ModelPaymentCategory>(getActivity(),
                R.layout.spinner_item, categoryList);
        branchesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branchesAdapter.notifyDataSetChanged();
        _descSpinner.setAdapter(branchesAdapter);
    }

    /**
     * Parses the cached parent profile's "Students" array into SettingProfileItem objects. If the
     * profile is missing, new JSONObject("") throws before the list is created, so the method
     * returns null. A missing key in any student stops the loop and returns only the students
     * parsed before it.
     */
    private List<SettingProfileItem> getStudentList() {
        String parentProfile = pref.getString("ParentProfile", "");
        JSONArray arrayChildren = null;
        SettingProfileItem profileItem = null;
        List<SettingProfileItem> list = null;
        try {
            arrayChildren = new JSONObject(parentProfile).getJSONArray("Students");
            list = new ArrayList<SettingProfileItem>();
            for (int i = 0; i < arrayChildren.length(); i++) {
                profileItem = new SettingProfileItem();
                profileItem.setSchoolId(arrayChildren.getJSONObject(i).getString("School_id"));
                profileItem.setSchoolName(arrayChildren.getJSONObject(i).getString("School_Name"));
                profileItem.setFirstName(arrayChildren.getJSONObject(i).getString("FirstName"));
                profileItem.setMiddleName(arrayChildren.getJSONObject(i).getString("MiddleName"));
                profileItem.setLastName(arrayChildren.getJSONObject(i).getString("LastName"));
                profileItem.setFatherName(arrayChildren.getJSONObject(i).getString("FatherName"));
                profileItem.setMotherName(arrayChildren.getJSONObject(i).getString("MotherName"));
                profileItem.setParentMobile(arrayChildren.getJSONObject(i).getString("ParentMobile"));
                profileItem.setParentEmail(arrayChildren.getJSONObject(i).getString("ParentEmail"));
                profileItem.setDob(arrayChildren.getJSONObject(i).getString("DOB"));
                profileItem.setGender(arrayChildren.getJSONObject(i).getString("Gender"));
                profileItem.setProfileImage(arrayChildren.getJSONObject(i).getString("ProfileImage"));
                profileItem.setParentId(arrayChildren.getJSONObject(i).getString("ParentID"));
                profileItem.setClassName(arrayChildren.getJSONObject(i).getString("ClassName"));
                profileItem.setSchoolAddress(arrayChildren.getJSONObject(i).getString("SchoolAddress"));
                profileItem.setSchoolLogo(arrayChildren.getJSONObject(i).getString("SchoolLogo"));
                profileItem.setStudentId(arrayChildren.getJSONObject(i).getString("Student_id"));
                profileItem.setClassId(arrayChildren.getJSONObject(i).getString("Class_Id"));
                profileItem.setRollNo(arrayChildren.getJSONObject(i).getString("RollNumber"));

                list.add(profileItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * POSTs the country code as a form parameter through Volley. Each element's "currencyname" is
     * written to the currency field, so the last element wins. An empty array leaves the field
     * unchanged.
     */
    private void getCurrency(final String countryCode) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Currency_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray arrayCurrencyList = new JSONArray(response);
                            for (int i = 0; i < arrayCurrencyList.length(); i++) {
                                JSONObject jsonObjectSubscription = null;
                                // A bad element is skipped on its own, and the loop goes on to the
                                // next.
                                try {
                                    jsonObjectSubscription = arrayCurrencyList.getJSONObject(i);
                                    _CurrencyText.setText(jsonObjectSubscription.getString("currencyname"));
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_code", countryCode);
                return params;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "currency");
    }

    /**
     * Offers to open the system location settings. Because the intent starts from the activity,
     * its result is delivered to the activity, not to this fragment's onActivityResult.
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
        if (!validate()) {
            onSubmitFailed();
            return;
        }


        // Blocks repeat taps while the card dialog is opened. onSignupSuccess and onSubmitFailed
        // turn the button back on.
        button.setEnabled(false);


        onSignupSuccess();
    }


    /**
     * Turns the currency code into its display symbol and opens the Stripe card dialog with the
     * amount in cents and that symbol. Currency.getInstance throws for codes that are not ISO
     * 4217, which is caught here as "Invalid Currency". Example: typing "usd" becomes "USD" in
     * validate and is accepted.
     */
    public void onSignupSuccess() {
        try {
            selectedCurrencySymbol = Utils.getCurrencySymbol(selectedCurrency);
            Bundle bundle = new Bundle();
            bundle.putInt("amount", amount);
            bundle.putString("currency", selectedCurrencySymbol);
            FragmentManager fm = getFragmentManager();
            FragmentStripeCardInputWidget dialogFragment = new FragmentStripeCardInputWidget();
            dialogFragment.setArguments(bundle);
            // The card dialog returns its data to onActivityResult under REQUEST_CARDINPUT.
            dialogFragment.setTargetFragment(FragmentOtherPayment.this, REQUEST_CARDINPUT);
            dialogFragment.show(fm, "Stripe Payment");

            // Re-enabled as soon as the dialog is shown, so the button is usable again while the
            // card is entered.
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
     * Captures every field and sets or clears each error without stopping early, so all problems
     * show at once. Cents are computed only when both the amount and the mobile checks pass.
     */
    public boolean validate() {
        boolean valid = true;

        name = _nameText.getText().toString();
        email = _emailText.getText().toString();
        mobile = _mobileNumberText.getText().toString();
        // Upper-casing lets lower-case input such as "eur" match the ISO code "EUR" in
        // Currency.getInstance.
        selectedCurrency = _CurrencyText.getText().toString().toUpperCase();
        String strAmount = _amountText.getText().toString();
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
        // The same empty and "." rules as the focus listener, so anything that passes here has
        // already filled the breakdown.
        if (strAmount.isEmpty() || strAmount.equals(".")) {
            _amountText.setError("Enter Amount.");
            valid = false;
        } else if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {
            // The charged figure is read from the breakdown's net text, which includes service
            // charge and discount, not from the typed amount.
            TextView transactionNetAmount = (TextView) view.findViewById(R.id.transactionNetAmount);
            // Net amount in cents
            try {
                amount = Util.amountInCents(transactionNetAmount.getText().toString());
                _amountText.setError(null);
            } catch (NumberFormatException e) {
                _amountText.setError("Enter Amount.");
                valid = false;
            }
        }
        // Checked again on its own so the mobile error is set or cleared even when the amount
        // branch above did not reach it.
        if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {
            _mobileNumberText.setError(null);
        }

        // Only emptiness is checked here. Whether the code is a real currency is found out in
        // onSignupSuccess.
        if (selectedCurrency.isEmpty()) {
            _CurrencyText.setError("Enter Valid Currency.");
            valid = false;
        } else {
            _CurrencyText.setError(null);
        }
        return valid;
    }

    /**
     * Handles results only when they are RESULT_OK, and expects a non-null data intent for both
     * cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CARDINPUT:
                    cardNumber = data.getStringExtra("cardNumber");
                    // Missing extras fall back to 0, which Card.validateCard then rejects as an
                    // expiry.
                    cardExpMonth = data.getIntExtra("cardExpMonth", 0);
                    cardExpYear = data.getIntExtra("cardExpYear", 0);
                    cardCVC = data.getStringExtra("cardCVC");
                    getToken();
                    break;
                case REQUEST_GETPROMOTION:
                    String strAmount = _amountText.getText().toString();
                    promotionCategory = data.getStringExtra("promotionCategory");
                    discountPercent = data.getFloatExtra("discountPercent", 0);
                    maxDiscount = data.getFloatExtra("maxDiscount", 0);
                    ((CardView) getActivity().findViewById(R.id.cardTransactionDetails)).setVisibility(View.VISIBLE);
                    TextView transactionDiscountPercent = (TextView) getActivity().findViewById(R.id.transactionDiscountPercent);
                    TextView transactionDiscount = (TextView) getActivity().findViewById(R.id.transactionDiscount);
                    transactionDiscount.setVisibility(View.VISIBLE);
                    TextView transactionDiscountAmount = (TextView) getActivity().findViewById(R.id.transactionDiscountAmount);
                    transactionDiscountPercent.setVisibility(View.VISIBLE);
                    transactionDiscountPercent.setText("(" + discountPercent + "%)");
                    // Example: an amount of 200 with 10% gives a discount of 20. If maxDiscount is
                    // 15, the cap lowers it to 15.
                    Float transactionDiscountAmt = (Float.parseFloat(strAmount) * discountPercent) / 100;
                    if (maxDiscount > 0 && transactionDiscountAmt > maxDiscount) {
                        transactionDiscountAmt = maxDiscount;
                    }
                    transactionDiscountAmount.setText(String.format("%.2f", transactionDiscountAmt));
                    // resetInput sets this label back to "APPLY DISCOUNT".
                    promotionButton.setText("DISCOUNT APPLIED");
                    // Set Net Amount After Discount Applied
                    TextView tvTransactionNetAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);
                    // Uses the stored percent if the focus listener already set one. Otherwise it
                    // picks 0 for "Sponsor" and 3.25 for anything else.
                    float serPercent = serviceChargePercent != null ? serviceChargePercent : ("Sponsor".equals(selectedDesc) ? 0f : Float.parseFloat("3.25"));
                    Float serviceAmt = (Float.parseFloat(_amountText.getText().toString()) * serPercent) / 100;
                    // Example: 200 + 6.50 − 15 = 191.50. That net text is what validate converts
                    // to cents.
                    Float netAmt = (Float.parseFloat(_amountText.getText().toString()) + serviceAmt) - transactionDiscountAmt;
                    tvTransactionNetAmount.setText(String.format("%.2f", netAmt));
                    break;
            }
        }
    }

    /**
     * Needs a loaded API key. Without one it shows a message and starts a fetch, and the user has
     * to submit again.
     */
    private void getToken() {
        if (stripeKey == null || stripeKey.isEmpty()) {
            Toast.makeText(getActivity().getApplicationContext(), "Payment service unavailable. Please try again.", Toast.LENGTH_LONG).show();
            callApiStripeKey();
            return;
        }
        Card paymentMethodCard = new Card(cardNumber, cardExpMonth, cardExpYear, cardCVC);

        // These two results are discarded, and only validateCard decides whether tokenizing goes
        // ahead.
        paymentMethodCard.validateNumber();
        paymentMethodCard.validateCVC();

        if (!paymentMethodCard.validateCard()) {
            Toast.makeText(getActivity().getApplicationContext(), "Invalid Card Data.", Toast.LENGTH_LONG).show();
        } else {
            // Dismissed in both callbacks before anything else runs.
            final ProgressDialog progress = new ProgressDialog(activity);
            progress.show();
            Stripe stripe = new Stripe(getActivity().getApplicationContext(), stripeKey);
            stripe.createToken(paymentMethodCard, new TokenCallback() {
                @Override
                public void onSuccess(Token token) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // The token id is kept in the static field for createPayment, which runs right
                    // away.
                    stripeToken = token.getId();
                    createPayment();
                }

                @Override
                public void onError(Exception error) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // Skips the toast once the fragment is detached.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getContext(),
                            "ERROR!",
                            Toast.LENGTH_LONG
                    ).show();

                }
            });
        }
    }


    /**
     * Posts the charge with every value in the URL query and empty form parameters. Does nothing
     * when no host activity is attached. String values are URI-encoded, while the cents amount is
     * appended as a plain integer. studentid is sent with no value.
     */
    private void createPayment() {

        if (activity != null) {
            RequestParams params = new RequestParams();

            String schoolid = EasyPreference.with(activity,"schoolzone")
                    .getString("school_id", "1");
            String userId = EasyPreference.with(getActivity(), "schoolzone")
                    .getString("user_id", "1");
            // The description always comes from the first category entry, the "type" argument,
            // whatever the spinner shows.
            ModelPaymentCategory modelPaymentCategory = (ModelPaymentCategory) categoryList.get(0);
            String categoryName = modelPaymentCategory.getCategoryName();

            String url = URLConstants.ADD_PAYMENT_URL + "school_id=" + Uri.encode(schoolid) +
                    "&paymentamount=" + amount +
                    "&stripeToken=" + Uri.encode(stripeToken) +
                    "&studentid=" +
                    "&userid=" + Uri.encode(userId) +
                    "&description=" + Uri.encode(categoryName) +
                    "&currency=" + Uri.encode(selectedCurrency) +
                    "&mobilenumber=" + Uri.encode(mobile) +
                    "&stripeEmail=" + Uri.encode(email);

            Log.e("URL", "" + URLConstants.ADD_PAYMENT_URL);

            // Shown in onStart and dismissed at the start of both the success and failure
            // handlers.
            final ProgressDialog pDialog = new ProgressDialog(activity);
            client.post(url, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    pDialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Hide Progress Dialog
                    super.onSuccess(statusCode, headers, response);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("LOG", "---> " + response.toString());

                    // Stays 0 if the Response object or its value is missing, and 0 is treated as
                    // a failed payment.
                    int responseVal = 0;
                    try {
                        responseVal = response.getJSONObject("Response").getInt("ResponseVal");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A success chains to callApiAppSubscription with the server's TransactionId.
                    // If that key is missing, the error is only printed.
                    if (responseVal == 1) {
                        // No Error !
                        try {
                            callApiAppSubscription(response.getString("TransactionId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        LovelyInfoDialog lovelyInfoDialog = new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Failed!")
                                .setMessage("Payment is not success.");

                        lovelyInfoDialog.show();
                    }
                    try {
                        // The toast appears only when "Response" is absent from the reply.
                        responseCode = response.getString("Response");
                    } catch (JSONException e) {
                        Toast.makeText(activity.getApplicationContext(), "Error: Payment Not Done." + e, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both success and failure replies. It clears the mobile number,
                    // resets the promotion label and hides the breakdown.
                    resetInput();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // After detaching, the dialog and resetInput cannot run, because both use the
                    // host.
                    if (getActivity() == null) {
                        return;
                    }
                    resetInput();
                    LovelyInfoDialog lovelyInfoDialog = new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Failed!")
                            .setMessage("Payment is not success.");

                    lovelyInfoDialog.show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                    // The JSON-error variant forwards to the string variant so both share one
                    // cleanup path. A null errorResponse becomes the text "null".
                    onFailure(statusCode, headers, String.valueOf(errorResponse), error);
                }

                // Left empty, so retries happen with no visible feedback.
                @Override
                public void onRetry(int retryNo) {
                }
            });
        }
    }

    /**
     * Registers the subscription for planId using the payment's transaction id, with an empty
     * promotion id. A response value of 1 updates Constant.PRE_USER_ACTIVE and shows the expiry
     * date. Anything else shows an error toast.
     */
    private void callApiAppSubscription(String transactionId) {

        String schoolid = EasyPreference.with(getActivity(), "schoolzone")
                .getString("school_id", "1");
        String userId = EasyPreference.with(getActivity(), "schoolzone")
                .getString("user_id", "1");
        String url = URLConstants.ADD_SUBSCRIPTION_URL + "schoolid=" + schoolid +
                "&parentid=" + userId +
                "&subscriptioncategoryid=" + planId +
                "&promotionid=" + "" +
                "&transactionid=" + transactionId;

        Log.e("URL", "API CALL " + url);

        Call<AddSubscriptionItem> call = RetrofitClient.getAPIInterface().sendAddSubscription(url);
        RetrofitRequest<AddSubscriptionItem> request = new RetrofitRequest<>(call, new ResponseListener<AddSubscriptionItem>() {
            @Override
            public void onResponse(AddSubscriptionItem response, Headers headers) {
                Log.e("respond", "---->");

                if (response.response.responseval == 1) {

                    Constant.PRE_USER_ACTIVE = response.getUseractive();
                    String expirationDate = response.expirationdate;
                    try {
                        // Parsing and then formatting with the same pattern turns the server text
                        // into zero-padded dd-MM-yyyy. If parsing fails, the raw text is shown
                        // unchanged.
                        Date dt1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(response.expirationdate);
                        expirationDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(dt1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new LovelyStandardDialog(getActivity())
                            .setTopColorRes(R.color.colorPrimary)
                            .setIcon(R.drawable.ic_cast_connected_white_36dp)
                            .setTitle("Payment Successfully!")
                            .setMessage("Your Subscription expires on " + expirationDate)
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK swaps in FragmentHome on the back stack and bumps the
                                    // shared fragment counter, just as loadFragment does.
                                    FragmentTransaction transaction = (getActivity()).getSupportFragmentManager().
                                            beginTransaction();
                                    transaction.replace(R.id.fragmentContainer, new FragmentHome(), "Home");
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                    Functions.iNumberOfLoadedFragments++;
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(getActivity(), "Error! Subscription Not Completed.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                Log.e("respond", "error ---->");
                // The attached activity field supplies the toast context here, not getActivity().
                Toast.makeText(activity, "Error! Subscription Not Completed.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
                Toast.makeText(activity, "Error! Subscription Not Completed.", Toast.LENGTH_SHORT).show();
            }
        });
        request.enqueue();
    }


    /**
     * Leaves name, email, amount and currency as they were. It needs an attached activity to find
     * the breakdown card.
     */
    private void resetInput() {

        _mobileNumberText.setText(null);
        promotionButton.setText("APPLY DISCOUNT");
        ((CardView) getActivity().findViewById(R.id.cardTransactionDetails)).setVisibility(View.GONE);
    }

    /**
     * Any failure, such as no focused view or no attached activity, is silently ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A positive category code is put into the amount field, and a code of "0" clears it. Choosing
     * "Others" shows the free-text field. Focus then moves back to the amount field, so leaving it
     * again refreshes the breakdown. A code that is not numeric makes Double.parseDouble throw.
     */
    public class DescItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView parent, View v, int position, long id) {
            ModelPaymentCategory modelPaymentCategory = (ModelPaymentCategory) categoryList.get(position);
            if (Double.parseDouble(modelPaymentCategory.getCategoryCode()) > 0) {
                _amountText.setText(modelPaymentCategory.getCategoryCode());
            } else {
                _amountText.setText("");
            }
            selectedDesc = modelPaymentCategory.getCategoryName();
            if (selectedDesc.equals("Others")) {
                _otherText.setVisibility(View.VISIBLE);
                other_selected = true;
            } else {
                _otherText.setVisibility(View.GONE);
                other_selected = false;
            }
            _amountText.requestFocus();

        }

        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Copies the chosen ModelCurrency's name into selectedCurrency and its code into
     * selectedCurrencySymbol.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView parent, View v, int position, long id) {
            ModelCurrency currencyDetail1 = (ModelCurrency) currencyList.get(position);
            selectedCurrency = currencyDetail1.getCurrencyName();
            selectedCurrencySymbol = currencyDetail1.getCurrencyCode();

        }

        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Replaces the main container with the given fragment, pushes it on the back stack and counts
     * it in Functions.iNumberOfLoadedFragments.
     */
    private void loadFragment(Fragment fragment, String Tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, Tag);
        transaction.addToBackStack(null);
        transaction.commit();
        Functions.iNumberOfLoadedFragments++;
    }

    /**
     * Maps each Currency to a locale that uses it, built once when the class loads and ordered by
     * currency code. When several locales share a currency, the one enumerated last is kept, since
     * put replaces the value.
     */
    static class Utils {

        static public SortedMap<Currency, Locale> currencyLocaleMap = new TreeMap<Currency, Locale>(
                new Comparator<Currency>() {
                    public int compare(Currency c1, Currency c2) {
                        return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                    }
                });

        static {
            // Locales without a country make Currency.getInstance throw, and those locales are
            // skipped.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocaleMap.put(currency, locale);
                } catch (Exception exc) {
                    // No currency for this locale
                }
            }
        }

        public static String getCurrencySymbol(String currencyCode) {
            // An unknown code throws IllegalArgumentException. A valid code with no locale in the
            // map passes null to getSymbol, which throws NullPointerException. onSignupSuccess
            // catches both.
            Currency currency = Currency.getInstance(currencyCode);
            String symbol = currency.getSymbol(currencyLocaleMap.get(currency));
            return symbol;
        }
    }


}
