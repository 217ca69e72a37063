/*
 * Lets the user pick a school bus and opens the bus tracking screen for it. When the view is
 * created it fetches the school's bus numbers into a spinner. Track first asks for the chosen
 * bus's route stops: with stops it shows a stop picker and then fetches bus locations, and without
 * stops it fetches bus locations directly. Skip fetches locations with an empty bus number. Every
 * successful path ends in loadFragment, which hands the parsed locations, the current stop list,
 * the bus number and an optional stop position to a new FragmentBus.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.DataModelBusLocation;
import com.lanvaria.schoolzoneint.Bean.DataModelViewPoints;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields set by the network callbacks (busnumberlist, viewpointlist, viewpointlistSpinner,
 * spinnerClassHas) are read later by other callbacks, so the order of the requests decides what
 * each screen receives.
 */
public class FragmentSelectBus extends Fragment {
    /**
     * Host activity cast in onAttach; onCreateView calls setTitle and reads txtPowered on it, so
     * it must be non-null before the view is built.
     */
    private MainScreen activity;
    private View itemView;
    private Button btnSubmit, btnSkip;
    private Spinner spinnerBusNo;
    /**
     * Bus locations from the last parsed BusLocations array; setupBusTrack replaces it on every
     * location response.
     */
    private ArrayList<DataModelBusLocation> busnumberlist;
    /**
     * Bus numbers shown in spinnerBusNo, in response order; it stays null until the first bus list
     * response arrives.
     */
    private ArrayList<String> busnumberlistSpinner;
    /**
     * busOfflineL and currentNoBusL are the localized title and message for the "no bus" dialog,
     * filled in onCreateView before any request is sent.
     */
    private String busNo = "", busOfflineL, currentNoBusL;
    /**
     * Stop picker dialog, kept so the OK handler can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Maps a stop name to its parsed stop; setupBusViewPoints rebuilds it together with
     * viewpointlist and viewpointlistSpinner.
     */
    private HashMap<String, DataModelViewPoints> spinnerClassHas = new HashMap<String, DataModelViewPoints>();
    /**
     * Stops from the last route lookup that parsed a BusRoutes array; loadFragment always sends it
     * as "allMarkers", so it may be empty, or null if no such lookup has run yet.
     */
    private ArrayList<DataModelViewPoints> viewpointlist;
    /**
     * Stop names in the same order as viewpointlist, used as the stop picker's items.
     */
    private ArrayList<String> viewpointlistSpinner;

