/*
 * Collects a review text, asks the user to confirm it, sends it to the server as a query-string
 * request, and reports the result in an info dialog. onCreateView inflates the layout, pre-fills
 * the name field from the "schoolzone" preferences and wires the buttons. A confirmed submit goes
 * through initializeNewsList, which builds the URL, into callApiAddReview, whose response callback
 * clears the form on success. The host is cast to MainScreen in onAttach and used to set the
 * title, so it must be attached before the view is created.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONObject;

import retrofit2.Call;

public class FragmentReviewAdd extends Fragment {
    /**
     * Host screen captured in onAttach; it stays null until then, and onCreateView calls setTitle
     * on it.
     */
    MainScreen activity;
    private Button submit, reviewDetails;
    private EditText name, detail;
    /**
     * Root view inflated in onCreateView; initView looks up every widget through it, so it must be
     * assigned first.
     */
    private View itemView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard after super.onDestroy; hideKeyboard swallows any exception, so a
        // missing activity or focused view just leaves the keyboard as it is.
        hideKeyboard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreate and onDestroy run only on
        // first creation and final removal, while onCreateView still runs for every new view.
        setRetainInstance(true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_review_add, container, false);

        // initView needs itemView and must run before name.setText and initListner, which use the
        // widgets it looks up.
        initView();

        EasyPreference.with(getActivity(), "schoolzone").getString("language", "");
        // Pre-fills the name with the stored user_name, or with an empty string when none is
        // saved, which submit would then reject.
        String user_name = EasyPreference.with(getActivity(), "schoolzone").getString("user_name", "");
        name.setText(user_name);
        activity.setTitle("Add Review", false, true);

        initListner();

        name.setError(null);
        detail.setError(null);
        return itemView;
    }

    private void initView() {
        submit = (Button) itemView.findViewById(R.id.submit);
        reviewDetails = (Button) itemView.findViewById(R.id.review_details);
        name = (EditText) itemView.findViewById(R.id.name);
        detail = (EditText) itemView.findViewById(R.id.detail);

    }

    private void initListner() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears old errors first so only the field failing this attempt shows one.
                name.setError(null);
                detail.setError(null);

                // Name is checked before detail, so at most one field is flagged per click;
                // equalsIgnoreCase with an empty string matches only zero-length text, so
                // whitespace-only input passes.
                if (name.getText().toString().equalsIgnoreCase("")) {
                    name.setError(getResources().getString(R.string.no_recrds_fnd));
                } else if (detail.getText().toString().equalsIgnoreCase("")) {
                    detail.setError(getResources().getString(R.string.no_recrds_fnd));
                } else {
                    // Nothing is sent until the user confirms: the Yes handler starts the request
                    // through initializeNewsList and the No handler does nothing.
                    new LovelyStandardDialog(getActivity())
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Submit Review")
                            .setMessage(getResources().getString(R.string.Confirm_Submit))
                            .setPositiveButton(R.string.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initializeNewsList();
                                }
                            })
                            .setNegativeButton(R.string.no, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            }
        });

        reviewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back through the host activity's back handling instead of replacing the
                // fragment here.
                getActivity().onBackPressed();
            }
        });
    }


    private void initializeNewsList() {
        // Stays empty if formatting throws, and the date parameter is then sent with no value.
        String date_str = "";
        try {

            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            // dd-MM-yyyy pads day and month to two digits, so day 5 of month 3 gives 05-03
            // followed by the four-digit year; Locale.ENGLISH keeps the digits ASCII whatever the
            // device locale.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
            date_str = df.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both ids fall back to "1" when they are not stored in the "schoolzone" preferences.
        String user_id = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        // the review text is user input and must not alter the query string
        String description;
        try {
            // URLEncoder applies form encoding, so "good & fast" becomes good+%26+fast and the
            // ampersand can no longer start a new parameter.
            description = URLEncoder.encode(detail.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this raw-text fallback is not
            // reached in practice.
            description = detail.getText().toString();
        }

        // With school 7, user 42 and that text, the URL ends
        // ?schoolid=7&parentid=42&description=good+%26+fast&date= plus the date; only the
        // description is encoded, and the name field is not sent.
        final String url = URLConstants.URL_ADD_REVIEW + "?schoolid=" + schoolId + "&parentid=" + user_id
                + "&description=" + description + "&date=" + date_str;
        callApiAddReview(url);

    }//end initializeNewsList

    private void callApiAddReview(String url) {
        Log.e("URL","API CALL " +url);
        // sendAddReview receives the whole URL, so every parameter travels in the query string
        // built above.
        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAddReview(url);

        new RetrofitRequest<ResponseResult>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response, Headers headers) {
                Log.e("respond","---->");
                // Once the fragment is detached there is no context for dialogs or resources, so
                // the response is dropped.
                if (getActivity() == null) {
                    return;
                }

                // Only a response value of exactly 1 counts as success and clears both fields; any
                // other value keeps the text and shows the failure dialog.
                if (response.response.getResponseval() == 1) {
                    name.setText("");
                    detail.setText("");
                    LovelyInfoDialog successDg = new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Successfully Submitted")
                            .setMessage("Your Review is Valuable to Us");
                    successDg.show();
                } else {
                    LovelyInfoDialog successDg = new LovelyInfoDialog(getContext())
                            .setConfirmButtonText(getString(R.string.ok))
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Not Submitted")
                            .setMessage("Error in submitting review");
                    successDg.show();
                }
            }

            @Override
            public void onError(String error) {
                // Errors and failures are only logged; the user sees no dialog and the form keeps
                // its text.
                Log.e("respond","error ---->");

            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond","failure ---->");
            }


        }).enqueue();
    }

    /**
     * Handles a JSON body shaped {"Response":{"ResponseVal":...}} with the same dialogs as the
     * callback above, but compares the value with the string "1"; a missing key or non-object
     * value throws JSONException, which is caught and printed, so no dialog appears.
     */
    private void volleyReviewSubmitResponse(JSONObject jsonObject) {
        try {
            JSONObject response;
            response = jsonObject.getJSONObject("Response");
            if (response.getString("ResponseVal").equals("1")) {
                name.setText("");
                detail.setText("");
                LovelyInfoDialog successDg = new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("Successfully Submitted")
                        .setMessage("Your Review is Valuable to Us");
                successDg.show();
            } else {
                LovelyInfoDialog successDg = new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("Not Submitted")
                        .setMessage("Error in submitting review");
                successDg.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when value parses as a base-10 int: "12" and "-3" give true, while "12a", "", values
     * outside the int range and null give false, because parseInt throws NumberFormatException for
     * each.
     */
    boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // no focused view or activity already gone
        }
    }
}
