/*
 * Fetches the answers for one topic from the GetTopicAnswers endpoint and lists them. onCreate
 * looks up the views and starts loadAnswers. loadAnswers builds a GET request from the ANSWER_ID
 * extra. A successful response is parsed into ViewAnswersModel items, which are held in answers
 * and then given to a ListViewAdapter. Parse and network failures end in a short Toast.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAnswers extends AppCompatActivity {

    ListView listView;
    /**
     * Appended to by each successful response; loadAnswers runs once per onCreate.
     */
    List<ViewAnswersModel> answers;
    ImageView imgBack;
    TextView toolbarTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_answers);
        listView = (ListView)findViewById(R.id.listView);
        toolbarTexts=(TextView)findViewById(R.id.toolbarTexts);
        answers=new ArrayList<>();

        imgBack=(ImageView)findViewById(R.id.img_back);
        toolbarTexts.setText("Answers");

        loadAnswers();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    private void loadAnswers() {
        final ProgressBar progressBar  = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE); //To show ProgressBar

        // A missing extra gives 0. For example, ANSWER_ID 42 produces
        // "...GetTopicAnswers?topic_id=42", and a missing extra produces topic_id=0.
        final int ANSID=getIntent().getIntExtra("ANSWER_ID",0);
        Log.e("RECEIVED",Integer.toString(ANSID));
        String url="https://api.campusboard.example/api/GetTopicAnswers"+"?topic_id="+ANSID;
        Log.e("URLSS",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden as soon as any response arrives, before parsing; INVISIBLE keeps
                        // its layout space.
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            //converting the string to json array object
                            JSONObject obj = new JSONObject(response);
                            // The response must be an object with an "answerList" array. Otherwise
                            // a JSONException is caught and a message is shown.
                            JSONArray array = obj.getJSONArray("answerList");
                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {
                                // Each element needs all nine keys. A missing key makes getString
                                // throw, which ends the loop at that element.
                                JSONObject answer = array.getJSONObject(i);
                                answers.add(new ViewAnswersModel(
                                        answer.getString("answer"),
                                        answer.getString("answerdate"),
                                        answer.getString("school_name"),
                                        answer.getString("school_logo"),
                                        answer.getString("attachment"),
                                        answer.getString("parent_id"),
                                        answer.getString("parent_name"),
                                        answer.getString("teacher_id"),
                                        answer.getString("teacher_name")));
                            }

                            //creating adapter object and setting it to listview
                            ListViewAdapter adapter = new ListViewAdapter(answers, getApplicationContext());
                            // The adapter is set only after the whole array parses. On a parse
                            // failure, the items added so far stay in answers but nothing is
                            // shown.
                            listView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Could not load answers", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors show Volley's message as the toast text.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        //adding the string request to request queue
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "view_answers");
    }


}
