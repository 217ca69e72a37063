/*
 * Shows homework for a chosen class and subject through a three-step cascade. Building the view
 * requests the class list, picking a class requests that class's subjects, and picking a subject
 * requests the matching homework entries. Every request goes through apiCall, whose code (1, 2 or
 * 3) decides how the JSON array reply is parsed and which spinner or list it fills. Spinner
 * entries are display names, which spinnerClassHas and spinnerSubjectHas map back to server ids,
 * and the chosen class id waits in classSp for the homework request. Tapping or long-pressing a
 * row opens FragmentHomeworkDetails with that entry's fields as string arguments.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.HomeworkDataAdapter;
import com.lanvaria.schoolzoneint.Bean.HomeworkModel;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.URLConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHomework extends Fragment {
    View itemView;
    MainScreen activity;
    private RecyclerView recyclerView;
    private HomeworkDataAdapter adapter;
    private List<HomeworkModel> list;
    private LinearLayout subjectLay;
    private Spinner spinner;
    private Spinner spinnerSub;
    /**
     * Items of the class spinner. Index 0 is always the "Select Class" prompt, and server class
     * names are appended after it, so spinner position n > 0 is the (n-1)-th class in the reply.
     */
    private List<String> spinnerArrayClassId = new ArrayList<String>();
    /**
     * Maps a class display name to its server id. A repeated name overwrites the earlier entry, so
     * the last id received for that name wins.
     */
    private HashMap<String, String> spinnerClassHas = new HashMap<String, String>();
    private List<String> spinnerArraySubjectId = new ArrayList<String>();
    /**
     * Maps a subject display name to its server id. It is never cleared, so names from earlier
     * class selections stay until the same name arrives again and overwrites them.
     */
    private HashMap<String, String> spinnerSubjectHas = new HashMap<String, String>();
    /**
     * Id of the currently chosen class. It is set when a real class is picked and is read later,
     * when a subject is picked, to build the homework query.
     */
    private String classSp = "";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Turns the host's slider back on, undoing the sliderEnable(false) done in onCreateView.
        activity.sliderEnable(true);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its list and map fields across configuration changes.
        // onCreateView still runs again for the new view, which is why it clears
        // spinnerArrayClassId.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any Activity host is cast to MainScreen, so a different Activity type throws
            // ClassCastException. A non-Activity context leaves activity null, and onCreateView
            // then fails at setTitle.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_homework, container, false);
        // Reads the stored language setting. Only the value "1" selects the alternative title; a
        // missing setting returns an empty string and gives the English title.
        String languageCode = EasyPreference.with(getActivity(), "schoolzone").getString("language", "");
        if (languageCode.equals("1")) {
            activity.setTitle("บ้าน งาน", false, true);
        } else {
            activity.setTitle("Homework", false, true);
        }
        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(false);
        spinner = (Spinner) itemView.findViewById(R.id.sp_spinner);
        spinnerSub = (Spinner) itemView.findViewById(R.id.sp_spinner_sub);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        subjectLay = (LinearLayout) itemView.findViewById(R.id.spinner_subject_layout);
        // The subject spinner and the list start hidden. apiCall reveals the subject spinner on a
        // code 2 reply and the list on a code 3 reply.
        spinnerSub.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        // The reply arrives asynchronously on the main thread, so the clear and prompt insertion
        // below run first. That ordering places "Select Class" at index 0 before any names are
        // appended, and stops names piling up when the retained fragment rebuilds its view.
        apiCall(URLConstants.GET_CLASS_URL, 1);
        spinnerArrayClassId.clear();
        spinnerArrayClassId.add("Select Class");
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                recyclerView.setVisibility(View.INVISIBLE);
                // Position 0 is the prompt. A real class triggers a subject request keyed by its
                // id. The prompt instead resets the subject spinner to a list holding only "Select
                // Subject".
                if (position > 0) {
                    String selectedItem = parent.getItemAtPosition(position).toString();
                    // The class id is looked up by the selected display name and appended to the
                    // subject endpoint path.
                    apiCall("https://api.homework-portal.example/api/subject/" + spinnerClassHas.get(selectedItem), 2);
                    classSp = spinnerClassHas.get(selectedItem);
                } else {
                    spinnerSub.setSelection(0);
                    spinnerArraySubjectId = new ArrayList<String>();
                    spinnerArraySubjectId.add("Select Subject");
                    setSpinnerSubAdapter(spinnerArraySubjectId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                recyclerView.setVisibility(View.INVISIBLE);
                // Both spinners must be past their prompts. The request sends the stored class id
                // and the subject's id as cid and sid; for example, class id 7 and subject id 12
                // give "cid=7&sid=12".
                if (position > 0 && spinner.getSelectedItemPosition() != 0) {
                    String selectedItem = parent.getItemAtPosition(position).toString();
                    apiCall(URLConstants.GET_HOMEWORK_URL + "cid=" + classSp + "&sid=" + spinnerSubjectHas.get(selectedItem), 3);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter starts empty and is filled only through updateValue when a homework reply is
        // parsed.
        adapter = new HomeworkDataAdapter(getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The touch listener reports a tap to onClick and a long press to onLongClick, each with
        // the adapter position of the row under the finger.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The bundle keys must match the keys FragmentHomeworkDetails reads. Any
                // exception, such as an out-of-range position, is caught and ignored, so the tap
                // simply does nothing.
                try {
                    if (list != null) {
                        HomeworkModel eventData = list.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("academicyear", eventData.getAcdYear());
                        bundle.putString("book", eventData.getBook());
                        bundle.putString("chapter", eventData.getChapter());
                        bundle.putString("chapterindex", eventData.getChapIndex());
                        bundle.putString("classname", eventData.getClassName());
                        bundle.putString("date", eventData.getDate());
                        bundle.putString("sectionname", eventData.getSecName());
                        bundle.putString("subjectname", eventData.getSubName());
                        bundle.putString("id", eventData.getId());
                        bundle.putString("docpath", eventData.getDocPath());
                        bundle.putString("remark", eventData.getRemark());
                        Fragment fragment = new FragmentHomeworkDetails();
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // add rather than replace stacks the details screen over this one.
                        // addToBackStack lets Back pop it and return to the same spinners and
                        // list.
                        transaction.add(R.id.fragmentContainer, fragment, "HOMEWORKDETAILS");
                        transaction.addToBackStack(null);
                        transaction.commit();
                        // Bumps the static counter in Functions once for each details screen
                        // pushed.
                        Functions.iNumberOfLoadedFragments++;
                    } else {
                        HomeworkModel eventData = list.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("academicyear", eventData.getAcdYear());
                        bundle.putString("book", eventData.getBook());
                        bundle.putString("chapter", eventData.getChapter());
                        bundle.putString("chapterindex", eventData.getChapIndex());
                        bundle.putString("classname", eventData.getClassName());
                        bundle.putString("date", eventData.getDate());
                        bundle.putString("sectionname", eventData.getSecName());
                        bundle.putString("subjectname", eventData.getSubName());
                        bundle.putString("id", eventData.getId());
                        bundle.putString("docpath", eventData.getDocPath());
                        bundle.putString("remark", eventData.getRemark());
                        Fragment fragment = new FragmentHomeworkDetails();
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.fragmentContainer, fragment, "HOMEWORKDETAILS");
                        transaction.addToBackStack(null);
                        transaction.commit();
                        Functions.iNumberOfLoadedFragments++;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press opens the same details screen as a tap.
                try {
                    HomeworkModel eventData = list.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("academicyear", eventData.getAcdYear());
                    bundle.putString("book", eventData.getBook());
                    bundle.putString("chapter", eventData.getChapter());
                    bundle.putString("chapterindex", eventData.getChapIndex());
                    bundle.putString("classname", eventData.getClassName());
                    bundle.putString("date", eventData.getDate());
                    bundle.putString("sectionname", eventData.getSecName());
                    bundle.putString("subjectname", eventData.getSubName());
                    bundle.putString("id", eventData.getId());
                    bundle.putString("docpath", eventData.getDocPath());
                    bundle.putString("remark", eventData.getRemark());
                    Fragment fragment = new FragmentHomeworkDetails();
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragmentContainer, fragment, "HOMEWORKDETAILS");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Functions.iNumberOfLoadedFragments++;
                } catch (Exception e) {
                }
            }
        }));
        return itemView;
    }

    /**
     * Watches touches on the list without consuming them and uses a GestureDetector to tell a tap
     * from a long press.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private com.lanvaria.schoolzoneint.Utility.ClickListener ClickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final com.lanvaria.schoolzoneint.Utility.ClickListener clicklistener) {

            this.ClickListener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the
                    // finger-up of a single tap. onInterceptTouchEvent tests exactly that to fire
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector calls onLongPress itself, so long presses reach the listener
                    // from here rather than through onInterceptTouchEvent. The row is found under
                    // the press point.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuiting, the detector only receives events that land on a row
            // while a listener is set.
            if (child != null && ClickListener != null && gestureDetector.onTouchEvent(e)) {
                ClickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView keeps scrolling
            // normally and onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

    /**
     * Sends a GET through the shared queue under the tag "homework". api selects the parsing: 1
     * for the class list, 2 for subjects, 3 for homework rows. The error listener is empty, so a
     * failed request leaves every view as it was.
     */
    private void apiCall(String url, final int api) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        int apiInt = api;
                        if (apiInt == 1) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // A missing key makes getString throw JSONException, which ends
                                // the loop. Names already appended stay in the list, but the
                                // spinner adapter is not set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject = jsonArray.getJSONObject(i);
                                    Log.e("Value", "" + jsonObject.getString("id"));
                                    spinnerArrayClassId.add(jsonObject.getString("Classsecname"));
                                    spinnerClassHas.put(jsonObject.getString("Classsecname"), jsonObject.getString("id"));
                                }
                                setSpinnerClassAdapter(spinnerArrayClassId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (apiInt == 2) {
                            try {
                                // A fresh list per reply drops the previous class's subjects and
                                // puts the prompt back at index 0.
                                spinnerArraySubjectId = new ArrayList<String>();
                                spinnerArraySubjectId.add("Select Subject");
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject = jsonArray.getJSONObject(i);
                                    Log.e("Value", "" + jsonObject.getString("id"));
                                    spinnerArraySubjectId.add(jsonObject.getString("Subjectname"));
                                    spinnerSubjectHas.put(jsonObject.getString("Subjectname"), jsonObject.getString("id"));
                                }
                                subjectLay.setVisibility(View.VISIBLE);
                                spinnerSub.setVisibility(View.VISIBLE);
                                setSpinnerSubAdapter(spinnerArraySubjectId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (apiInt == 3) {
                            try {
                                // The list is made visible before parsing, so a malformed reply
                                // still shows the previous rows.
                                recyclerView.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = new JSONArray(response);
                                // Rows are built into a local list and published to list only
                                // after all of them parse. A failure partway keeps the old list
                                // and adapter contents together, so click positions still match
                                // the rows shown.
                                final List<HomeworkModel> parsed = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject = jsonArray.getJSONObject(i);
                                    Log.e("Value", "" + jsonObject.getString("id"));
                                    HomeworkModel model = new HomeworkModel();
                                    model.setId(jsonObject.getString("id"));
                                    model.setAcdYear(jsonObject.getString("Academic_year"));
                                    model.setSubName(jsonObject.getString("Subject_name"));
                                    model.setBook(jsonObject.getString("Book"));
                                    model.setChapter(jsonObject.getString("Chapter"));
                                    model.setClassName(jsonObject.getString("Class_name"));
                                    model.setSecName(jsonObject.getString("Section_name"));
                                    model.setChapIndex(jsonObject.getString("Chapter_index"));
                                    model.setDocPath(jsonObject.getString("Doc_path"));
                                    model.setDate(jsonObject.getString("Date"));
                                    model.setRemark(jsonObject.getString("Remarks"));
                                    parsed.add(model);
                                }
                                list = parsed;
                                adapter.updateValue(list);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "homework");
    }

    private void setSpinnerClassAdapter(List<String> list) {
        // Replies can arrive after the fragment has detached, when getActivity() is null, so the
        // spinner is left untouched.
        if (getActivity() == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Swapping in a new adapter replaces the subject spinner's items, including the prompt at
     * position 0.
     */
    private void setSpinnerSubAdapter(List<String> list) {
        if (getActivity() == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSub.setAdapter(adapter);
    }
}
