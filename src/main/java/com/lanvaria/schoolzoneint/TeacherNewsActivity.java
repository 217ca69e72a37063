package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelNews;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the teacher's news from a web service and groups each item by its start date into Today,
 * This week, Upcoming and Older sections. The sections appear in a collapsible list. onCreate
 * binds the views and calls initializeNewsList, which builds the request URL from stored ids.
 * apiCall sends it through Volley and passes the "News" array to setupNewsList, which sorts the
 * items and adds the non-empty sections to the shared sectionAdapter. Pull-to-refresh clears every
 * section and repeats the same path, and tapping an item opens TeacherNewsDeatilsActivity with
 * that item's fields.
 */
public class TeacherNewsActivity extends AppCompatActivity {

    private final String URL="http://ws.api.example/news.asmx/getNewsJsn";
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared by the list, the refresh handler and each section's click handlers. Refresh empties
     * it, and setupNewsList fills it again.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Items dated today. This list and the three below are rebuilt on every load.
     */
    ArrayList<ModelNews> lstNews;
    ArrayList<ModelNews> lstNewsWeek;
    ArrayList<ModelNews> lstNewsOlder;
    ArrayList<ModelNews> lstNewsUpcoming;
    LinearLayoutManager mLayoutManager;
    private SharedPreferences pref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_news);
        // Applies the stored language before the layout's views are read.
        Util.setSelectedLang(this);
        ImageView imgback= (ImageView) findViewById(R.id.img_back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swipeRefreshLayout = null;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.newsSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than after the reload completes.
                swipeRefreshLayout.setRefreshing(false);
                // Sections are removed before reloading; without this each refresh would append a
                // second copy of every section.
                sectionAdapter.removeAllSections();
                sectionAdapter.notifyDataSetChanged();
                initializeNewsList();
            }
        });

        sectionAdapter = new SectionedRecyclerViewAdapter();
        RecyclerView rvnews = (RecyclerView) findViewById(R.id.rvNews);
        mLayoutManager = new LinearLayoutManager(this);
        rvnews.setLayoutManager(mLayoutManager);
        rvnews.setAdapter(sectionAdapter);


        initializeNewsList();
    }

    private void initializeNewsList() {
        // School_id and TeacherID default to "" when absent, giving for example
        // "schoolid=&teacherid=" in the query.
        pref = this.getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        String strSchoolIDParam = pref.getString("School_id", "");
        String strTeacherIDParam = pref.getString("TeacherID", "");
        String strNewsGetParam = "schoolid=" + strSchoolIDParam + "&teacherid=" + strTeacherIDParam;
        String strNewsURL = URLConstants.NEWS_TEACHER_URL + strNewsGetParam;
        Log.e("Result", "strNewsURL: " + strNewsURL);
        // Request code 1 is the only case the response switch in apiCall handles.
        apiCall(strNewsURL, 1);
    }

    /**
     * Each item needs the keys id, NewsTitle, NewsDescription, NewsStartDate and NewsThumbnail. A
     * missing key or a date not in dd-MM-yyyy form throws, and the catch below skips just that
     * item.
     */
    private void setupNewsList(JSONArray jsonArray) {

        lstNews = new ArrayList<>();
        lstNewsWeek = new ArrayList<>();
        lstNewsOlder = new ArrayList<>();
        lstNewsUpcoming = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelNews modelNews = new ModelNews();
                String strNewsID = jsonObject.getString("id");
                String strNewsTitle = jsonObject.getString("NewsTitle");
                String strNewsDesc = jsonObject.getString("NewsDescription");
                String strNewsDate = jsonObject.getString("NewsStartDate");
                String strImagePath=jsonObject.getString("NewsThumbnail");
                modelNews.setNewsId(strNewsID);
                modelNews.setNewsTitle(strNewsTitle);
                modelNews.setNewsDesc(strNewsDesc);
                modelNews.setNewsDate(strNewsDate);
                modelNews.setImagePath(strImagePath);

                // Both dates go through the same day-only pattern, so a time of day never affects
                // the comparison.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date clientNewsDate = sdf.parse(jsonObject.getString("NewsStartDate"));
                // Formatting and reparsing "now" cuts it to midnight, so a story dated today
                // parses to an equal Date.
                Date currentDate = sdf.parse(sdf.format(new Date()));
                // The order of checks decides the bucket. A future date is treated as "this week"
                // whenever isDateInCurrentWeek accepts it, and only reaches Upcoming otherwise.
                // For example, a story dated tomorrow that falls in the current week lands in
                // lstNewsWeek.
                if (clientNewsDate.equals(currentDate)) {
                    lstNews.add(modelNews);
                } else if (Functions.isDateInCurrentWeek(clientNewsDate)) {
                    lstNewsWeek.add(modelNews);
                }else if (clientNewsDate.after(currentDate)) {
                    lstNewsUpcoming.add(modelNews);
                }else {
                    lstNewsOlder.add(modelNews);
                }
            } catch (Exception e) {
                Log.d("SCZ", "Error response: " + e.getMessage());
            }


        }

        String language=EasyPreference.with(this, "schoolzone").getString("language","");

        // Empty buckets get no section. Only Today is built with collapsing turned off; all
        // sections start expanded.
        if (lstNews != null && lstNews.size() > 0)
            sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.today), lstNews,true,false));

        if (lstNewsWeek != null && lstNewsWeek.size() > 0)
            sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.this_week), lstNewsWeek,true,true));

        if (lstNewsUpcoming != null && lstNewsUpcoming.size() > 0)
            sectionAdapter.addSection(new ExpandableNewsSection("Upcoming", lstNewsUpcoming,true,true));

        if (lstNewsOlder != null && lstNewsOlder.size() > 0)
            sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.older), lstNewsOlder,true,true));

        RecyclerView rvnews = (RecyclerView) findViewById(R.id.rvNews);
        mLayoutManager = new LinearLayoutManager(this);
        rvnews.setLayoutManager(mLayoutManager);
        rvnews.setAdapter(sectionAdapter);
    }

    /**
     * Volley delivers callbacks on the main thread, so setupNewsList can touch views. Errors are
     * ignored and the list stays as it was, which is empty after a refresh.
     */
    private void apiCall(String apiURL, final int nRequestCode) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, apiURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        try {

                            // A request code other than 1 leaves the response unused.
                            switch (nRequestCode) {
                                case 1:
                                    JSONObject jsonObject=new JSONObject(response.toString());

                                    // The body must be a JSON object with a "News" array.
                                    // Otherwise the JSONException is printed and setupNewsList
                                    // does not run.
                                    JSONArray newsArray=jsonObject.getJSONArray("News");

                                    setupNewsList(newsArray);
                                    break;
                            }
                        }catch (JSONException jxe){
                            jxe.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "teacher_news");

    }

    /**
     * One header plus the items of a single date bucket. The expanded flag hides the items by
     * reporting zero of them while keeping the header visible.
     */
    private class ExpandableNewsSection extends StatelessSection{

        boolean expanded= true;
        String title;
        List<ModelNews> list;
        /**
         * The highest position already animated in this section; -1 means none yet.
         */
        int lastPosition = -1;
        boolean can_collapse=true;

        ExpandableNewsSection(String title,List<ModelNews> list,boolean expanded,boolean can_collapse){
            super(new SectionParameters.Builder(R.layout.rv_section_item_news)
                    .headerResourceId(R.layout.rv_section_header_news)
                    .build());
            this.title=title;
            this.list=list;
            this.expanded=expanded;
            this.can_collapse =can_collapse;
        }

        @Override
        public int getContentItemsTotal() {
            // A collapsed section reports 0 items, so the adapter draws only its header.
            return expanded?list.size():0;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemHolder=(ItemViewHolder) holder;
            String newstitle=list.get(position).getNewsTitle();
            String newsdate=list.get(position).getNewsDate();
            itemHolder.tvItem.setText(newstitle);
            itemHolder.tvDate.setText(newsdate);
            // NO_CACHE skips the memory cache on read and write, and the thumbnail is resized to
            // 45 by 45 pixels.
            Picasso.with(TeacherNewsActivity.this).load(list.get(position).getImagePath()).memoryPolicy(MemoryPolicy.NO_CACHE).
                    resize(45, 45).
                    placeholder(R.drawable.loading).into(itemHolder.imgItem);
            setAnimation(holder.itemView,position);

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition counts over the whole sectioned list, headers included;
                    // getPositionInSection turns it into the index within this section's list.
                    int sectionedPos=sectionAdapter.getPositionInSection(itemHolder.getAdapterPosition());
                    Bundle bundle=new Bundle();

                    bundle.putString("newsTitle",list.get(sectionedPos).getNewsTitle());
                    bundle.putString("newsdesc",list.get(sectionedPos).getNewsDesc());
                    bundle.putString("newsdate",list.get(sectionedPos).getNewsDate());
                    bundle.putString("newsurl",list.get(sectionedPos).getNewsURL());
                    bundle.putString("imagepath",list.get(sectionedPos).getImagePath());

                    Intent intent=new Intent(TeacherNewsActivity.this,TeacherNewsDeatilsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
        private void setAnimation(View viewToAnimate, int position) {
            // Each position animates only the first time it is bound. With positions 0, 1 and 2
            // shown, scrolling back to 1 plays nothing, because lastPosition is already 2.
            if (position > lastPosition) {

                viewToAnimate.startAnimation(AnimationUtils.loadAnimation(TeacherNewsActivity.this, R.anim.slide_in_right));
                lastPosition = position;
            }
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            final HeaderViewHolder headerHolder=(HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
            // Only a collapsible header shows the expand or collapse arrow; a fixed header, such
            // as Today, gets a transparent image.
            if(can_collapse)
            headerHolder.imgArrow.setImageResource(expanded?R.drawable.collapse:R.drawable.expand);
            else{
                headerHolder.imgArrow.setImageResource(android.R.color.transparent);
            }

            headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps on a fixed header are ignored, so it stays expanded.
                    if(!can_collapse)
                        return;
                    expanded=!expanded;
                    headerHolder.imgArrow.setImageResource(expanded?R.drawable.collapse:R.drawable.expand);
                    // Refreshes the whole list because flipping expanded changes this section's
                    // item count.
                    sectionAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView tvTitle;
        private final ImageView imgArrow;

        HeaderViewHolder(View view) {
            super(view);


            rootView = view;
            tvTitle = (TextView) view.findViewById(R.id.tvHeaderText);
            imgArrow = (ImageView) view.findViewById(R.id.imgExpandCollapse);
        }
    }
    /**
     * Holds one news row, including two caption labels whose text depends on the stored language.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imgItem;
        private final TextView tvItem;
        private final TextView tvDate;
        private final TextView labelTitle;
        private final TextView labelDate;

        ItemViewHolder(View view) {
            super(view);

            rootView = view;
            imgItem = (ImageView) view.findViewById(R.id.imgItem);
            tvItem = (TextView) view.findViewById(R.id.tvItem);

            labelDate= (TextView) view.findViewById(R.id.labelDate);
            tvDate = (TextView) view.findViewById(R.id.tvDate);

            labelTitle= (TextView) view.findViewById(R.id.rendom);

            // A "language" value of "2" or "1" swaps both captions for that language's text. Any
            // other value, with "0" as the default, keeps the captions from the layout.
            if(EasyPreference.with(TeacherNewsActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                labelDate.setText("তারিখ: ");
                labelTitle.setText("শিরোনাম: ");
            }else if(EasyPreference.with(TeacherNewsActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                labelDate.setText("วันที่: ");
                labelTitle.setText("หัวข้อ: ");
            }


        }
    }
}
