/*
 * Lets the user pick a class, then a subject, then browse the classwork entries for that pair.
 * Creating the view requests the classes, picking a class requests its subjects, and picking a
 * subject requests the classwork rows. All three go through apiCall, whose apiType (1, 2 or 3)
 * decides whether the JSON array reply fills the class spinner, the subject spinner or the
 * RecyclerView adapter. Display names map back to server ids through two HashMaps filled while
 * parsing, and classSp carries the chosen class id into the third request. Tapping or
 * long-pressing a row pushes a details fragment that carries the row's fields as string arguments.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.ClassworkDataAdapter;
import com.lanvaria.schoolzoneint.Bean.ClassworkModel;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.URLConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentClasswork extends Fragment {

    private RecyclerView recyclerView;
    private ClassworkDataAdapter adapter;
    /**
     * Rows behind the RecyclerView; null until the first classwork reply parses, then replaced as
     * a whole by each new reply rather than edited in place.
     */
    private List<ClassworkModel> list;
    /**
     * Set in onAttach by casting the host context, so every later call on it (title, slider,
     * txtPowered) relies on the host being MainScreen; any other Activity makes that cast throw
     * ClassCastException.
     */
    MainScreen activity;
    private Spinner spinner;
    private Spinner spinnerSub;
    private View itemView;
    /**
     * Wraps the subject spinner and is only made visible once a subject reply parses successfully.
     */
    private LinearLayout subjectLay;
/* ----------- Class spinner fields ----------  */

    private List<String> spinnerArrayClassId = new ArrayList<String>();
    /**
     * Maps each class display name to its id; a repeated Classsecname overwrites the earlier
     * entry, so both spinner rows with that name resolve to the last id received.
     */
    private HashMap<String, String> spinnerClassHas = new HashMap<>();

