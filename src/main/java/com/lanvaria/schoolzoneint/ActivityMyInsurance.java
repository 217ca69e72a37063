/*
 * Builds a toolbar titled from a string resource, a back button that finishes the activity, and a
 * vertical RecyclerView of insurance cards. The adapter is handed the list field once, in
 * onCreate, and nothing in this class adds entries to that list afterwards.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterMyInsurance;
import com.lanvaria.schoolzoneint.Bean.ModelMyInsurance;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's insurance policies, opened from the health profile, as cards of
 * RecyclerViewAdapterMyInsurance. No server call in the app lists policies, so the list starts and
 * stays empty.
 */
public class ActivityMyInsurance extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerViewAdapterMyInsurance adapter;
    private List<ModelMyInsurance> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_insurance);

        TextView toolbarText = (TextView) findViewById(R.id.toolbarText);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        toolbarText.setText(getResources().getString(R.string.label_my_insurance));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter receives the RecyclerView itself as well as the context.
        adapter = new RecyclerViewAdapterMyInsurance(this, recyclerView);
        adapter.setData(list);
        // A RecyclerView lays out no rows until it has a layout manager, so this is needed for any
        // card to appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
