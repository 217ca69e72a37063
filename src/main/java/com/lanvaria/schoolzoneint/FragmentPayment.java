/*
 * Collects a school fee payment from a parent and charges it by card. The student spinner is built
 * from a parent profile stored in preferences, and each student choice fetches that class's fee
 * types. Leaving the amount field computes a service charge and net amount, and an applied
 * promotion recomputes that net. The device location's country code looks up a currency name.
 * Submitting follows one chain: validate turns the net-amount text into the static amount, the
 * card dialog's result reaches getToken, and a Stripe token reaches createPayment. Static fields
 * carry the payment values between these steps.
 */
package com.lanvaria.schoolzoneint;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lanvaria.schoolzoneint.Bean.ModelCurrency;
import com.lanvaria.schoolzoneint.Bean.ModelPaymentCategory;
import com.lanvaria.schoolzoneint.Bean.SettingProfileItem;
import com.lanvaria.schoolzoneint.Bean.StripeKeyItem;
import com.lanvaria.schoolzoneint.Service.GPSTracker;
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

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class FragmentPayment extends Fragment {
    /**
     * Request codes for the dialogs that report back through setTargetFragment and
     * onActivityResult, and for the location-settings intent.
     */
    private static final int REQUEST_CARDINPUT=1;
    private static final int REQUEST_GETPROMOTION=2;
    private static final int REQUEST_GETGPSSETTINGS=3;
    /**
     * These payment values are static, so they are shared by every instance of this fragment and
     * outlive a recreated view. validate, onActivityResult and getToken write them, and
     * createPayment reads them.
     */
    private static String name; private static String email;
    private static String mobile; private static String studentIdSpinner;
    private static String responseCode; private static String stripeToken;
    /**
     * Set only by the amount focus listener on a non-Sponsor fee. It is null until then, so the
     * promotion branch of onActivityResult supplies its own fallback.
     */
    private static Float serviceChargePercent;
    private static Float discountPercent; private static Float maxDiscount;
    private static String promotionCategory;
    private static int cardExpMonth; private static int cardExpYear;
    private static String cardNumber; private static String cardCVC;

    /**
     * One shared loopj client serves every createPayment post.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Net amount in the smallest currency unit. validate sets it from the net-amount text, and
     * both the card dialog arguments and the AddPayment query send it.
     */
    private static int amount = 0;
    EditText _nameText, _emailText, _amountText, _mobileNumberText,
            _CurrencyText,_otherText;
    AppCompatButton button; MainScreen activity;
    Spinner _descSpinner,spinnerStudent;
    /**
     * Name of the chosen fee category. DescItemSelectedListener sets it, validate compares it to
     * the placeholder, and createPayment sends it as the description.
     */
    private String selectedDesc;
    ImageView imageView;
    TextView promotionButton;
    GPSTracker gps;

    private String selectedCurrency;
    private String selectedCurrencySymbol;
    private List currencyList;
    private List categoryList;
    private String currencyName;
    private ViewPager viewpager;
    private View view;
    private TextView topL,noteBelowL;
    private final String Service_Charge_URL = "http://ws.legacy.example/vzons.asmx/GetCommissionPercent";
    private final String Payment_History_URL = "http://ws.legacy.example/vzons.asmx/GetPaymentHistory";
    private final String Currency_URL = "http://ws.legacy.example/vzons.asmx/getCurrencyJsn";
    private final String fee_URL = URLConstants.GET_FEE_URL;
    /**
     * Counts how many times onResume has run.
     */
    private int countResume=0;
    /**
     * Empty until callApiStripeKey gets a response with ResponseVal 1. getToken refuses to
     * tokenize while it is empty.
     */
    private String stripeKey="";
    /**
     * True while the "Others" fee is chosen. createPayment then sends the free-text field instead
     * of the fee name.
     */
    private boolean other_selected = false;
    private  List<SettingProfileItem> list;
    /**
     * Assigned in onCreateView, so getStudentList works only after that point.
     */
    private SharedPreferences pref=null;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentPayment() {
        list = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideKeyboard swallows its own exceptions, so this is harmless even when nothing has
        // focus.
        hideKeyboard();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any host Activity that is not a MainScreen. The
        // fragment relies on MainScreen's setTitle, tool_imgShare and txtPowered.
        if (context instanceof Activity)
            activity = (MainScreen) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This tracker is replaced later by checkPermission, onRequestPermissionsResult and
        // onResume.
        gps = new GPSTracker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Holds the ParentProfile JSON that getStudentList parses.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        _nameText = (EditText) view.findViewById(R.id.input_name);
        _emailText = (EditText) view.findViewById(R.id.input_email);
        _amountText = (EditText) view.findViewById(R.id.input_amount);
        _mobileNumberText = (EditText) view.findViewById(R.id.input_mobile);
        _CurrencyText = (EditText) view.findViewById(R.id.input_Currency);
        button = view.findViewById(R.id.btn_pay);
        promotionButton = view.findViewById(R.id.tv_ApplyPromotion);
        _otherText = (EditText) view.findViewById(R.id.input_other);
        _descSpinner = view.findViewById(R.id.spinner_desc);
        spinnerStudent= view.findViewById(R.id.spinner_student);
        topL=(TextView) view.findViewById(R.id.textView);
        noteBelowL=(TextView)view.findViewById(R.id.noteBelowL);
        // A stored language value of "2" selects the alternate-language labels below. Any other
        // value, including the default "0", keeps the English labels.
        if(EasyPreference.with(getActivity(),"schoolzone").getString("language","0").equalsIgnoreCase("2"))
        {
           activity.setTitle("পৰিশোধ",true,true);
            topL.setText("পৰিশোধৰ তথ্য");
            promotionButton.setText("\u09aa\u09cd\u09b0\u099a\u09be\u09f0 \u09aa\u09cd\u09f0\u09af\u09bc\u09cb\u0997 \u0995\u09f0\u0995");
            noteBelowL.setText("\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09a8\u09cb\u099f \u0995\u09f0\u0995: \u09aa\u09cd\u09f0\u09a4\u09df\u09c7\u0995 \u09ac\u09bf\u09a8\u09bf\u09ae\u09af\u09bc\u0995\u09f0\u09a3 \u0995\u09f0\u09be\u09f0 \u09ac\u09be\u09ac\u09c7 \u09e9.\u09e8\u09eb% \u09b8\u09c7\u09f1\u09be \u0995\u09f0 \u09b2\u09c1\u09f1\u09be \u099c\u09be\u09ac");

        }else {
            activity.setTitle("Payments", true, true);
            topL.setText("Payment Information");
            promotionButton.setText("Apply Discount");
            noteBelowL.setText("Please note: There will be a 3.25% service charge for each transaction");
        }
        // The toolbar's share icon is repurposed to open payment history. Opening it also clears
        // this form.
        activity.tool_imgShare.setImageResource(R.drawable.ic_paymenthistory);
        activity.txtPowered.setVisibility(View.GONE);
        activity.tool_imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new FragmentPaymentHistory(),"PAYMENTHISTORY");
                resetInput();
                hideKeyboard();
            }
        });
        // Missing preferences fall back to "1", which would be prefilled as is.
        String mail = EasyPreference.with(getActivity(), "schoolzone").getString("email", "1");
        String user_name = EasyPreference.with(getActivity(), "schoolzone").getString("user_name", "1");
        EasyPreference.with(getActivity(), "schoolzone").getString("mobile", "1");
        _emailText.setText(mail);
        _nameText.setText(user_name);
        // Before a student is picked, the fee list holds only the placeholder at index 0 and
        // "Others". validate rejects the placeholder by its name.
        categoryList = new ArrayList();
        categoryList.add(new ModelPaymentCategory("0","Select fee type"));
        categoryList.add(new ModelPaymentCategory("0","Others"));
        setFeeNameSpinnerAdapter();
        // Spinner reports its initial selection after layout, so DescItemSelectedListener also
        // runs for the placeholder and sets selectedDesc to "Select fee type".
        _descSpinner.setSelection(0);
        _descSpinner.setOnItemSelectedListener(new DescItemSelectedListener());

        // These are parallel lists. res starts with the "Select Student" placeholder, so the
        // student at res index i+1 has its ids at classId and studentId index i.
        final ArrayList res = new ArrayList();
        final ArrayList classId = new ArrayList();
        final ArrayList studentId = new ArrayList();
        list = new ArrayList<>();
        // Returns null when the stored profile is missing or not valid JSON. The null check below
        // then leaves only the placeholder.
        list = getStudentList();
        res.add("Select Student");
        if(list!=null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                // The display name is first, middle and last name joined by single spaces.
                res.add(list.get(i).getFirstName()+" "+list.get(i).getMiddleName()+" "+list.get(i).getLastName());
                classId.add(list.get(i).getClassId());
                studentId.add(list.get(i).getStudentId());
            }
        }

        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getActivity(),R.layout.spinner_item,res);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStudent.setAdapter(arrayAdapter);

        spinnerStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value=parent.getItemAtPosition(position).toString();
                // The position is recovered by text. indexOf returns the first match, so with
                // duplicate display names the first student's ids are used.
                int index_value=res.indexOf(value);
                // Selecting the placeholder (index 0) does nothing, so the previous student id and
                // fee list stay as they were.
                if (index_value>0){
                    studentIdSpinner=""+studentId.get(index_value-1);
                    // The fee list is cut back to the placeholder before the fetch, so a previous
                    // class's fees do not linger. callFee then appends the new fees and "Others".
                    categoryList = new ArrayList();
                    categoryList.add(new ModelPaymentCategory("0","Select fee type"));
                    setFeeNameSpinnerAdapter();
                    String class_Id=(String)classId.get(index_value-1);
                    callFee(class_Id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        promotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The promotion dialog opens only when the amount, student, fee type and mobile
                // number are all filled in. Its result comes back through onActivityResult with
                // REQUEST_GETPROMOTION.
                if (_amountText.getText().length() > 0 && spinnerStudent.getSelectedItemPosition() != 0 && _descSpinner.getSelectedItemPosition()!= 0 && _mobileNumberText.getText().length() > 0) {
                    FragmentManager fm = getFragmentManager();
                    Fragment_Show_Promotions promotionsDialog = new Fragment_Show_Promotions();
                    promotionsDialog.setTargetFragment(FragmentPayment.this, REQUEST_GETPROMOTION);
                    promotionsDialog.show(fm, "SchoolZoneV2");
                } else {
                    Toast.makeText(getActivity(), "Please select all fields to apply Discount", Toast.LENGTH_SHORT).show();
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

        // When the amount field loses focus, this listener fills the transaction card. For a
        // non-Sponsor fee of 100, the charge is 100 × 3.25 / 100 = 3.25 and the net is 103.25. A
        // Sponsor fee shows a 0.00 charge and a net equal to the amount.
        _amountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    // A lone "." is excluded because Float.parseFloat(".") throws
                    // NumberFormatException.
                    if ((_amountText.getText().length() > 0) && !_amountText.getText().toString().equals(".")) {
                        String enteredAmount = _amountText.getText().toString();
                        if (enteredAmount != null) {
                            CardView cardViewTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                            cardViewTransactionDetails.setVisibility(View.VISIBLE);
                            TextView transactionServiceChargePercent = (TextView) getActivity().findViewById(R.id.transactionServiceChargePercent);
                            TextView transactionServiceChargeAmount = (TextView) getActivity().findViewById(R.id.transactionServiceChargeAmount);
                            TextView transactionAmount = (TextView) getActivity().findViewById(R.id.transactionAmount);
                            TextView transactionNetAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);

                            // Writing the literal first keeps this false, not throwing, when
                            // selectedDesc is still null.
                            if (!"Sponsor".equals(selectedDesc)) {
                                transactionServiceChargePercent.setText("(3.25%)");
                                // Stored in the static field so the promotion calculation in
                                // onActivityResult uses the same percentage.
                                serviceChargePercent = Float.parseFloat("3.25");
                                Float serviceCharge = (Float.parseFloat(enteredAmount) * serviceChargePercent) / 100;
                                transactionServiceChargeAmount.setText(String.format("%.2f",serviceCharge));
                                Float netAmount = serviceCharge + Float.parseFloat(_amountText.getText().toString());
                                transactionNetAmount.setText(String.format("%.2f",netAmount));
                             } else {
                              transactionServiceChargePercent.setText("(0.00%)");
                              transactionServiceChargeAmount.setText("0.00");
                              Float netAmount = Float.parseFloat(_amountText.getText().toString());
                              transactionNetAmount.setText(String.format("%.2f",netAmount));
                             }
                            transactionAmount.setText(String.format("%.2f",Float.parseFloat(enteredAmount)));
                        } else {
                            _amountText.setError("Invalid Amount");
                        }
                    } else {
                        // An empty amount, or just ".", hides the transaction card.
                        CardView cardViewTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                        cardViewTransactionDetails.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The location lookup that fills the currency field and the Stripe key fetch both start as
        // soon as the view is built.
        checkPermission();
        callApiStripeKey();
        return view;
    }

    /**
     * Clears stripeKey before the request, so an older key is never used while a fetch is in
     * flight. Only a response with ResponseVal 1 stores a key. Errors and failures are just logged
     * and leave the key empty, and getToken calls this again when it finds it empty.
     */
    private void callApiStripeKey() {
        String url = "https://api.payments.example/api/GetStripeAPIKey";
         Log.e("URL", "API CALL " + url);
        stripeKey="";
        Call<StripeKeyItem> call = RetrofitClient.getAPIInterface().sendStripeKey(url);
        RetrofitRequest<StripeKeyItem> retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<StripeKeyItem>() {
            @Override
            public void onResponse(StripeKeyItem stripeKeyItem, Headers headers) {
                Log.e("respond", "---->");
                if (stripeKeyItem.response.getResponseval() == 1) {
                    stripeKey= stripeKeyItem.stripeapikey;
                }else {
                    stripeKey="";
                }

            }

            @Override
            public void onError(String errorString) {
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable te) {
                Log.e("respond", "failure ---->");
            }
        });
        retrofitRequest.enqueue();
    }

    /**
     * Fetches the fee list for one class of the stored school. Both ids are URL-encoded into the
     * query. Each FeeList entry becomes a category whose code is the fee amount. "Others" is
     * appended whether or not fees were found, and the adapter is then rebuilt.
     */
    private void callFee(String class_Id) {
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        String fullURL = fee_URL +"schoolid="+encodeQueryValue(schoolId)+"&classid="+encodeQueryValue(class_Id);
        NetworkJSONLoader networkJSONLoader = new NetworkJSONLoader(getContext(), fullURL);
        networkJSONLoader.requestJSONObject(new NetworkJSONLoader.VolleyCallbackObject() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.d("SCZ", "Success: " + result.toString());
                try {

                    // ResponseVal is compared as the string "1". Any other value shows "No Fee
                    // Found" but still appends "Others".
                    if(result.getJSONObject("Response").getString("ResponseVal").equals("1")){
                        JSONObject jsnObjeResponse;
                        JSONArray jsnArrayFeeList = new JSONArray();

                        jsnArrayFeeList = result.getJSONArray("FeeList");

                        for (int i = 0; i < jsnArrayFeeList.length(); i++) {
                            jsnObjeResponse = new JSONObject();
                            jsnObjeResponse = jsnArrayFeeList.getJSONObject(i);
                            String feeName = jsnObjeResponse.getString("FeeName");
                            String feeAmount = jsnObjeResponse.getString("Amount");
                            // ModelPaymentCategory takes the amount as its code and the fee name
                            // as its name. DescItemSelectedListener parses that code as a number
                            // to prefill the amount.
                            categoryList.add(new ModelPaymentCategory(feeAmount, feeName));
                        }

                    }else {
                        Toast.makeText(getActivity(), "No Fee Found", Toast.LENGTH_SHORT).show();

                    }
                    categoryList.add(new ModelPaymentCategory("0", "Others"));
                    setFeeNameSpinnerAdapter();
                } catch (Exception e) {
                    // An exception while parsing skips the rest of this block. Any fees already
                    // appended stay in categoryList, but "Others" is not added and the spinner is
                    // not refreshed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                Log.d("SCZ", "Error: " + error);
                // A callback that arrives after the fragment is detached would have no context for
                // the dialog, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("Campus Pay")
                        .setMessage(getString(R.string.no_recrds_fnd))
                        .show();

            }
        }, true);
    }

    /**
     * Builds a new adapter over the shared categoryList each time. ArrayAdapter displays each
     * ModelPaymentCategory through its toString. Setting the adapter lets the spinner report a
     * fresh selection, which runs DescItemSelectedListener again.
     */
    private void setFeeNameSpinnerAdapter() {
        ArrayAdapter<ModelPaymentCategory> adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, categoryList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.notifyDataSetChanged();
        _descSpinner.setAdapter(adapter);
    }

    /**
     * Parses the "Students" array of the stored ParentProfile JSON. An empty or invalid profile
     * throws before the list exists, so null is returned. A student missing any listed key throws
     * mid-loop, and the list then holds only the students parsed before it.
     */
    private List<SettingProfileItem> getStudentList(){
        String st=pref.getString("ParentProfile","");
        JSONArray jsonArray;
        List<SettingProfileItem> list=null;
        try {
            JSONObject result=new JSONObject(st);
            jsonArray=result.getJSONArray("Students");

            list= new ArrayList<SettingProfileItem>();

            for(int i=0;i<jsonArray.length();i++) {
                SettingProfileItem settingProfileItem = new SettingProfileItem();
                settingProfileItem.setSchoolId(jsonArray.getJSONObject(i).getString("School_id"));
                settingProfileItem.setSchoolName(jsonArray.getJSONObject(i).getString("School_Name"));
                settingProfileItem.setFirstName(jsonArray.getJSONObject(i).getString("FirstName"));
                settingProfileItem.setMiddleName(jsonArray.getJSONObject(i).getString("MiddleName"));
                settingProfileItem.setLastName(jsonArray.getJSONObject(i).getString("LastName"));
                settingProfileItem.setFatherName(jsonArray.getJSONObject(i).getString("FatherName"));
                settingProfileItem.setMotherName(jsonArray.getJSONObject(i).getString("MotherName"));
                settingProfileItem.setParentMobile(jsonArray.getJSONObject(i).getString("ParentMobile"));
                settingProfileItem.setParentEmail(jsonArray.getJSONObject(i).getString("ParentEmail"));
                settingProfileItem.setDob(jsonArray.getJSONObject(i).getString("DOB"));
                settingProfileItem.setGender(jsonArray.getJSONObject(i).getString("Gender"));
                settingProfileItem.setProfileImage(jsonArray.getJSONObject(i).getString("ProfileImage"));
                settingProfileItem.setParentId(jsonArray.getJSONObject(i).getString("ParentID"));
                settingProfileItem.setClassName(jsonArray.getJSONObject(i).getString("ClassName"));
                settingProfileItem.setSchoolAddress(jsonArray.getJSONObject(i).getString("SchoolAddress"));
                settingProfileItem.setSchoolLogo(jsonArray.getJSONObject(i).getString("SchoolLogo"));

                settingProfileItem.setStudentId(jsonArray.getJSONObject(i).getString("Student_id"));
                settingProfileItem.setClassId(jsonArray.getJSONObject(i).getString("Class_Id"));

                settingProfileItem.setRollNo(jsonArray.getJSONObject(i).getString("RollNumber"));
                list.add(settingProfileItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reverse-geocodes the coordinates to at most one address and passes its country code to
     * getCurrency. An empty result returns silently. An IOException from the geocoder service is
     * shown as a toast.
     */
    private void getAddress(double latitude, double longitude)
    {
        Geocoder geocoder= new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());

        try
        {
            List<Address> addressList = geocoder.getFromLocation(latitude,longitude,1);
            if(addressList == null || addressList.size()==0)
            {
                return;
            }else
            {
                Address obj=addressList.get(0);

                String add =obj.getAddressLine(0);
                add=add+"\n"+obj.getCountryName();
                add=add+"\n"+obj.getCountryCode();
                add=add+"\n"+obj.getAdminArea();
                add=add+"\n"+obj.getPostalCode();
                add=add+"\n"+obj.getSubAdminArea();
                add=add+"\n"+obj.getLocality();
                add=add+"\n"+obj.getSubThoroughfare();


                getCurrency(obj.getCountryCode());
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Handles request code 1 from checkPermission, looking only at the first grant result. When
     * location is off, it shows the settings prompt and still tries the tracker's coordinates, but
     * only if both latitude and longitude are above zero.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gps = new GPSTracker(getActivity());
                    if (gps.canGetLocation()) {
                        getAddress(gps.getLatitude(), gps.getLongitude());
                    }else{
                        showSettingsAlert();
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        if (latitude > 0 && longitude > 0){
                            getAddress(latitude,longitude);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts country_code as a form parameter and expects a JSON array. Each element's currencyname
     * is written into the currency field in turn, so the last element wins. An empty array leaves
     * the field unchanged. A bad element is skipped and the loop continues.
     */
    private void getCurrency(final  String CountryCode) {
        StringRequest currencyRequest = new StringRequest(Request.Method.POST, Currency_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsnObject = null;
                JSONArray jryCurrencies = null;
                try {
                    jryCurrencies = new JSONArray(response);
                    for (int i = 0; i < jryCurrencies.length(); i++) {
                        try {
                            jsnObject = jryCurrencies.getJSONObject(i);
                            _CurrencyText.setText(jsnObject.getString("currencyname"));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParams = new HashMap<>();
                mParams.put("country_code", CountryCode);
                return mParams;
            }
        };
        // The "currency" tag is passed with the request when it is queued.
        VolleySingleton.getInstance().addToRequestQueue(currencyRequest, "currency");
    }
    ///SHOW SETTINGS ALERT WHEN GPS DISABLED FOR ALL API VERSIONS
    public void showSettingsAlert() {
        // Shows a prompt offering the location settings screen. The intent is started through the
        // hosting activity, not the fragment, with REQUEST_GETGPSSETTINGS.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");

        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivityForResult(intent,REQUEST_GETGPSSETTINGS);

                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    public void submit() {
        // Leaving the amount field fills in the net amount that validate reads.
        _amountText.clearFocus();
        // On failure, onSubmitFailed only re-enables the button, leaving the field errors and
        // toasts set by validate visible.
        if (!validate()) {
            onSubmitFailed();
            return;
        }

        // Disabling the button blocks a second submit until onSignupSuccess re-enables it.
        button.setEnabled(false);
        onSignupSuccess();
    }

    /**
     * Maps each currency to one locale that uses it, sorted by ISO code. The static initializer
     * walks every available locale. Locales for which Currency.getInstance throws are skipped.
     * When several locales share a currency, the last one visited overwrites the earlier ones.
     */
    static class Utils {
        public static SortedMap<Currency, Locale> currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
            public int compare(Currency currency1, Currency currency2) {
                return currency1.getCurrencyCode().compareTo(currency2.getCurrencyCode());
            } });

        static { for (Locale locale : Locale.getAvailableLocales()) { try { Currency currency = Currency.getInstance(locale); currencyLocaleMap.put(currency, locale); } catch (Exception e) { } } }

        /**
         * Currency.getInstance throws IllegalArgumentException for a string that is not an ISO
         * 4217 code. onSignupSuccess catches that and shows "Invalid Currency". A valid code gets
         * its symbol as written in the mapped locale.
         */
        public static String getCurrencySymbol(String cc) { Currency currency = Currency.getInstance(cc); return currency.getSymbol(currencyLocaleMap.get(currency)); } }

    /**
     * Opens the card-input dialog with the amount in minor units and the currency symbol. Its
     * result returns to onActivityResult with REQUEST_CARDINPUT. The button is re-enabled as soon
     * as the dialog is shown, or when the symbol lookup fails.
     */
    public void onSignupSuccess() {
        try {
            selectedCurrencySymbol = Utils.getCurrencySymbol(selectedCurrency);
            Bundle inputValueBundle = new Bundle();
            inputValueBundle.putInt("amount", amount);
            inputValueBundle.putString("currency", selectedCurrencySymbol);
            FragmentManager fm = getFragmentManager();
            FragmentStripeCardInputWidget stripePaymentDialog = new FragmentStripeCardInputWidget();
            stripePaymentDialog.setArguments(inputValueBundle);
            stripePaymentDialog.setTargetFragment(FragmentPayment.this, REQUEST_CARDINPUT);
            stripePaymentDialog.show(fm, "Stripe Payment");
            button.setEnabled(true);
        } catch (Exception ex) {
            Toast.makeText(activity, "Invalid Currency", Toast.LENGTH_SHORT).show();
            button.setEnabled(true);
        }
    }

    public void onSubmitFailed() {
        button.setEnabled(true);
    }
    /**
     * Copies the form into the static fields and checks each one. A failed check marks its field
     * and continues, so every problem shows at once. It returns false if any check failed.
     */
    public boolean validate() {
        boolean valid = true;
        name = _nameText.getText().toString();
        email = _emailText.getText().toString();
        mobile = _mobileNumberText.getText().toString();
        // The currency text is upper-cased because Currency.getInstance in Utils expects an
        // upper-case ISO code.
        selectedCurrency = _CurrencyText.getText().toString().toUpperCase();
        String amountString=_amountText.getText().toString();
        if (name.isEmpty()) {
            _nameText.setError("Enter Name.");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        // Position 0 of the student spinner is the placeholder string added in onCreateView.
        if (spinnerStudent.getSelectedItem().equals("Select Student")) {
            Toast.makeText(getActivity().getApplicationContext(), "Select Student.", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // Compares against the placeholder name that the fee spinner always has at index 0.
        if (selectedDesc.equals("Select fee type")) {
            Toast.makeText(getActivity().getApplicationContext(),"Select Fee.", Toast.LENGTH_SHORT).show();
            valid = false;
        }


        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Enter A Valid Email Address.");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        // The amount converted below is the net-amount text, which includes the service charge and
        // any discount. For example, 100 on a non-Sponsor fee gives "103.25". The conversion
        // happens only when the amount field is filled and the mobile number is valid.
        if (amountString.isEmpty() || amountString.equals(".")) {
            _amountText.setError("Enter Amount.");
            valid = false;
        }
        else {
            if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
                _mobileNumberText.setError("Enter Valid Mobile Number.");
                valid = false;
            }
            else {
                TextView transactionNetAmount=(TextView)view.findViewById(R.id.transactionNetAmount);
                // net amount has two decimals; convert to the smallest currency unit
                try {
                    amount = Util.amountInCents(transactionNetAmount.getText().toString());
                    _amountText.setError(null);
                } catch (NumberFormatException e) {
                    _amountText.setError("Enter Amount.");
                    valid = false;
                }
            }
        }

        // This check runs regardless of the amount branch above, and it is the one that clears an
        // earlier mobile error.
        if (mobile.isEmpty() || !Patterns.PHONE.matcher(mobile).matches()) {
            _mobileNumberText.setError("Enter Valid Mobile Number.");
            valid = false;
        } else {
            _mobileNumberText.setError(null);
        }

        // Only emptiness is checked here. A non-ISO value passes and is rejected later by the
        // symbol lookup in onSignupSuccess.
        if (selectedCurrency.isEmpty()) {
            _CurrencyText.setError("Enter Valid Currency.");
            valid = false;
        } else {
           _CurrencyText.setError(null);
        }

        return valid;
    }
    /**
     * Receives results from the card and promotion dialogs through their target fragment. Only
     * RESULT_OK is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CARDINPUT:
                    // The card details are kept in static fields for getToken, which builds the
                    // Stripe Card from them.
                    cardNumber = data.getStringExtra("cardNumber");
                    cardExpMonth = data.getIntExtra("cardExpMonth",0);
                    cardExpYear = data.getIntExtra("cardExpYear", 0);
                    cardCVC = data.getStringExtra("cardCVC");
                    getToken();
                    break;
                case REQUEST_GETPROMOTION:
                    // Discount is amount × percent / 100, capped at maxDiscount when that is above
                    // zero. For example, 200 at 10% is 20, which a maxDiscount of 15 lowers to 15.
                    // The net is then 200 + 6.50 service charge − 15 = 191.50.
                    String amountString = _amountText.getText().toString();
                    promotionCategory = data.getStringExtra("promotionCategory");
                    discountPercent = data.getFloatExtra("discountPercent", 0.0F);
                    maxDiscount = data.getFloatExtra("maxDiscount", 0.0F);
                    CardView cardViewTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
                    cardViewTransactionDetails.setVisibility(View.VISIBLE);

                    TextView transactionDiscountPercent = (TextView) getActivity().findViewById(R.id.transactionDiscountPercent);
                    TextView transactionDiscount = (TextView) getActivity().findViewById(R.id.transactionDiscount);
                    transactionDiscount.setVisibility(View.VISIBLE);
                    TextView transactionDiscountAmount = (TextView) getActivity().findViewById(R.id.transactionDiscountAmount);
                    transactionDiscountPercent.setVisibility(View.VISIBLE);
                    transactionDiscountPercent.setText("(" + discountPercent + "%)");
                    Float discount = (Float.parseFloat(amountString) * discountPercent) / 100;
                    if (maxDiscount > 0 && discount > maxDiscount)
                        discount = maxDiscount;
                    transactionDiscountAmount.setText(String.format("%.2f",discount));

                    // resetInput restores this label after a payment.
                    promotionButton.setText("DISCOUNT APPLIED");
                    TextView transactionNetAmount = (TextView) getActivity().findViewById(R.id.transactionNetAmount);
                    // Falls back when the focus listener has not yet stored a percentage: 0 for a
                    // Sponsor fee, otherwise 3.25.
                    float serPercent = serviceChargePercent != null ? serviceChargePercent : ("Sponsor".equals(selectedDesc) ? 0f : Float.parseFloat("3.25"));
                    Float serviceCharge = (Float.parseFloat(_amountText.getText().toString()) * serPercent) / 100;
                    Float netAmount = Float.parseFloat(_amountText.getText().toString()) + serviceCharge - discount;
                    // validate later converts this same TextView into amount, which is how the
                    // discount reaches the charged total.
                    transactionNetAmount.setText(String.format("%.2f",netAmount));

                    break;
            }
        }
    }
    /**
     * Without a Stripe key it shows a toast and starts a fresh key fetch, and the user has to
     * submit again. Otherwise it checks the card locally, shows a progress dialog while Stripe
     * creates a token, and passes the token id to createPayment.
     */
    private void getToken() {
        if (stripeKey == null || stripeKey.isEmpty()) {
            Toast.makeText(getActivity().getApplicationContext(), "Payment service unavailable. Please try again.", Toast.LENGTH_LONG).show();
            callApiStripeKey();
            return;
        }
        Card card = new Card(cardNumber,cardExpMonth, cardExpYear,cardCVC);
        card.validateNumber();
        card.validateCVC();
        // validateCard covers number, expiry and CVC together. Only this result decides whether
        // tokenizing goes ahead.
        if (!card.validateCard()) {
            Toast.makeText(getActivity().getApplicationContext(), "Invalid Card Data.", Toast.LENGTH_LONG).show();
        } else {

            final ProgressDialog pDialog = new ProgressDialog(activity);
            pDialog.show();

            Stripe stripe = new Stripe(getActivity().getApplicationContext(), stripeKey);
            stripe.createToken(card, new TokenCallback() {
                public void onSuccess(Token token) {


                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    stripeToken = token.getId();
                    createPayment();
                }
                public void onError(Exception error) {


                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    // A tokenizing error that arrives after detach has no context for a toast, so
                    // it returns early.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "ERROR!",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * Runs only while attached to the activity. Every value travels in the query string of a POST
     * whose body params are empty. Strings are URL-encoded, and the integer amount is appended as
     * is. The description is the fee name, or the free text when "Others" is chosen.
     */
    private void createPayment() {
        if(activity!=null){
            RequestParams params = new RequestParams();
            String schoolId=EasyPreference.with(activity,"schoolzone").getString("school_id","1");
            String user_id=EasyPreference.with(getActivity(),"schoolzone").getString("user_id","1");
            String paymentdetails="";
            if(!other_selected)
                paymentdetails=selectedDesc;
            else
                paymentdetails=_otherText.getText().toString();
            String createPaymentUrl = "https://api.payments.example/api/AddPayment?school_id="+encodeQueryValue(schoolId)
                    +"&paymentamount="+amount
                    +"&stripeToken="+encodeQueryValue(stripeToken)
                    +"&studentid="+encodeQueryValue(studentIdSpinner)
                    +"&userid="+encodeQueryValue(user_id)
                    +"&description="+encodeQueryValue(paymentdetails)
                    +"&currency="+encodeQueryValue(selectedCurrency)
                    +"&mobilenumber="+encodeQueryValue(mobile)
                    +"&stripeEmail="+encodeQueryValue(email);
            // Shown from onStart, so it appears once the request actually begins.
            final ProgressDialog pDialog = new ProgressDialog(activity);
            client.post(createPaymentUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {

                    pDialog.show();
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    Log.e("LOG","---> "+response.toString());

                    // respVal stays 0 when "Response" or "ResponseVal" cannot be read, which sends
                    // the flow to the failure dialog.
                    int respVal = 0; String reason="";
                    try {
                        respVal=response.getJSONObject("Response").getInt("ResponseVal");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(respVal == 1) {
                        new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Success!")
                                .setMessage("Payment Successful.")
                                .show();
                    }else {
                        try {
                            // Uses the server's Reason when present. Otherwise it shows a fixed
                            // failure message.
                            reason=response.getJSONObject("Response").getString("Reason");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            reason="Payment is not success.";
                        }
                        new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Failed!")
                                .setMessage(""+reason)
                                .show();
                    }

                    String myResponse="";
                    try {
                        myResponse = response.getString("Response");
                        responseCode = myResponse;
                    } catch (JSONException e) {
                        Toast.makeText(activity.getApplicationContext(),"Error: Payment Not Done."+e,Toast.LENGTH_SHORT).show();
                    }
                    // The form is cleared after any response that reaches onSuccess, whether the
                    // payment succeeded or not.
                    resetInput();

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    if (pDialog.isShowing())
                        pDialog.dismiss();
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
                    // A JSON error body is turned into text and handled like any other failure.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), t);
                }
                @Override
                public void onRetry(int retryNo) {
                }
            });
        }
    }
    /**
     * Form-encodes one query value. String.valueOf turns null into "null". For example, "a b&c"
     * becomes "a+b%26c". UTF-8 is a charset every Java platform must support.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Clears the fee and student choices, amount and mobile number, restores the discount label,
     * and hides the transaction card. Name, email and currency are kept. It needs an attached
     * activity to find the card.
     */
    private void resetInput() {
        _descSpinner.setSelection(0);
        spinnerStudent.setSelection(0);
        _amountText.setText(null);
        _mobileNumberText.setText(null);
        promotionButton.setText("APPLY DISCOUNT");
        CardView cardViewTransactionDetails = (CardView) getActivity().findViewById(R.id.cardTransactionDetails);
        cardViewTransactionDetails.setVisibility(View.GONE);
    }

    /**
     * pos indexes categoryList directly, which matches the spinner because the adapter is built
     * from that same list. A fee code of "1500" prefills 1500, while a code of "0" (placeholder or
     * "Others") clears the field. A code that is not numeric throws NumberFormatException.
     */
    public class DescItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id)
        {
            ModelPaymentCategory selectedCategoryType=(ModelPaymentCategory) categoryList.get(pos);
            Double amount=Double.parseDouble(selectedCategoryType.getCategoryCode());
            if(amount>0){
                _amountText.setText(selectedCategoryType.getCategoryCode());
            }else{
                _amountText.setText("");
            }
            selectedDesc=selectedCategoryType.getCategoryName();
            if(selectedDesc.equals("Others")) {
                _otherText.setVisibility(View.VISIBLE);
                other_selected = true;
            }else{
                _otherText.setVisibility(View.GONE);
                other_selected = false;
            }
            // Moving focus into the amount field means the focus listener computes the net amount
            // when the user leaves the field.
            _amountText.requestFocus();
        }
        public void onNothingSelected(AdapterView parent)
        {
        }
    }
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        /**
         * Copies one ModelCurrency entry: its name goes to selectedCurrency and its code to
         * selectedCurrencySymbol.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id)
        {
            ModelCurrency selectedCurrencyItem=(ModelCurrency) currencyList.get(pos);
            selectedCurrency=selectedCurrencyItem.getCurrencyName();
            selectedCurrencySymbol=selectedCurrencyItem.getCurrencyCode();
        }
        public void onNothingSelected(AdapterView parent)
        {
        }
    }

    /**
     * Exceptions are swallowed, for example when no view has focus or the fragment is detached.
     */
    private void hideKeyboard() {
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){

        }
    }
    /**
     * Each resume re-reads the location and repeats the currency lookup. countResume is
     * incremented after every resume.
     */
    public void onResume()
    {
        super.onResume();
        if(countResume>=0) {
            gps = new GPSTracker(getActivity());
            getAddress(gps.getLatitude(), gps.getLongitude());
        }
        countResume++;
    }
    /**
     * Replaces the shared container and adds the change to the back stack, so Back returns to this
     * form. Functions.iNumberOfLoadedFragments is a shared counter of fragments loaded this way.
     */
    private void loadFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, tag).addToBackStack(null);
        transaction.commit();
        Functions.iNumberOfLoadedFragments++;

    }
    /**
     * On API 23 and above, location permission is requested at runtime when not granted, and the
     * answer arrives in onRequestPermissionsResult with code 1. Otherwise, and on older versions,
     * it reads the location directly or prompts for settings when the tracker cannot get a
     * location.
     */
    private void checkPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions( new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
            }else {
                gps = new GPSTracker(getActivity());
                if (gps.canGetLocation()) {
                    getAddress(gps.getLatitude(), gps.getLongitude());
                }else{
                    showSettingsAlert();
                }
            }
        } else {
            gps = new GPSTracker(getActivity());
            if (gps.canGetLocation()) {
                getAddress(gps.getLatitude(), gps.getLongitude());
            }else{
                showSettingsAlert();
            }
        }
    }
}