/* ----------- Subject spinner fields ----------  */

    private List<String> spinnerArraySubjectId = new ArrayList<>();
    /**
     * Maps subject names to ids and is never cleared, so names from a previously chosen class stay
     * mapped until a new reply overwrites them.
     */
    private HashMap<String, String> spinnerSubjectHas = new HashMap<>();

    /**
     * Id of the chosen class, saved when a class is picked and sent later as cid in the classwork
     * query; empty until a class is chosen.
     */
    private String classSp = "";

    /**
     * Built on the first apiCall and shut down in onDestroy, so one queue serves all three request
     * kinds while the fragment lives.
     */
    private RequestQueue requestQueue;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the sliderEnable(false) from onCreateView, so the host's slider works again after
        // this screen goes away.
        activity.sliderEnable(true);
        // Stopping the queue halts its dispatching; nulling it lets a later apiCall build a fresh
        // queue instead of adding to a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only Activity contexts are stored, and the cast to MainScreen is not checked beyond
        // that.
        if (context instanceof Activity) {
            this.activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classwork, container,
                false);

        itemView = view;

        // Reads "language" from the "schoolzone" preference store; "1" picks the
        // alternate-language title, and any other value, including the empty default, gives
        // "Classwork".
        if (EasyPreference.with(getActivity(),"schoolzone").getString("language","").equals("1"))
        {
            activity.setTitle("ชั้น งาน", false, true);
        }
        else
            activity.setTitle("Classwork", false, true);

        activity.txtPowered.setVisibility(View.GONE);

        // Disabled for as long as this screen exists; onDestroy turns it back on.
        activity.sliderEnable(false);

        spinner = (Spinner) view.findViewById(R.id.sp_spinner);
        spinnerSub = (Spinner) view.findViewById(R.id.sp_spinner_sub);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        subjectLay = (LinearLayout) view.findViewById(R.id.spinner_subject_layout);


        // The subject spinner and the list stay hidden until their data arrives.
        spinnerSub.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);


        // The request runs asynchronously, and Volley delivers its reply on the main thread only
        // after this method returns. So the clear and placeholder add below always happen first,
        // and the class names are appended after "Select Class".
        apiCall(URLConstants.GET_CLASS_URL, 1);

        //First Spinner Item Click Listener
        spinnerArrayClassId.clear();
        // Index 0 is a placeholder; both listeners treat position 0 as no choice made.
        spinnerArrayClassId.add("Select Class");
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Any class change hides the rows, because they belong to the previous class and
                // subject pair.
                recyclerView.setVisibility(View.INVISIBLE);

                // Positions above 0 are real classes; position 0 is the placeholder.
                if (position > 0)
                {
                    // On selecting a spinner item
                    String item = parent.getItemAtPosition(position).toString();

                    // Load the subjects of the selected class
                    apiCall("https://api.classroom-portal.example/api/subject/" + spinnerClassHas.get(item), 2);

                    // Example: picking a class whose id is "7" requests the subjects of class 7
                    // now and later sends cid=7 with the classwork query.
                    classSp = spinnerClassHas.get(item);
                }
                else
                {
                    // Back on the placeholder, the subject spinner is reset to a single "Select
                    // Subject" entry so no subject from the old class can still be picked.
                    spinnerSub.setSelection(0);

                    spinnerArraySubjectId = new ArrayList<>();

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
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                recyclerView.setVisibility(View.INVISIBLE);

                // Needs a real subject and a real class; with the class spinner on its
                // placeholder, nothing is requested even if a subject is shown.
                if (position > 0 && spinner.getSelectedItemPosition()!=0)
                {
                    // On selecting a spinner item
                    String item = parent.getItemAtPosition(position).toString();

                    // Load the classworks of the selected class and subject
                    apiCall("https://api.classroom-portal.example/api/classwork/?cid=" + classSp + "&sid=" + spinnerSubjectHas.get(item), 3);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Starts empty; the apiType 3 reply fills it through updateValue.
        adapter = new ClassworkDataAdapter(getActivity());

        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // RecyclerTouchListener turns a tap into onClick and a long press into onLongClick, each
        // with the adapter position of the row under the finger.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {



                // Both branches build the same details screen, and any exception raised while
                // reading the row or committing the transaction is swallowed, so the tap simply
                // does nothing.
                if (list != null)
                {
                    try
                    {
                        /*------------------------- Move to the details screen --------------------------*/

                        ClassworkModel model = list.get(position);

                        // These keys are the ones FragmentClassworkDetails reads back with
                        // getArguments().getString, so renaming a key here needs the same change
                        // there.
                        Bundle args = new Bundle();

                        args.putString("academicyear", model.getAcdYear());
                        args.putString("book", model.getBook());
                        args.putString("chapter", model.getChapter());
                        args.putString("chapterindex", model.getChapIndex());
                        args.putString("classname", model.getClassName());
                        args.putString("date", model.getDate());
                        args.putString("sectionname", model.getSecName());
                        args.putString("subjectname", model.getSubName());
                        args.putString("id", model.getId());
                        args.putString("docpath", model.getDocPath());
                        args.putString("remark", model.getRemark());

                        FragmentClassworkDetails classworkDetails = new FragmentClassworkDetails();
                        classworkDetails.setArguments(args);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // add stacks the details over this fragment instead of replacing it, and
                        // addToBackStack lets Back pop it to reveal the list in its current state.
                        ft.add(R.id.fragmentContainer, classworkDetails, "CLASSWORKDETAILS");
                        ft.addToBackStack(null);
                        ft.commit();
                        // Bumps the shared fragment counter in Functions once for each pushed
                        // details screen.
                        Functions.iNumberOfLoadedFragments++;
                        /*-------------------------------------------------------------------------------*/


                    } catch (Exception e) {
                    }
                }
                else
                {
                    try {
                    /*------------------------- Move to the details screen --------------------------*/

                        ClassworkModel model = list.get(position);

                        Bundle args = new Bundle();

                        args.putString("academicyear", model.getAcdYear());
                        args.putString("book", model.getBook());
                        args.putString("chapter", model.getChapter());
                        args.putString("chapterindex", model.getChapIndex());
                        args.putString("classname", model.getClassName());
                        args.putString("date", model.getDate());
                        args.putString("sectionname", model.getSecName());
                        args.putString("subjectname", model.getSubName());
                        args.putString("id", model.getId());
                        args.putString("docpath", model.getDocPath());
                        args.putString("remark", model.getRemark());

                        FragmentClassworkDetails classworkDetails = new FragmentClassworkDetails();
                        classworkDetails.setArguments(args);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(R.id.fragmentContainer, classworkDetails, "CLASSWORKDETAILS");
                        ft.addToBackStack(null);
                        ft.commit();
                        Functions.iNumberOfLoadedFragments++;
                        /*-------------------------------------------------------------------------------*/

                    } catch (Exception e) {
                    }

                }


            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press opens the same details screen a tap does, with exceptions likewise
                // swallowed.
                try {
                    /*------------------------- Move to the details screen --------------------------*/

                    ClassworkModel model = list.get(position);

                    Bundle args = new Bundle();

                    args.putString("academicyear", model.getAcdYear());
                    args.putString("book", model.getBook());
                    args.putString("chapter", model.getChapter());
                    args.putString("chapterindex", model.getChapIndex());
                    args.putString("classname", model.getClassName());
                    args.putString("date", model.getDate());
                    args.putString("sectionname", model.getSecName());
                    args.putString("subjectname", model.getSubName());
                    args.putString("id", model.getId());
                    args.putString("docpath", model.getDocPath());
                    args.putString("remark", model.getRemark());

                    FragmentClassworkDetails classworkDetails = new FragmentClassworkDetails();
                    classworkDetails.setArguments(args);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(R.id.fragmentContainer, classworkDetails, "CLASSWORKDETAILS");
                    ft.addToBackStack(null);
                    ft.commit();
                    Functions.iNumberOfLoadedFragments++;
                    /*-------------------------------------------------------------------------------*/
                } catch (Exception e) {
                }
            }
        }));


        return view;
    }


    /* -------------------- API Call for 1. classes 2. Subjects 3. All classworks ---------------- */

    private void apiCall(String URL, final int apiType)
    {
        // Volley Request
        StringRequest sr = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Update the UI after get the response from server.

                Log.e("Result",  ""+response);

                // apiType picks the parsing: 1 builds the class list, 2 the subject list, and 3
                // the classwork rows. Any other value only logs the reply. Each reply is read as a
                // JSON array of objects.
                if (apiType ==1)
                {
                    try {
                        // A reply that is not an array, or an object without "id" or
                        // "Classsecname", throws JSONException; names appended before the failure
                        // stay in the list, but the spinner adapter is not set.
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = new JSONObject();

                            jsonObject = jsonArray.getJSONObject(i);

                            Log.e("Value",  ""+jsonObject.getString("id"));

                            // Example: the reply [{"id":"3","Classsecname":"5A"}] gives spinner
                            // entries ["Select Class","5A"] and the map entry 5A→3.
                            spinnerArrayClassId.add(jsonObject.getString("Classsecname"));

                            spinnerClassHas.put(jsonObject.getString("Classsecname"), jsonObject.getString("id"));
                        }

                        setSpinnerClassAdapter(spinnerArrayClassId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (apiType == 2)
                {
                    try {

                        // A new list for each reply keeps subjects from the previous class out of
                        // the spinner, whereas the class list is appended to.
                        spinnerArraySubjectId = new ArrayList<>();

                        spinnerArraySubjectId.add("Select Subject");

                        JSONArray jsonArray = new JSONArray(response);

                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = new JSONObject();

                            jsonObject = jsonArray.getJSONObject(i);

                            Log.e("Value",  ""+jsonObject.getString("id"));

                            spinnerArraySubjectId.add(jsonObject.getString("Subjectname"));

                            spinnerSubjectHas.put(jsonObject.getString("Subjectname"), jsonObject.getString("id"));
                        }

                        // The subject layout and spinner become visible only after the whole array
                        // has parsed.
                        subjectLay.setVisibility(View.VISIBLE);

                        spinnerSub.setVisibility(View.VISIBLE);
                        setSpinnerSubAdapter(spinnerArraySubjectId);




                    } catch (JSONException e) {
                        // On a parse failure the spinner falls back to the placeholder alone, so
                        // no subject from an earlier class stays selectable.
                        e.printStackTrace();
                        spinnerArraySubjectId = new ArrayList<>();
                        spinnerArraySubjectId.add("Select Subject");
                        setSpinnerSubAdapter(spinnerArraySubjectId);
                    }
                }
                else if (apiType == 3)
                {
                    try {

                        // Shown before parsing, so after a parse error the list is visible with
                        // whatever rows it held before.
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONArray jsonArray = new JSONArray(response);
                        // Rows are collected locally and assigned to list only after every object
                        // has parsed, so a failure midway leaves list and adapter on their
                        // previous data.
                        final List<ClassworkModel> parsed = new ArrayList<ClassworkModel>();

                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = new JSONObject();

                            jsonObject = jsonArray.getJSONObject(i);

                            Log.e("Value",  ""+jsonObject.getString("id"));

                            ClassworkModel model = new ClassworkModel();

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
                        // The adapter is given the new list, then redrawn in full.
                        adapter.updateValue(list);

                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are ignored
            }
        });


        // Add the request to the RequestQueue.
        if (requestQueue == null) {
            // Built on first use from the application context; getActivity() must be non-null at
            // this point, meaning the fragment is attached.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // Volley performs the GET off the main thread and posts onResponse back to the main
        // thread, which is why the listener can touch views directly.
        requestQueue.add(sr);
    }

    /* -------------------- Class Spinner Set Adapter --------------------- */

    private void setSpinnerClassAdapter(List<String> classArray)
    {


        //Creating the ArrayAdapter instance having the class list
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, classArray);
        // Replacing the adapter puts the spinner back on its first entry, the "Select Class"
        // placeholder.
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spinner.setAdapter(aa);
    }

    /* -------------------- Subject Spinner Set Adapter --------------------- */

    private void setSpinnerSubAdapter(List<String> subjectArray)
    {


        //Creating the ArrayAdapter instance having the subject list
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, subjectArray);
        // The new adapter wraps the given list, and the spinner returns to "Select Subject" at
        // index 0.
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spinnerSub.setAdapter(aa);
    }


    /**
     * Watches touches on the list without consuming them, using a GestureDetector to recognize
     * single taps and long presses.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up makes gestureDetector.onTouchEvent return true for
                    // that release, which is the signal onInterceptTouchEvent uses to fire
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The press point is mapped to the row under it; getChildAdapterPosition can
                    // return -1 while the layout is changing, and that value reaches the listener
                    // as it is.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


            // Because of short-circuit evaluation, the detector only sees events that land on a
            // row while a listener is set; events over empty space never reach it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never intercepts the gesture, so RecyclerView keeps scrolling
            // normally and the empty onTouchEvent below is never called for these events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {


        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
