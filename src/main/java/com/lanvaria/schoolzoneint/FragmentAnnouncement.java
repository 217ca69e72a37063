/*
 * Loads the announcements for the stored school, class and student from a web service with Volley.
 * It sorts them into today, this week and earlier buckets and shows each non-empty bucket as a
 * collapsible section in a RecyclerView; tapping a row opens a detail fragment. onAttach must run
 * first, because later steps use the activity it stores. onCreateView sets up the preferences and
 * labels, and each onResume builds a new section adapter and starts a request. The response
 * listener then refills that adapter and attaches it to the list.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelAnnouncement;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;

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
 * Retained across configuration changes, so sectionAdapter and the bucket lists outlive any single
 * view hierarchy.
 */
public class FragmentAnnouncement extends Fragment {

    /**
     * Supplies ClassID and StudentID for the request URL; it is assigned in onCreateView, which
     * runs before the onResume that first reads it.
     */
    SharedPreferences pref = null;

    private final String URL = "http://ws.service.example/vzons.asmx/getVzonsNewsJsn";
    View itemView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A new adapter is created on every resume; onCreateView reattaches an existing one when the
     * retained fragment's view is rebuilt.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private RequestQueue rQueue;
    /**
     * Set in onAttach and used for the title, the toasts and the request queue's context.
     */
    MainScreen activity;
    ArrayList<ModelAnnouncement.Announcements> lstNews;
    ArrayList<ModelAnnouncement.Announcements> lstNewsWeek;
    ArrayList<ModelAnnouncement.Announcements> lstNewsOlder;
    LinearLayoutManager mLayoutManager;
    /**
     * Prefix put before each row's class name, chosen by the language preference in onCreateView.
     */
    private String classL;
    private String earlierL;

