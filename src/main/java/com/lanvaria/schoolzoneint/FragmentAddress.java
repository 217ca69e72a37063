/*
 * Edits the user's address through a REST endpoint. onCreateView binds five EditTexts, requests
 * the stored address with a GET at once and wires the submit button; setupNewsList copies the
 * returned fields into the form. A submit first runs validation, then callApiSubmit sends all
 * fields as URL-encoded query parameters, with TYPE choosing the method. Both requests go through
 * one lazily created Volley queue that onDestroy stops and clears. Each request shows
 * circular_progress until its response or error arrives.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the saved shipping address into the form and submits edits. The first save is sent as a
 * POST. Once an address has been loaded or saved, saves use PUT.
 */
public class FragmentAddress extends Fragment {

    private MainScreen activity;
    private View view;
    private EditText etPin, etState, etCountry, etAddressOne, etAddressTwo;
    private ProgressBar circular_progress;
    private Button btnSubmit;
    /**
     * Stays true until setupNewsList fills the form from a loaded address, or a save succeeds.
     */
    private  boolean TYPE = true;
    /**
     * Created on first use by getQueue and stopped and cleared in onDestroy, so it lives no longer
     * than this fragment.
     */
    private RequestQueue requestQueue;

    /**
     * Builds the queue on the application context so it does not keep the activity alive; it needs
     * activity to have been set by onAttach.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        // stop halts the queue's dispatcher threads so queued requests are not processed after
        // destruction, and clearing the field lets a later getQueue build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host Activity is not a MainScreen.
        if (context instanceof Activity){
            activity=(MainScreen) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches set the same "Address" title, so the language preference does not change
        // the text here.
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            activity.setTitle("Address", false, true);
        }else {
            activity.setTitle("Address", false, true);
        }
        // toolAdress is made visible on every resume; nothing in this fragment hides it again.
        activity.toolAdress.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_address, container, false);
        etPin  = (EditText) view.findViewById(R.id.etPin);
        etState  = (EditText) view.findViewById(R.id.etState);
        etCountry  = (EditText) view.findViewById(R.id.etCountry);
        etAddressOne  = (EditText) view.findViewById(R.id.etAddressOne);
        etAddressTwo  = (EditText) view.findViewById(R.id.etAddressTwo);
        circular_progress= (ProgressBar) view.findViewById(R.id.circular_progress);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        // The load starts before the listener is set. TYPE stays true until its response has
        // filled the form, so a save made before then goes out as POST.
        callApi();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()){
                    if (TYPE){
                        callApiSubmit(com.android.volley.Request.Method.POST);
                    }else {
                        callApiSubmit(com.android.volley.Request.Method.PUT);
                    }
                }
            }
        });
        return view;
    }



    /**
     * Fields are checked in the fixed order pin, state, country, address one, address two, and
     * only the first empty one is reported. Whitespace-only text passes, since only the empty
     * string is rejected.
     */
    private boolean validation() {
        if (etPin.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(activity,"Enter Pin Code",Toast.LENGTH_SHORT).show();
                    return false;
        }else if (etState.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(activity,"Enter State",Toast.LENGTH_SHORT).show();
            return false;
        }else if (etCountry.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(activity,"Enter Country",Toast.LENGTH_SHORT).show();
            return false;
        }else if (etAddressOne.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(activity,"Enter Address one",Toast.LENGTH_SHORT).show();
            return false;
        }else if (etAddressTwo.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(activity,"Enter Address Two",Toast.LENGTH_SHORT).show();
            return false;
        }else return true;
    }

    // Query values are URL-encoded so user input cannot alter the request.
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this raw-value fallback is
            // not expected to run.
            return value;
        }
    }

       private void callApiSubmit(int method){
        // Both listeners hide the spinner again. The user id defaults to "1" when unset, and each
        // value is form-encoded; e.g. "12 Main St" becomes "12+Main+St".
        circular_progress.setVisibility(View.VISIBLE);
          // The pin is sent as entered, so leading zeros and letters are kept.
          String uri = "https://api.schoolapp.example/api/ShoppingAddress?id="+ encode(EasyPreference.with(activity, "schoolzone").getString("user_id", "1"))+
                  "&&address1="+ encode(etAddressOne.getText().toString())+
                  "&&address2="+encode(etAddressTwo.getText().toString())+
                  "&&state="+encode(etState.getText().toString())+
                  "&&pin="+encode(etPin.getText().toString())+
                  "&&country="+encode(etCountry.getText().toString());
           Log.e("URl", "***** "+uri);
        // method is passed straight through as the Volley method: POST or PUT.
        StringRequest stringRequest = new StringRequest(method, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Results", "" + response);
                        //Place it in try catch to avoid application crash
                        try {
                            // The spinner is hidden first so it clears even when parsing below
                            // fails.
                            circular_progress.setVisibility(View.GONE);
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject response1 = null;
                            response1 = mainObject.getJSONObject("Response");
                            // optInt gives 0 when ResponseVal is missing or not numeric, so only a
                            // value of 1, numeric or the string "1", switches later saves to PUT.
                            if (response1.optInt("ResponseVal") == 1) TYPE = false;
                            // If Reason is missing, getString throws and no toast appears, though
                            // TYPE may already have been updated above.
                            String reason = response1.getString("Reason");
                            Toast.makeText(activity, ""+reason, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error only clears the spinner; TYPE keeps its value, so a
                        // retry uses the same method.
                        circular_progress.setVisibility(View.GONE);
                    }
                });

        // Add the request to the RequestQueue.
        RequestQueue queue = getQueue();
        queue.add(stringRequest);

    }

    private void callApi() {
        String userId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        circular_progress.setVisibility(View.VISIBLE);
        // The load passes the user id as uid, while the save sends it as id.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,"https://api.schoolapp.example/api/ShoppingAddress?uid=" + encode(userId),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Results", "" + response);
                        //Place it in try catch to avoid application crash
                        try {
                            circular_progress.setVisibility(View.GONE);
                            JSONObject mainObject = new JSONObject(response);
                            // A missing Address array throws JSONException, leaving the form empty
                            // and TYPE true.
                            JSONArray array = mainObject.getJSONArray("Address");
                            setupNewsList(array);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        circular_progress.setVisibility(View.GONE);
                    }
                });

        // Add the request to the RequestQueue.
        RequestQueue queue = getQueue();
        queue.add(stringRequest);
    }

    private void setupNewsList(JSONArray array) {
        // Each entry writes the same five fields, so later entries overwrite earlier ones. An
        // empty array leaves TYPE true, and the next save is a POST.
        for (int i=0; i<array.length();i++){
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                etPin.setText(""+jsonObject.getString("Pin"));
                etState.setText(""+jsonObject.getString("State"));
                etCountry.setText(""+jsonObject.getString("Country"));
                etAddressOne.setText(""+jsonObject.getString("Address1"));
                etAddressTwo.setText(""+jsonObject.getString("Address2"));
                // TYPE is cleared only after all five keys were read, so an entry missing a key
                // does not by itself switch saves to PUT.
                TYPE = false;
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}
