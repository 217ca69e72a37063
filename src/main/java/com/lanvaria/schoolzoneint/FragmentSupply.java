/*
 * Builds the supply screen, which has a localized title, a supplier card and an embedded web page.
 * loadSupplierWebsite posts the school id with Volley and reads a "website" field from each object
 * in the returned JSON array. When ModelSupply then reports a website, the hidden card is shown,
 * and tapping it opens that site in fragment_webview. The web view loads a fixed product widget
 * page, and HelloWebViewClient sends each link it follows to a new fragment_webview instead of
 * loading it in place.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelSupply;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSupply extends Fragment  {

    MainScreen  activity;

    private View view;
    ProgressBar circularProgressBar;
    private WebView mWebview;
    CardView rel;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The supplier lookup endpoint receives a form POST whose only field is school_id.
     */
    private final String URL = "http://backend.example/vzons.asmx/SelectSchoolSuppliersJsn";

    public FragmentSupply() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The field is assigned only for Activity contexts, and the cast still requires a
        // MainScreen.
        if (context instanceof Activity)
            this.activity = (MainScreen) context;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_supplier, container, false);
        TextView txtTitle;
        txtTitle=(TextView)view.findViewById(R.id.textView19);
        // Language "2" selects Assamese and "1" selects Thai; any other value, including the
        // default "0", falls back to English.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            //Assamese version
            activity.setTitle("\u09af\u09cb\u0997\u09be\u09a8",false,true);
            txtTitle.setText("\u0986\u09ae\u09be\u09f0 \u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09df\u09f0 \u09af\u09cb\u0997\u09a8\u09bf\u09df\u09be\u09f0");
        }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            //Thai version
            activity.setTitle("จัดหา",false,true);
            txtTitle.setText("ของเรา โรงเรียน ซัพพลายเออร์");
        }else {
            //English Version
            activity.setTitle("Supply",false,true);
            txtTitle.setText("Supplier of our school");
        }
        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);
        mWebview  = (WebView) view.findViewById(R.id.web);
        // The request runs asynchronously; its callback finds the card through the view field,
        // which has already been inflated at this point.
        loadSupplierWebsite();
        rel = view.findViewById(R.id.card2);
        // JavaScript is enabled before loadUrl so that the widget page's scripts can run.
        mWebview .getSettings().setJavaScriptEnabled(true);
        mWebview .loadUrl("http://ws-na.amazon-adsystem.com/widgets/q?ServiceVersion=20070822&OneJS=1&Operation=GetAdHtml&MarketPlace=US&source=ac&ref=tf_til&ad_type=product_link&tracking_id=YOUR_TRACKING_ID&marketplace=amazon&region=US&placement=B0007L1VLO&asins=B0007L1VLO&linkId=YOUR_LINK_ID&show_border=true&link_opens_in_new_window=true&price_color=333333&title_color=0066c0&bg_color=ffffff");

        // From now on, links followed inside the page are handled by HelloWebViewClient.
        mWebview .setWebViewClient(new HelloWebViewClient());
        return view;
    }
    private void loadSupplierWebsite() {

        final String schoolId=  EasyPreference.with(getActivity(),"schoolzone").getString("school_id", "1");
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try
                        {
                            JSONArray jsonArray=new JSONArray(response);
                            // getString throws JSONException when an element has no "website" key;
                            // this exits the loop and skips the card step, and the catch only logs
                            // it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject= jsonArray.getJSONObject(i);
                                ModelSupply modelSupply=new ModelSupply();
                                modelSupply.setWebsite( jsonObject.getString("website"));
                            }
                            // The card stays hidden unless a website is available once parsing
                            // finishes.
                            if(ModelSupply.getWebsite()!=null){
                                final CardView cardView=view.findViewById(R.id.card);
                                cardView.setVisibility(View.VISIBLE);
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle args=new Bundle();
                                        // The website is read when the card is tapped, not when
                                        // the response arrives.
                                        args.putString("website",ModelSupply.getWebsite());
                                        fragment_webview webViewFragment= new fragment_webview();
                                        webViewFragment.setArguments(args);
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .replace(R.id.fragmentContainer, webViewFragment, "WEBDETAILS")
                                                .addToBackStack(null)
                                                .commit();
                                        Functions.iNumberOfLoadedFragments++;
                                    }
                                });
                            }


                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    // Errors are ignored, so the card simply stays hidden.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("school_id",schoolId);
                return params;
            }
        };
        // Queued under the "supply" tag on the app's shared Volley queue.
        VolleySingleton.getInstance().addToRequestQueue(postRequest, "supply");
    }

    /**
     * Both overloads behave the same way: the String one serves older API levels and the
     * WebResourceRequest one serves newer ones. Returning true stops the WebView from loading the
     * URL itself.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

            Bundle args = new Bundle();
            args.putString("website", urlNewString);
            fragment_webview webViewFragment = new fragment_webview();
            webViewFragment.setArguments(args);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, webViewFragment, "WEBDETAILS")
                    .addToBackStack(null)
                    .commit();
            // Each redirected link adds a back-stack entry and increases the shared fragment
            // counter.
            Functions.iNumberOfLoadedFragments++;
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Bundle args=new Bundle();
            args.putString("website", request.getUrl().toString());
            fragment_webview webViewFragment= new fragment_webview();
            webViewFragment.setArguments(args);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer,webViewFragment,"WEBDETAILS")
                    .addToBackStack(null)
                    .commit();
            Functions.iNumberOfLoadedFragments++;
            return true;
        }

    }


}
