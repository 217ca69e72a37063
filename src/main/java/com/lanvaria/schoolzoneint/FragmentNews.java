/*
 * Shows a school's notices in a sectioned, scrollable list that can be pulled down to reload. A
 * Volley GET sends the stored school id, and the "News" array in the reply goes to setupNewsList.
 * That method sorts each item into today, this week, upcoming or older, and adds one
 * ExpandableNewsSection per non-empty group to the shared sectionAdapter. Because the instance is
 * retained, a view rebuilt later reuses that adapter and skips the fetch. Tapping an item opens
 * FragmentNewsDetails with its fields; tapping a header folds or unfolds the section when it
 * allows collapsing.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

public class FragmentNews extends Fragment{
    /**
     * Root view inflated in onCreateView; setupNewsList looks up the RecyclerView through it, so
     * it must be set before any response arrives.
     */
    View itemView;
    /**
     * Created once and kept across view rebuilds thanks to setRetainInstance; a refresh clears its
     * sections instead of replacing it.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Rebuilt from scratch on every setupNewsList call: items dated today, in the current week,
     * after today, and all the rest.
     */
    ArrayList<ModelNews> lstNews,lstNewsWeek,lstNewsOlder, lstNewsUpcoming;
    MainScreen activity;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it sectionAdapter, through configuration changes, so
        // onCreateView can rebind the existing list instead of fetching again.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            // The cast assumes the host activity is MainScreen; onCreateView uses this field for
            // titles and the slider without a null check.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        itemView =inflater.inflate(R.layout.fragment_news, container, false);

        // The "language" preference picks the title: "2" and "1" select fixed literal strings, and
        // any other value, including the default "0", gives "Notice".
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            activity.setTitle("\u099c\u09be\u09a8\u09a8\u09c0", false,true);
        }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            activity.setTitle("\u0e41\u0e08\u0e49\u0e07\u0e43\u0e2b\u0e49\u0e17\u0e23\u0e32\u0e1a", false,true);
        }else{
            activity.setTitle("Notice", false,true);
        }

        activity.txtPowered.setVisibility(View.GONE);

        swipeRefreshLayout =null;
        swipeRefreshLayout =(SwipeRefreshLayout) itemView.findViewById(R.id.newsSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // The spinner is stopped at once rather than when the reply arrives, so a failed
                // reload shows no indicator and leaves the list empty.
                swipeRefreshLayout.setRefreshing(false);
                // Sections must be removed before refetching, because setupNewsList only appends;
                // without this each refresh would duplicate every group.
                sectionAdapter.removeAllSections();
                sectionAdapter.notifyDataSetChanged();
                initializeNewsList();
            }
        });

        // Shared state in Functions records the current screen, so the slider and the activity
        // adapter are only updated when arriving from another screen.
        if(!Functions.current_item.equalsIgnoreCase("Notice")){
            Functions.current_item = "Notice";

            activity.sliderEnable(true);
            if(activity.adapter !=null){
                activity.adapter.notifyDataSetChanged();
            }
        }

        // A retained adapter means data is already loaded, so the new RecyclerView only needs
        // binding; otherwise a fresh adapter is made and the fetch starts, and binding happens in
        // setupNewsList.
        if(sectionAdapter !=null){
            RecyclerView rvNews = (RecyclerView) itemView.findViewById(R.id.rvNews);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvNews.setLayoutManager(mLayoutManager);
            rvNews.setAdapter(sectionAdapter);
        }else{
            sectionAdapter = new SectionedRecyclerViewAdapter();
            initializeNewsList();
        }
        return  itemView;
    }

    private void initializeNewsList(){
        String strURL="";
        String newParam = "";

        // The school id comes from preferences and falls back to "1" when none is stored; it is
        // appended directly to NEWS_URL as a query parameter.
        newParam = "schoolid="+
                EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        strURL = URLConstants.NEWS_URL+""+newParam;
        apiCall(strURL,1);
    }

    private void setupNewsList(JSONArray array){
        lstNews = new ArrayList<>();
        lstNewsWeek = new ArrayList<>();
        lstNewsOlder = new ArrayList<>();
        lstNewsUpcoming = new ArrayList<>();

        // Each item is handled in its own try block, so a missing key or an unparsable date drops
        // only that item and the loop continues.
        for(int i=0; i<array.length();i++){
            try {
                JSONObject jsonObject = array.getJSONObject(i);

                ModelNews modelNews = new ModelNews();
                modelNews.setNewsId(jsonObject.getString("id"));
                modelNews.setNewsTitle(jsonObject.getString("NewsTitle"));
                modelNews.setNewsDesc(jsonObject.getString("NewsDescription"));
                modelNews.setNewsDate(jsonObject.getString("NewsStartDate"));
                modelNews.setImagePath(jsonObject.getString("NewsThumbnail"));

                // Formatting today's date and parsing it back truncates it to midnight, so it
                // compares equal to a parsed "dd-MM-yyyy" start date of the same day.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date date= sdf.parse(jsonObject.getString("NewsStartDate"));
                String dateString = sdf.format(new Date());
                Date currentDate = sdf.parse(dateString);
                // The checks run in this order, so a later date that falls inside the current week
                // lands in the week group, not upcoming. For example, a notice dated tomorrow goes
                // to "week" unless tomorrow is in the next week, and then it goes to "upcoming".
                if(date.equals(currentDate)){
                    lstNews.add(modelNews);
                }else if(Functions.isDateInCurrentWeek(date)){
                    lstNewsWeek.add(modelNews);
                }else if(date.after(currentDate)){
                    lstNewsUpcoming.add(modelNews);
                }else {
                    lstNewsOlder.add(modelNews);
                }

            } catch (Exception e) {
                Log.d("SCZ", "Error response: " + e.getMessage());

            }
        }

        // Sections are added in a fixed order: today, this week, upcoming, older. Empty groups get
        // no section, and only the today section is made non-collapsible; all sections start
        // expanded.
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            if (lstNews != null && lstNews.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u0986\u099c\u09bf",
                        lstNews, true, false));
            }

            if (lstNewsWeek != null && lstNewsWeek.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u098f\u0987 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9\u09f0",
                        lstNewsWeek, true, true));
            }

            if (lstNewsUpcoming != null && lstNewsUpcoming.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u0986\u09b9\u09bf\u09ac\u09b2\u0997\u09be \u09b8\u09aa\u09cd\u09a4\u09be\u09b9\u09f0",
                        lstNewsUpcoming, true, true));
            }

            if (lstNewsOlder != null && lstNewsOlder.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u09aa\u09c2\u09f0\u09cd\u09ac\u09f0 \u09b8\u09aa\u09cd\u09a4\u09be\u09b9\u09f0",
                        lstNewsOlder, true, true));
            }
        }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            if (lstNews != null && lstNews.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u0e43\u0e19\u0e27\u0e31\u0e19\u0e19\u0e35\u0e49",
                        lstNews, true, false));
            }

            if (lstNewsWeek != null && lstNewsWeek.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u0e43\u0e19\u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c\u0e19\u0e35\u0e49",
                        lstNewsWeek, true, true));
            }

            if (lstNewsUpcoming != null && lstNewsUpcoming.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u0e17\u0e35\u0e48\u0e08\u0e30\u0e40\u0e01\u0e34\u0e14\u0e02\u0e36\u0e49\u0e19 \u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c",
                        lstNewsUpcoming, true, true));
            }

            if (lstNewsOlder != null && lstNewsOlder.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection("\u0e01\u0e48\u0e2d\u0e19 \u0e2a\u0e31\u0e1b\u0e14\u0e32\u0e2b\u0e4c",
                        lstNewsOlder, true, true));
            }
        }else{
            if (lstNews != null && lstNews.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.today),
                        lstNews, true, false));
            }

            if (lstNewsWeek != null && lstNewsWeek.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.this_week),
                        lstNewsWeek, true, true));
            }

            if (lstNewsUpcoming != null && lstNewsUpcoming.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.upcoming_week),
                        lstNewsUpcoming, true, true));
            }

            if (lstNewsOlder != null && lstNewsOlder.size() > 0) {
                sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.older),
                        lstNewsOlder, true, true));
            }
        }

        // The adapter is re-attached on every load, because on the first load onCreateView has not
        // bound it to the RecyclerView.
        RecyclerView rvNews = (RecyclerView) itemView.findViewById(R.id.rvNews);
        mLayoutManager = new LinearLayoutManager(getContext());
        rvNews.setLayoutManager(mLayoutManager);
        rvNews.setAdapter(sectionAdapter);
    }

    /**
     * Only api == 1 has a handler, and any other value ignores the response. Failures and
     * malformed JSON are logged or ignored, leaving the list as it was.
     */
    private void apiCall(String URL, final int api ){
        StringRequest postreq = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment has detached; returning here
                        // avoids using getResources and preferences without an activity.
                        if (getActivity() == null) {
                            return;
                        }

                        Log.e("Result", ""+response);
                        if(api ==1){
                            try {

                                JSONObject jsonObject =new JSONObject(response);
                                // The reply must be an object with a "News" array; if it is not,
                                // the JSONException is printed and no sections are added.
                                JSONArray jArray =jsonObject.getJSONArray("News");
                                setupNewsList(jArray);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
        // The request is queued under the "news" tag on the shared Volley queue.
        VolleySingleton.getInstance().addToRequestQueue(postreq, "news");
    }

    /*
    * Header
    * */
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
     * Caches the item row views so binding avoids repeated lookups; rendom and labelDate hold the
     * field labels set per language.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView imgItem;
        private final TextView tvItem;
        private final TextView tvDate;
        private final TextView labelDate;
        private final TextView rendom;

        ItemViewHolder(View view) {
            super(view);

            rootView = view;
            imgItem = (ImageView) view.findViewById(R.id.imgItem);
            tvItem = (TextView) view.findViewById(R.id.tvItem);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            labelDate = (TextView) view.findViewById(R.id.labelDate);
            rendom = (TextView) view.findViewById(R.id.rendom);
        }

    }

    /*
        * Expandable Section
        * */
    private class ExpandableNewsSection extends StatelessSection {

        String title;
        List<ModelNews> list;

        /**
         * Default values here are overwritten by the constructor, which sets both flags from its
         * arguments.
         */
        boolean expanded = true;
        /**
         * Highest in-section position animated so far, starting at -1 so position 0 animates on
         * its first bind.
         */
        int lastPosition = -1;
        boolean can_collapse = true;

        ExpandableNewsSection(String title, List<ModelNews> list, boolean expanded, boolean collapse) {
            super(new SectionParameters.Builder(R.layout.rv_section_item_news)
                    .headerResourceId(R.layout.rv_section_header_news)
                    .build());

            this.title = title;
            this.list = list;
            this.expanded = expanded;
            this.can_collapse = collapse;
        }

        @Override
        public int getContentItemsTotal() {
            // A collapsed section reports 0 items, so the adapter asks for no item rows and draws
            // only the header.
            return expanded ? list.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            String newsTitle = list.get(position).getNewsTitle();
            String newsDate = list.get(position).getNewsDate();

            itemHolder.tvItem.setText(newsTitle);
            itemHolder.tvDate.setText(newsDate);

            // Labels are replaced only for languages "2" and "1"; otherwise the text from the item
            // layout stays.
            if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                itemHolder.rendom.setText("\u09b6\u09bf\u09f0\u09cb\u09a8\u09be\u09ae");
                itemHolder.labelDate.setText("\u09a4\u09be\u09f0\u09bf\u0996");
            }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
                itemHolder.rendom.setText("\u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d");
                itemHolder.labelDate.setText("\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48");
            }


            // Thumbnails skip Picasso's memory cache, are resized to 45x45 pixels and show the
            // loading drawable until the download finishes.
            Picasso.with(getContext()).load(list.get(position).getImagePath())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .resize(45, 45)
                    .placeholder(R.drawable.loading)
                    .into(itemHolder.imgItem);
            setAnimation(holder.itemView, position);

            itemHolder.rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the tap happens and mapped from the
                            // adapter position to an index within this section's list, so it stays
                            // right after sections are folded or refreshed.
                            int pos = sectionAdapter.getPositionInSection(itemHolder.getAdapterPosition());

                            final Bundle bundle = new Bundle();
                            // These bundle keys are the arguments handed to FragmentNewsDetails.
                            bundle.putString("newsiD", list.get(pos).getNewsIdId());
                            bundle.putString("newsTitle", list.get(pos).getNewsTitle());
                            bundle.putString("newsdesc", list.get(pos).getNewsDesc());
                            bundle.putString("newsdate", list.get(pos).getNewsDate());
                            bundle.putString("newsurl", list.get(pos).getNewsURL());
                            bundle.putString("imagepath", list.get(pos).getImagePath());
                            FragmentNewsDetails newsDetails = new FragmentNewsDetails();
                            newsDetails.setArguments(bundle);
                            // The detail screen replaces this fragment and is put on the back
                            // stack, so Back returns to the list; the retained adapter then
                            // restores it without a new fetch.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragmentContainer, newsDetails, "NEWSDETAILS")
                                    .addToBackStack(null)
                                    .commit();
                            // Shared counter in Functions, bumped for each detail screen pushed.
                            Functions.iNumberOfLoadedFragments +=1;
                        }
                    }
            );
        }

        /**
         * Animates each row only the first time it reaches a new highest position. For example,
         * binds at 0, 1 and 2 all slide in and leave lastPosition at 2, so scrolling back to 1
         * binds without animation.
         */
        private void setAnimation(View viewToAnimate, int position)
        {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition)
            {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.tvTitle.setText(title);

            // A section that cannot collapse shows a transparent image in place of an arrow, and
            // its header ignores taps.
            if (can_collapse) {
                headerHolder.imgArrow.setImageResource(expanded ? R.drawable.collapse : R.drawable.expand);
            } else {
                headerHolder.imgArrow.setImageResource(android.R.color.transparent);
            }

            headerHolder.rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!can_collapse) {
                                return;
                            }
                            // Flipping the flag changes getContentItemsTotal, and
                            // notifyDataSetChanged makes the adapter re-read the counts; the arrow
                            // is updated here so it changes before the rebind.
                            expanded = !expanded;
                            headerHolder.imgArrow.setImageResource(expanded ? R.drawable.collapse : R.drawable.expand);
                            sectionAdapter.notifyDataSetChanged();
                        }
                    }
            );
        }
    }

}
