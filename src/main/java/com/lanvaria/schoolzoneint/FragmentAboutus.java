/*
 * Shows the about-us text for the school stored in the "schoolzone" preferences. onAttach keeps
 * the hosting MainScreen. onCreateView then uses it to set a title chosen by language, hide
 * txtPowered and enable the slider before calling setRecyclerView. That method shows the stored
 * school name at once and sends a Volley GET for the school's AboutUs field. The response is
 * parsed into a ModelAboutUs, turned into plain text and shown in the WebView as justified HTML.
 * The request queue is a static field, so every instance of this fragment shares it.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelAboutUs;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentAboutus extends Fragment {

    MainScreen activity;
    private String title;
    private ViewPager viewpager;
    private View view;
    private final String URL = "http://ws.schoolapp.example/service.asmx/getAboutUsSchoolJsn";
    private static AsyncHttpClient client = new AsyncHttpClient();
    private RecyclerView recyclerView;
    TextView txtSchoolName;
    private static String scname;
    private static RequestQueue requestQueue;
    SwipeRefreshLayout swipeRefreshLayout;
    ModelAboutUs modelAboutUs;
    ProgressBar circularProgressBar;
    Spanned eventlist;
    WebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the context is an Activity, and the cast throws
        // ClassCastException if that Activity is not a MainScreen; onCreateView relies on it being
        // set.
        if (context instanceof Activity){
            activity=(MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_aboutus, container, false);
        txtSchoolName=(TextView)view.findViewById(R.id.abtextview);
        // The "language" preference picks the title: "2" and "1" select the two non-English
        // strings, and any other value, including the default "0", shows "About Us".
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            activity.setTitle("আমাৰ বিষয়ে", false, true);
        }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            activity.setTitle("เกี่ยวกับเรา", false, true);
        }else{
            activity.setTitle("About Us",false, true);
        }

        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);
        setRecyclerView();
        return view;
    }

    private void setRecyclerView(){
        String URL;
        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        final String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        final String schoolName = EasyPreference.with(getActivity(), "schoolzone").getString("school_name", "1");
        txtSchoolName.setText(schoolName);
        // The school id is appended straight after GET_ABOUT_URL as the only parameter; e.g.
        // school_id "7" gives GET_ABOUT_URL + "schoolid=7", and an unset id falls back to "1".
        URL = URLConstants.GET_ABOUT_URL + "schoolid=" +schoolId;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    Log.e("Result", "" + response);
                        //Place it in try catch to avoid application crash
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            modelAboutUs = new ModelAboutUs();
                         modelAboutUs.setSchool_aboutus(mainObject.getString("AboutUs"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the handler returns before modelAboutUs is read,
                            // so the WebView keeps whatever it showed before.
                            return;
                        }
                        // Html.fromHtml reduces the server markup to plain text, and htmlEncode
                        // then escapes characters such as < and &. The WebView therefore shows the
                        // text literally inside a justified body instead of rendering the server's
                        // tags.
                        eventlist= Html.fromHtml(modelAboutUs.getSchool_aboutus());
                        String data= "<html><body style=\"text-align:justify;\">"+
                                TextUtils.htmlEncode(eventlist.toString())+"\t\t\t"+
                                "</p></body></html>";
                        webView = (WebView)view.findViewById(R.id.webview);
                        // The inline data has a null base URL, and format("%s", data) returns data
                        // unchanged.
                        webView.loadDataWithBaseURL(null, String.format("%s",data), "text/html; charset=utf-8", "utf-8", null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

        // Add the request to the RequestQueue.
        if (requestQueue == null) {
            // The queue is built from the application context on first use and kept in the static
            // field, so later instances of this fragment reuse it.
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        requestQueue.add(stringRequest);


    }

}