    /**
     * Starts a new fetch every time the fragment resumes, including when the user comes back from
     * the detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setupList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending requests, and nulls the queue so a later apiCall creates a fresh one.
        if (rQueue != null) {
            rQueue.stop();
            rQueue = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its adapter and lists, when the activity is recreated.
        setRetainInstance(true);
        Util.setSelectedLang(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the host is MainScreen; any other Activity raises ClassCastException
        // here.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        itemView = inflate.inflate(R.layout.fragment_announcement, container, false);
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);

        EasyPreference.with(getActivity(), "schoolzone").getString("language", "");
        // Language "2" and "1" pick localized title and class labels; any other value, including
        // the default "0", falls through to English.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("\u0998\u09cb\u09b7\u09a3\u09be", false, true);
            classL = "\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0";
            earlierL = "\u09aa\u09c2\u09f0\u09cd\u09ac\u09f0";
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("\u0e01\u0e32\u0e23\u0e1b\u0e23\u0e30\u0e01\u0e32\u0e28", false, true);
            classL = "\u0e0a\u0e31\u0e49\u0e19";
            earlierL = "\u0e01\u0e48\u0e2d\u0e19";
        } else {
            activity.setTitle("Announcement", false, true);
            classL = "Class";
            earlierL = "Earlier";
        }
        activity.txtPowered.setVisibility(View.GONE);

        swipeRefreshLayout = null;
        swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.newsSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                // setupNewsList clears the old sections only once new data arrives, so a failed
                // request keeps the current list.
                initializeNewsList();
            }
        });

        // Functions.current_item records the screen on display, so the slider and menu adapter are
        // updated only when switching to this screen.
        if (!Functions.current_item.equalsIgnoreCase("Announcement")) {
            Functions.current_item = "Announcement";
            activity.sliderEnable(true);
            activity.adapter.notifyDataSetChanged();
        }


        // On first creation this is null because onResume has not run yet, and setupNewsList
        // attaches the adapter later; after recreation the retained adapter is shown at once.
        if (sectionAdapter != null) {
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.rvNews);
            mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(sectionAdapter);
        }
        return itemView;
    }

    private void setupList() {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        initializeNewsList();
    }

    private void initializeNewsList() {


        // Falls back to school id "1" when none is stored.
        String sch_id = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");


        //call webservice

        String url = URLConstants.GET_ANNOUNCEMENT_URL + "schoolid=" + sch_id + "&classid=" +
                pref.getString("ClassID", "")
                + "&studentid=" + pref.getString("StudentID", "");

        // The query combines the school id with ClassID and StudentID from pref, which become
        // empty strings when absent.
        Log.e("URL", "GET_ANNOUNCEMENT_URL:" + url);
        // Returns at once; the result arrives later in apiCall's listener, which calls
        // setupNewsList.
        apiCall(url, 1);


    }

    /**
     * Rebuilds all three buckets from scratch, so they hold only the latest response.
     */
    private void setupNewsList(JSONArray arr) {
        lstNews = new ArrayList();
        lstNewsWeek = new ArrayList();
        lstNewsOlder = new ArrayList();

        // Each element is handled in its own try; a missing key or an unparsable date logs the
        // error and drops only that announcement.
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject jobj = arr.getJSONObject(i);

                ModelAnnouncement.Announcements announce = new ModelAnnouncement.Announcements();
                announce.setId(jobj.getString("ID"));
                announce.setAnnouncement(jobj.getString("announcement"));
                announce.setDate(jobj.getString("date"));
                announce.setImagePath1(jobj.getString("image_path1"));
                announce.setImagePath2(jobj.getString("image_path2"));
                announce.setImagePath3(jobj.getString("image_path3"));
                announce.setClassname(jobj.getString("ClassName"));
                announce.setSubject(jobj.getString("subject"));
                announce.setRead(jobj.getString("Read"));
                announce.setTeachername(jobj.getString("TeacherName"));

                // Dates are expected as day-month-year with dashes.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date d = formatter.parse(jobj.getString("date"));
                // Formatting and re-parsing the current time drops its time of day, so it compares
                // equal to a parsed date that falls on today.
                if (d.equals(formatter.parse(formatter.format(new Date())))) {
                    lstNews.add(announce);
                } else if (Functions.isDateInCurrentWeek(d)) {
                    lstNewsWeek.add(announce);
                } else {
                    lstNewsOlder.add(announce);
                }

            } catch (Exception e) {
                Log.d("SCZ", "Error response: " + e.getMessage());
            }
        }

        try {
            EasyPreference.with(getActivity(), "schoolzone").getString("language", "");
            // Clearing first makes a refresh replace the sections rather than append to them.
            sectionAdapter.removeAllSections();
            // Empty buckets get no section; the Today section can't be collapsed, the other two
            // can, and all start expanded.
            if (lstNews != null && lstNews.size() > 0)
                sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.today), lstNews, true, false));
            if (lstNewsWeek != null && lstNewsWeek.size() > 0)
                sectionAdapter.addSection(new ExpandableNewsSection(getResources().getString(R.string.this_week), lstNewsWeek, true, true));
            if (lstNewsOlder != null && lstNewsOlder.size() > 0)
                sectionAdapter.addSection(new ExpandableNewsSection(getString(R.string.earlier_l), lstNewsOlder, true, true));


            // The adapter and a new layout manager are set on each response, which covers the
            // first load when onCreateView had no adapter to attach.
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.rvNews);

            mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(sectionAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET and handles the result on the main thread through Volley's listeners.
     */
    private void apiCall(String URL_REQUEST, final int requestcode) {
        StringRequest request = new StringRequest(Request.Method.GET, URL_REQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "Announcement Response:" + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // ResponseVal 1 means the Announcements array is present; any other
                            // value shows the no-announcements toast, and missing keys throw
                            // JSONException, which is only printed.
                            if (jsonObject.getJSONObject("Response").getInt("ResponseVal") == 1) {
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("Announcements");
                                setupNewsList(jsonArray);
                            } else {
                                Toast.makeText(activity, R.string.No_Announcement_found, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure gets the same retry toast, and the current
                        // list stays as it was.
                        Toast.makeText(activity, R.string.try_agn, Toast.LENGTH_SHORT).show();
                    }
                });

        // One request queue is created on first use and shared by later calls.
        if (rQueue == null) {
            // Uses the application context so the queue does not hold a reference to the activity.
            rQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        rQueue.add(request);
    }

    /**
     * Holds a section header's title and expand/collapse arrow, and the root view that takes taps.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final ImageView imgArrow;
        private final View rootView;

        HeaderViewHolder(View view) {
            super(view);

            rootView = view;
            tvTitle = (TextView) view.findViewById(R.id.tvHeaderText);
            imgArrow = (ImageView) view.findViewById(R.id.imgExpandCollapse);
        }
    }

    /**
     * Holds the views of one announcement row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        public TextView txtClass;
        public TextView txtDate;
        public TextView txtDesc;
        public LinearLayout linrParent;
        public ImageView imgAttachnment;

        ItemViewHolder(View view) {
            super(view);
            rootView = view;

            txtClass = (TextView) view.findViewById(R.id.txt_class);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            linrParent = (LinearLayout) view.findViewById(R.id.linr_parent);
            imgAttachnment = (ImageView) view.findViewById(R.id.img_attachment);
        }
    }

    /**
     * One section per date bucket; it owns its list and its expanded state, and shares the
     * fragment's single sectionAdapter.
     */
    private class ExpandableNewsSection extends StatelessSection {

        String title;
        /**
         * Toggled by header taps; read by getContentItemsTotal to show or hide rows.
         */
        boolean expanded = true;
        /**
         * Highest position animated so far, used by setAnimation; -1 lets position 0 animate.
         */
        int lastPosition = -1;
        boolean can_collapse = true;
        List<ModelAnnouncement.Announcements> list;

        ExpandableNewsSection(String title, List<ModelAnnouncement.Announcements> list, boolean expand, boolean can_collapse) {

            super(new SectionParameters.Builder(R.layout.row_announcement_parent)
                    .headerResourceId(R.layout.rv_section_header_news)
                    .build());

            this.title = title;
            this.list = list;
            this.expanded = expand;
            this.can_collapse = can_collapse;
        }

        @Override
        public int getContentItemsTotal() {
            // Collapsing reports zero items, so the adapter keeps only the header row for this
            // section.
            return expanded ? list.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;



            // position is relative to this section's list, as the sectioned adapter passes it.
            itemHolder.txtClass.setText(classL + " " + list.get(position).getClassname());

            try {

                // Only non-empty dates are shown; parsing and formatting with the same pattern
                // writes a day of 5 back as 05.
                if (!list.get(position).getDate().equalsIgnoreCase("")) {
                    Date dateNew = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(list.get(position).getDate());
                    String parsedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(dateNew);
                    itemHolder.txtDate.setText("" + parsedDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            itemHolder.txtDesc.setText(list.get(position).getSubject());
            itemHolder.txtDesc.setTypeface(Typeface.DEFAULT_BOLD);


            // Read "1" gets grey normal text on white; any other value gets black bold text on
            // light grey. Both branches set all three properties because rows are reused.
            if(list.get(position).getRead().equalsIgnoreCase("1"))
            {
                itemHolder.txtDesc.setTextColor(ContextCompat.getColor(getActivity(),R.color.darkgrey));
                itemHolder.txtDesc.setTypeface(itemHolder.txtDesc.getTypeface(), Typeface.NORMAL);
                itemHolder.txtDesc.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));

            }
            else
            {
                itemHolder.txtDesc.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                itemHolder.txtDesc.setTypeface(itemHolder.txtDesc.getTypeface(), Typeface.BOLD);
                itemHolder.txtDesc.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.lightgrey));
            }



            // The attachment icon shows if any of the three image paths is non-empty; INVISIBLE
            // keeps its space in the row.
            if (list.get(position).getImagePath1().equalsIgnoreCase("") &&
                    list.get(position).getImagePath2().equalsIgnoreCase("") &&
                    list.get(position).getImagePath3().equalsIgnoreCase(""))
                itemHolder.imgAttachnment.setVisibility(View.INVISIBLE);
            else
                itemHolder.imgAttachnment.setVisibility(View.VISIBLE);

            // The listener captures this binding's position, and the bundle keys match the JSON
            // field names passed on to FragmentAnnouncementDetails.
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment;
                    Log.e("Result", "list.get(position).getAnnouncement():" + list.get(position).getAnnouncement());

                    Bundle bundle = new Bundle();
                    bundle.putString("ID", list.get(position).getId());
                    bundle.putString("announcement", list.get(position).getAnnouncement());
                    bundle.putString("date", list.get(position).getDate());
                    bundle.putString("ClassName", list.get(position).getClassname());
                    bundle.putString("TeacherName", list.get(position).getTeachername());
                    bundle.putString("image_path1", list.get(position).getImagePath1());
                    bundle.putString("image_path2", list.get(position).getImagePath2());
                    bundle.putString("image_path3", list.get(position).getImagePath3());
                    bundle.putString("subject", list.get(position).getSubject());
                    bundle.putString("Read", list.get(position).getRead());
                    fragment = new FragmentAnnouncementDetails();
                    fragment.setArguments(bundle);
                    // Added to the back stack, so Back returns here and onResume fetches the list
                    // again.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, "Announcement Detail")
                            .addToBackStack(null)
                            .commit();
                    Functions.iNumberOfLoadedFragments++;
                }
            });
        }

        /**
         * Animates a row only when its position is past every position animated before, so
         * scrolling back up does not replay the slide.
         */
        private void setAnimation(View viewToAnimate, int position) {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition) {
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

            // Non-collapsible sections get a transparent arrow, which hides the icon but keeps its
            // layout.
            if (can_collapse)
                headerHolder.imgArrow.setImageResource(expanded ?
                        R.drawable.collapse :
                        R.drawable.expand);
            else
                headerHolder.imgArrow.setImageResource(android.R.color.transparent);

            headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on the Today header do nothing.
                    if (!can_collapse) return;

                    expanded = !expanded;
                    headerHolder.imgArrow.setImageResource(
                            expanded ? R.drawable.collapse : R.drawable.expand
                    );
                    // A full refresh is needed because the section's item count switches between
                    // zero and the list size.
                    sectionAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
