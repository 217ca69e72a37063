/*
 * Fetches release notes from a versions endpoint and lists each version with its description.
 * onCreate sets up the list and the back button, and sets a toolbar title chosen by the stored
 * language. sendRequest then issues a GET through the app's Volley queue; the reply's
 * WhatIsNewList array fills whatsNewList, which the adapter shows.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewActivity extends AppCompatActivity {
    /**
     * GET address; the platform query parameter asks for the android notes.
     */
    public static String URL = "https://api.versions-host.example/api/getVersionInf?platform=android";
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ImageView img_back;
    List<WhatsNewModel> whatsNewList;
    private TextView toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whats_new);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        img_back = (ImageView) findViewById(R.id.img_back);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // Created before the request so the response handler can append to it.
        whatsNewList = new ArrayList<>();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        toolbarText =  findViewById(R.id.toolbarText);

        // Only language 2 gets a different title; 1 and every other value show What Is New.
        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u09a8\u09a4\u09c1\u09a8 \u0995\u09bf \u0986\u099b\u09c7");
        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("What Is New");
        } else {
            toolbarText.setText("What Is New");
        }
        sendRequest();
    }

    /**
     * Queues one GET. The reply is parsed where Volley delivers it, on the main thread; failures
     * are only logged, which leaves the list empty.
     */
    public void sendRequest() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The body must be a JSON object holding a WhatIsNewList array;
                            // otherwise the JSONException is caught and nothing is listed.
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray array = jsonObject.getJSONArray("WhatIsNewList");


                            // Each item needs version and description strings. A missing key ends
                            // the loop, but items added before it stay listed.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject o = array.getJSONObject(i);
                                WhatsNewModel whatsNew = new WhatsNewModel(
                                        o.getString("version"),
                                        o.getString("description")
                                );
                                whatsNewList.add(whatsNew);
                                // A new adapter is set after each item and wraps the same
                                // whatsNewList, so once the loop ends all parsed items show. For
                                // three items, three adapters are made and the third is kept.
                                WhatsNewAdapter adapter = new WhatsNewAdapter(getApplicationContext(), whatsNewList);
                                recyclerView.setAdapter(adapter);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Error : ", error.toString());

                    }
                });

        // Added to the shared queue under the tag whats_new.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "whats_new");


    }
}