    private TextView selectBusL;
    /**
     * Localized prompt set in onCreateView.
     */
    private String selectBus;
    /**
     * Sets the support action bar title from the "language" preference each time the fragment
     * resumes. Value "2" and value "1" each pick a localized title, and any other value, including
     * the default "0", gives "School Bus".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

            if (appCompatActivity.getSupportActionBar() != null) {
                // The preference is read again for each branch, so a changed setting shows up on
                // the next resume.
                if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    appCompatActivity.getSupportActionBar().setTitle("বিদ্যালয়ৰ\u00a0বাছ");
                } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

                    appCompatActivity.getSupportActionBar().setTitle("รถโรงเรียน");
                } else {

                    appCompatActivity.getSupportActionBar().setTitle("School Bus");
                }
            }
        }


    }

    /**
     * Puts the school name back as the action bar title before the fragment is destroyed, undoing
     * the title set in onResume.
     */
    @Override
    public void onDestroy() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }

        super.onDestroy();
    }

    /**
     * Keeps the fragment instance across configuration changes and applies the saved language.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields when the activity is recreated, but onCreateView
        // still runs again, so the bus list is fetched again on each recreation.
        setRetainInstance(true);
        Util.setSelectedLang(getActivity());

    }

    /**
     * Stores the host as a MainScreen. The cast throws if a different Activity hosts this
     * fragment, so the fragment can only be used inside MainScreen.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    /**
     * Inflates the layout, binds the views, fills the localized dialog strings, hides the
     * activity's txtPowered view, starts the bus list request and wires the buttons.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflates without attaching, because the framework adds the returned view to container
        // itself.
        itemView = inflater.inflate(R.layout.fragment_selectbus, container, false);
        btnSkip = itemView.findViewById(R.id.btn_skip);
        btnSubmit = itemView.findViewById(R.id.btn_track);
        spinnerBusNo = itemView.findViewById(R.id.spinner_bus_number);
        selectBusL =  itemView.findViewById(R.id.selectBusL);

        // Same language rule as onResume: "2", then "1", and otherwise English. Each branch must
        // set busOfflineL, currentNoBusL and selectBus, because the dialogs concatenate them and
        // would otherwise show "null".
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("বিদ্যালয়ৰ বাছ", false,true);
            busOfflineL="বাছ অফলাইন আছে";
            currentNoBusL="বৰ্তমান কোনো বাছ উপলব্ধ নাই";
            selectBus = "বাছৰ অৱস্থান বাচনি কৰক";
        }else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("รถโรงเรียน", false,true);
            busOfflineL="รถโดยสารออฟไลน์";
            currentNoBusL= getResources().getString(R.string.Currently_no_Bus_is_available);
            selectBus = "\u09ac\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e15\u0e33\u0e41\u0e2b\u0e19\u0e48\u0e07\u0e23\u0e16\u0e1a\u0e31\u0e2a";
        }
        else {
            activity.setTitle("School Bus", false,true);
            busOfflineL="Bus Offline";
            currentNoBusL=getResources().getString(R.string.Currently_no_Bus_is_available);
            selectBus = "Select Bus Location";
        }
        // Hides the activity's txtPowered view while this screen is shown.
        activity.txtPowered.setVisibility(View.GONE);

        // The bus list request is sent before the listeners are set. Both buttons check for loaded
        // data, so a tap before the response arrives does nothing.
        initializeBusList();
        initListner();
        return itemView;
    }

    private void initView() {
    }

    /**
     * Wires Track to the route lookup and Skip to the unfiltered location lookup.
     */
    private void initListner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track stays inert while the spinner shows no bus, as before this view's bus list
                // has arrived with at least one entry, so getSelectedItem below returns a bus.
                if(spinnerBusNo.getSelectedItem()!=null) {
                      initializeViewPoints();
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip needs a non-empty bus list, even though it sends no bus number.
                if(busnumberlistSpinner!=null && busnumberlistSpinner.size()>0){
                    initializeSkipBusTrack();
                }

            }
        });
    }

    /**
     * Builds the bus list URL from the stored school id and sends it through apiCall with code 1.
     */
    private void initializeBusList() {
        // Falls back to school id "1" when no "school_id" is stored, as every request in this
        // class does.
        String schoolID = "schoolid=" + EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        String GET_SCHOOL_URL = URLConstants.SELECT_BUS_URL + schoolID;

        apiCall(GET_SCHOOL_URL, 1);
    }

    /**
     * Sends a GET whose response handling depends on api. Only code 1 (the bus list) is handled;
     * any other code's response is only logged.
     */
    private void apiCall(String url, final int api) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);

                        // Expects {"SchoolBuslist":[...]}. If that key is missing, a JSONException
                        // is printed and the spinner stays without data.
                        if (api == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("SchoolBuslist");
                                setupBusList(jsonArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    // Network errors here show nothing. The spinner stays empty, so Track and Skip
                    // stay inert.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });

        // Every request in this class uses the "select_bus" tag on the shared Volley queue.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "select_bus");

    }

    /**
     * Turns the SchoolBuslist array into spinner items. For example,
     * [{"busnumber":"7"},{"busnumber":"12"}] gives the spinner entries "7" and "12", with "7"
     * selected first.
     */
    private void setupBusList(JSONArray jsonArray) {
        try {
            // A fresh list on each response, so a refetch after recreation does not duplicate
            // entries.
            busnumberlistSpinner = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectSpinner = jsonArray.getJSONObject(i);
                busnumberlistSpinner.add(jsonObjectSpinner.getString("busnumber"));
            }

            // The adapter is set only after every entry has parsed. If any entry is missing
            // "busnumber", the catch skips this line and the spinner keeps its old adapter, or
            // none.
            spinnerBusNo.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, busnumberlistSpinner));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches live locations for the selected bus without a stop and opens the tracking screen. It
     * is reached from the route lookup when the bus has no stops or the route response is not "1".
     */
    private void initializeBusTrack() {
        String schoolID = "schoolid=" + EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        // With school id "5" and bus "12" selected, the URL is GET_BUS_URL +
        // "schoolid=5&busnumber=12". The bus number is appended as it is, without URL encoding.
        String busNo = "&busnumber=" + spinnerBusNo.getSelectedItem().toString();
        String GET_DROP_URL = URLConstants.GET_BUS_URL + schoolID + busNo;
        Log.e("GET_DROP_URL", GET_DROP_URL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_DROP_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        // The response can arrive after the fragment has left its activity;
                        // getContext, getString and getActivity would then fail, so the response
                        // is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            final JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonResponse = jsonObject.getJSONObject("Response");
                            String responseValue = jsonResponse.getString("ResponseVal");
                            // Only ResponseVal "1" counts as success. On success the fragment
                            // opens even if BusLocations is empty; any other value shows the
                            // localized offline dialog.
                            if (responseValue.equals("1")) {
                                JSONArray nearbyArray = jsonObject.getJSONArray("BusLocations");
                                busnumberlist = setupBusTrack(nearbyArray);

                                // lat and lng are empty strings because no stop was chosen on this
                                // path.
                                loadFragment(new FragmentBus(), "TRACK Bus", busnumberlist, spinnerBusNo.getSelectedItem().toString(),
                                        Functions.getSchoolID(getContext()), "", "");
                                // Records "TRACK Bus" as the current item and passes the home tab
                                // button to Functions.unfocusOnHome after the fragment is loaded.
                                Functions.current_item = "TRACK Bus";
                                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));

                            }else{
                                // Title and message come from the strings chosen in onCreateView.
                                LovelyInfoDialog lovelyCustomDialog;
                                lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                        .setConfirmButtonText(getString(R.string.ok))
                                        .setTopColor(Functions.getBackColor())
                                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                                        .setTitle(""+ busOfflineL)

                                        .setMessage(""+ currentNoBusL);

                                lovelyCustomDialog.show();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (getActivity() == null) {
                            return;
                        }
                        LovelyInfoDialog lovelyCustomDialog;
                        lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("OurSchoolZone")

                                .setMessage(getString(R.string.description)+" - "+error);

                        lovelyCustomDialog.show();

                    }
                });

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "select_bus");

    }

    /**
     * Same flow as initializeBusTrack, but it sends an empty busnumber parameter and opens
     * FragmentBus with an empty "BusNo". It is reached only from Skip, once the bus list has at
     * least one entry.
     */
    private void initializeSkipBusTrack() {
        String schoolID = "schoolid=" + EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        // The URL ends in "&busnumber=" with nothing after it; the server's response to that
        // decides which locations come back.
        String busNo = "&busnumber=";
        String GET_DROP_URL = URLConstants.GET_BUS_URL + schoolID + busNo;
        Log.e("MyTag", GET_DROP_URL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_DROP_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            final JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonResponse = jsonObject.getJSONObject("Response");
                            String responseValue = jsonResponse.getString("ResponseVal");
                            if (responseValue.equals("1")) {
                                JSONArray nearbyArray = jsonObject.getJSONArray("BusLocations");
                                busnumberlist = setupBusTrack(nearbyArray);

                                // The stop list passed along is whatever viewpointlist holds from
                                // an earlier Track, or null.
                                loadFragment(new FragmentBus(), "TRACK Bus", busnumberlist, "",
                                        Functions.getSchoolID(getContext()),"","");
                                Functions.current_item = "TRACK Bus";
                                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));

                            }else{
                                LovelyInfoDialog lovelyCustomDialog;
                                lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                        .setConfirmButtonText(getString(R.string.ok))
                                        .setTopColor(Functions.getBackColor())
                                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                                        .setTitle(""+ busOfflineL)

                                        .setMessage(""+currentNoBusL);


                                lovelyCustomDialog.show();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (getActivity() == null) {
                            return;
                        }
                        LovelyInfoDialog lovelyCustomDialog;
                        lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("OurSchoolZone")

                                .setMessage(getString(R.string.description)+" - "+error);

                        lovelyCustomDialog.show();

                    }
                });

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "select_bus");

    }
    /**
     * Parses BusLocations entries into DataModelBusLocation objects, stores the new list in
     * busnumberlist and also returns it. For example,
     * {"busnumber":"12","startlat":"26.1","startlong":"91.7"} becomes a bus "12" with those
     * coordinates as strings.
     */
    private ArrayList<DataModelBusLocation> setupBusTrack(JSONArray response) {
        busnumberlist = new ArrayList<>();

        try {

            for (int i = 0; i < response.length(); i++) {
                DataModelBusLocation busLocation = new DataModelBusLocation();
                JSONObject jsonObject = response.getJSONObject(i);
                // A missing key throws to the catch, so the returned list keeps only the entries
                // parsed before the bad one.
                busLocation.setBusNumber(jsonObject.getString("busnumber"));
                busLocation.setBusLat(jsonObject.getString("startlat"));
                busLocation.setBusLong(jsonObject.getString("startlong"));
                busnumberlist.add(busLocation);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        return busnumberlist;
    }
    /**
     * Packs the arguments for FragmentBus and replaces the container with it. Callers call it only
     * after their getActivity() null check, because it needs the activity's fragment manager.
     */
    private void loadFragment( Fragment selectedFragment, String toolbarTitle,
                              ArrayList<DataModelBusLocation> busnumberlist, String busNo, String schoolID, String lat, String lng) {
        // create a Bundle to set arguments for the new fragment
        Bundle args = new Bundle();
        // The keys BusData, BusNo, SchoolId, lat, lng and allMarkers are what the receiving
        // fragment reads, so renaming one here breaks the handoff.
        args.putParcelableArrayList("BusData", busnumberlist);
        args.putString("BusNo", busNo);
        args.putString("SchoolId", schoolID);
        args.putString("lat", lat);
        args.putString("lng", lng);
        // Taken from the field, not from a parameter, so it holds the stops from the latest route
        // lookup.
        args.putParcelableArrayList("allMarkers",viewpointlist);

        selectedFragment.setArguments(args);

        FragmentTransaction activeFt = getActivity().getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets Back return to this picker. The tag is the toolbar title
        // text.
        activeFt.replace(R.id.fragmentContainer, selectedFragment, toolbarTitle).addToBackStack(null);
        activeFt.commit();
        // Counts each loaded fragment in the shared counter kept by Functions.
        Functions.iNumberOfLoadedFragments += 1;
    }
    /**
     * Track's first step: fetches the selected bus's route stops and either shows the stop picker
     * or falls back to the stopless location lookup.
     */
    private void initializeViewPoints() {
        String schoolID = "schoolid=" + EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        String busNo = "&busnumber=" + spinnerBusNo.getSelectedItem().toString();
        // Uses GET_DROP_URL with the same query string as the location requests, school id
        // followed by bus number.
        String GET_DROP_URL = URLConstants.GET_DROP_URL + schoolID + busNo;
        Log.e("GET_DROP_URL", GET_DROP_URL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_DROP_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        if (getActivity() == null) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonResponse = jsonObject.getJSONObject("Response");
                            String responseValue = jsonResponse.getString("ResponseVal");
                            if (responseValue.equals("1")) {
                                JSONArray nearbyArray = jsonObject.getJSONArray("BusRoutes");
                                viewpointlist = setupBusViewPoints(nearbyArray);
                                // A successful response with an empty BusRoutes array skips the
                                // picker; the dialog is shown only when there is at least one stop
                                // to choose.
                                if (viewpointlist.size()==0) {
                                    initializeBusTrack();
                                } else {
                                    openCreateDialog(activity);
                                }
                            }else{
                                // Any ResponseVal other than "1" also falls through to the
                                // stopless lookup instead of showing an error.
                                initializeBusTrack();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (getActivity() == null) {
                            return;
                        }
                        LovelyInfoDialog lovelyCustomDialog;
                        lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("OurSchoolZone")

                                .setMessage(getString(R.string.description)+" - "+error);

                        lovelyCustomDialog.show();

                    }
                });

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "select_bus");
    }

    /**
     * Builds three matching views of the same stops: the model list, the spinner labels and a
     * name-to-stop map. A bad entry stops parsing, and the entries read before it are kept in all
     * three.
     */
    private ArrayList<DataModelViewPoints> setupBusViewPoints(JSONArray response) {
        viewpointlist = new ArrayList<>();
        spinnerClassHas = new HashMap<>();
        viewpointlistSpinner = new ArrayList<>();

        try {

            for (int i = 0; i < response.length(); i++) {
                DataModelViewPoints viewPoint = new DataModelViewPoints();
                JSONObject jsonObject = response.getJSONObject(i);
                viewPoint.setID(jsonObject.getString("id"));
                viewPoint.setStoppage(jsonObject.getString("Stoppage_Name"));
                viewPoint.setLat(jsonObject.getString("lat"));
                viewPoint.setLng(jsonObject.getString("lng"));
                viewpointlist.add(viewPoint);
                viewpointlistSpinner.add(jsonObject.getString("Stoppage_Name"));
                // Keyed by Stoppage_Name, so when two stops share a name both appear in the
                // spinner but the map holds the later one, and either choice uses that stop's
                // coordinates.
                spinnerClassHas.put(jsonObject.getString("Stoppage_Name"), viewPoint);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewpointlist;
    }

    /**
     * Shows a dialog whose spinner lists the stops. OK looks up the chosen stop, fetches the bus's
     * live locations and opens the tracking screen focused on that stop's lat and lng.
     */
    private void openCreateDialog(Activity context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = View.inflate(context, R.layout.spinner_dialog, null);
        builder.setView(layout);
        // Cancelling with Back or an outside tap closes the dialog without sending a request.
        builder.setCancelable(true);
        final Spinner spinnerViewPoints = layout.findViewById(R.id.dialog_spinner);
        final Button button = layout.findViewById(R.id.dialogOK);
        // Created before the OK listener is set, so the listener can dismiss it.
        alertDialog = builder.create();

        spinnerViewPoints.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, viewpointlistSpinner));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop is resolved when OK is tapped, from the map filled by the route lookup
                // that opened this dialog.
                String stopName = spinnerViewPoints.getSelectedItem().toString();
                final DataModelViewPoints dataModelViewPoints = spinnerClassHas.get(stopName);

                String schoolID = "schoolid=" + EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

                String busNo = "&busnumber=" + spinnerBusNo.getSelectedItem().toString();
                // Same location request as initializeBusTrack, using the bus selected on the main
                // spinner.
                String GET_DROP_URL = URLConstants.GET_BUS_URL + schoolID + busNo;

                StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_DROP_URL,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("Result", "" + response);
                                if (getActivity() == null) {
                                    return;
                                }

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jsonResponse = jsonObject.getJSONObject("Response");
                                    String responseValue = jsonResponse.getString("ResponseVal");
                                    if (responseValue.equals("1")) {
                                        JSONArray nearbyArray = jsonObject.getJSONArray("BusLocations");
                                        busnumberlist = setupBusTrack(nearbyArray);

                                        // Unlike initializeBusTrack, this path treats an empty
                                        // BusLocations array as the bus being offline and does not
                                        // open the tracking screen.
                                        if (busnumberlist.size()==0){
                                            LovelyInfoDialog lovelyCustomDialog;
                                            lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                                    .setConfirmButtonText(getString(R.string.ok))
                                                    .setTopColor(Functions.getBackColor())
                                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                                    .setTitle(""+ busOfflineL)

                                                    .setMessage(""+ currentNoBusL);

                                            lovelyCustomDialog.show();

                                        } else {
                                            // Passes the chosen stop's coordinates as lat and lng,
                                            // which is the only path that sends a stop position.
                                            loadFragment(new FragmentBus(), "TRACK Bus", busnumberlist, spinnerBusNo.getSelectedItem().toString(),
                                                    Functions.getSchoolID(getContext()), dataModelViewPoints.getLat(),dataModelViewPoints.getLng());
                                            Functions.current_item = "TRACK Bus";
                                            Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));

                                        }
                                    }else{
                                        LovelyInfoDialog lovelyCustomDialog;
                                        lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                                .setConfirmButtonText(getString(R.string.ok))
                                                .setTopColor(Functions.getBackColor())
                                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                                .setTitle(""+ busOfflineL)

                                                .setMessage(""+currentNoBusL);


                                        lovelyCustomDialog.show();


                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                if (getActivity() == null) {
                                    return;
                                }
                                LovelyInfoDialog lovelyCustomDialog;
                                lovelyCustomDialog = new LovelyInfoDialog(getContext())
                                        .setConfirmButtonText(getString(R.string.ok))
                                        .setTopColor(Functions.getBackColor())
                                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                                        .setTitle("OurSchoolZone")

                                        .setMessage(getString(R.string.description)+" - "+error);

                                lovelyCustomDialog.show();
                            }
                        });

                VolleySingleton.getInstance().addToRequestQueue(stringRequest, "select_bus");

                // Dismissed as soon as the request is queued, so the result or the error dialog
                // appears after the picker has closed.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
