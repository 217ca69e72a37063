/*
 * Shows a teacher's class-work entries in a vertically scrolling list fetched from the server, and
 * lets the teacher open a screen to add new ones. onCreateView wires the views and adapter, then
 * calls loadCLassWorkList, which reads the teacher and school ids from shared preferences and
 * sends a GET through volly. The response callback parses each entry into a ClassWorkItem, sorts
 * the entries newest date first and hands the list to loadData for the adapter. When the add
 * screen returns with a data-change result, onActivityResult runs the same load again, so the list
 * is refetched from the server rather than patched locally.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.ClassWorkAdapter;
import com.lanvaria.schoolzoneint.Bean.ClassWorkItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassWorkFragment extends Fragment {


    private RecyclerView recyclerView;
    private ClassWorkAdapter adapter;
    /**
     * Opened in onCreateView. loadCLassWorkList reads it, so it must be set before any load runs.
     */
    private SharedPreferences pref = null;
    /**
     * Replaced by a fresh list on every successful response instead of being cleared, so the
     * adapter's earlier list object is not touched while parsing.
     */
    private List<ClassWorkItem> list= new ArrayList<>();
    /**
     * Scratch holder for the item being parsed. A new instance is created for each array element
     * before it is added to the list.
     */
    private ClassWorkItem consults;
    private Button btnAdd,btn,btnHoliday,btnFee,btnParentProView,btnCalEvent;
    /**
     * Shown instead of the list whenever there is no teacher id, the server status is not 1, or
     * parsing fails.
     */
    private ImageView imgNoRecord;

    public ClassWorkFragment() {
        // Required empty public constructor
    }




    /**
     * Wires the layout's views and click handlers, attaches the adapter and starts the first load.
     * The adapter and views must exist before loadCLassWorkList runs, because its network callback
     * writes to them.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_class_work, container, false);

        /**
         * Getting Reference to the Shared Preference
         */
        pref=getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);


        recyclerView =(RecyclerView)v.findViewById(R.id.recyclerView);
        btnAdd=(Button) v.findViewById(R.id.btn_add);
        btn=(Button) v.findViewById(R.id.btn);
        btnHoliday=(Button)v.findViewById(R.id.btn_holiday);
        btnFee=(Button)v.findViewById(R.id.btn_fee);
        btnParentProView=(Button)v.findViewById(R.id.btn_parent_pro);
        btnCalEvent=(Button)v.findViewById(R.id.btn_cal_event);
        imgNoRecord=(ImageView) v.findViewById(R.id.img_no_record);

        Button btnAlbum=(Button) v.findViewById(R.id.btn_album);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The adapter starts empty here and only receives rows through loadData after a response
        // arrives.
        adapter=new ClassWorkAdapter(getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        btnCalEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnParentProView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Resets the stored tab index to 0 in the "schoolzone" preference file, then opens the add
        // screen for a result so that onActivityResult can reload the list on return.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyPreference.with(getActivity(), "schoolzone")
                        .addInt("currentTab", 0)
                        .save();
                Intent intent = new Intent(getActivity(), ClassWorkAddActivity.class);
                startActivityForResult(intent,Constant.SHAREPREFRENCE.INTENT_CLASSWORK_FRAG_ADD);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });



        btnHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Starts the first network load. It comes after setAdapter, so a response can fill the
        // adapter.
        loadCLassWorkList();
        btnFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        return v;
    }

    /**
     * Chooses between showing the empty-state image and requesting data. An empty or missing
     * TeacherID skips the request entirely. Otherwise the list is made visible and the ids are
     * appended to the class-work URL as query parameters, for example teacherid=7&schoolid=3.
     */
    public void loadCLassWorkList()
    {
        if(pref.getString("TeacherID","").equalsIgnoreCase("")){
            imgNoRecord.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            imgNoRecord.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The ids are joined exactly as stored. A missing School_id yields schoolid= with an
            // empty value.
            String parameter = "teacherid=" + pref.getString("TeacherID", "") + "&schoolid=" + pref.getString("School_id", "");
            volly(URLConstants.CLASS_WORK_TAG, Request.Method.GET, URLConstants.CLASS_WORK_URL + parameter, null);
        }
    }

    /**
     * Sends one string request through the app's Volley wrapper and handles its reply. The tag is
     * captured by the listener and selects which parsing branch runs; only the class-work tag has
     * a branch. The map is passed through unchanged and is null for the class-work GET.
     */
    private void volly(final String tag,final int method ,final String url,final HashMap<String,String> map){
        Volley volley=new Volley(getActivity());
        volley.makeStringReq(tag, method, url, map,
                new VolleyListner() {
                    @Override
                    public void onVolleyRespondString(int status, String volleyRepond) {

                        if(tag==URLConstants.CLASS_WORK_TAG){
                            // A status of 1 is treated as a usable response. Any other value
                            // hides the list and shows the no-record image.
                            if(status==1)
                            {
                                try{
                                    // A new list is built, and loadData is called only after the
                                    // whole array parses. So a failure part-way through never
                                    // reaches the adapter.
                                    list=new ArrayList<>();
                                    JSONObject object=new JSONObject(volleyRepond);
                                    // Every key read below must exist on each element. If
                                    // getString throws, the catch drops the whole response and
                                    // shows the no-record image.
                                    JSONArray jsonArray=object.getJSONArray("ClasswList");
                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        consults= new ClassWorkItem();
                                        consults.setId(jsonArray.getJSONObject(i).getString("id"));
                                        consults.setSubjectName(jsonArray.getJSONObject(i).getString("Subject_name"));
                                        consults.setBook(jsonArray.getJSONObject(i).getString("Book"));
                                        consults.setClassName(jsonArray.getJSONObject(i).getString("Class_name"));
                                        consults.setChapter(jsonArray.getJSONObject(i).getString("Chapter_Name"));
                                        consults.setChapterIndex(jsonArray.getJSONObject(i).getString("Chapter_index"));
                                        consults.setRemarks(jsonArray.getJSONObject(i).getString("Remarks"));
                                        consults.setTeacherName(jsonArray.getJSONObject(i).getString("TeacherName"));
                                        // An empty Date is replaced with a fixed placeholder
                                        // string, so the comparator below always has a string to
                                        // parse.
                                        if(jsonArray.getJSONObject(i).getString("Date").equalsIgnoreCase("")) {
                                            consults.setDate("00-00-0000");
                                        }
                                        else {
                                            consults.setDate(jsonArray.getJSONObject(i).getString("Date"));
                                        }
                                        consults.setDocPath1(jsonArray.getJSONObject(i).getString("Doc_path"));
                                        consults.setDocPath2(jsonArray.getJSONObject(i).getString("Doc_path2"));
                                        consults.setDocPath3(jsonArray.getJSONObject(i).getString("Doc_path3"));
                                        list.add(consults);
                                    }
                                    // Orders entries newest first. The comparator returns
                                    // date2.compareTo(date1), so when m1 has the later date the
                                    // result is negative and m1 comes first. A date that fails to
                                    // parse stays at Long.MIN_VALUE, the earliest possible Date,
                                    // so such entries sink to the end.
                                    Collections.sort(list, new Comparator<ClassWorkItem>() {
                                        public int compare(ClassWorkItem m1, ClassWorkItem m2) {
                                            Date date1=new Date(Long.MIN_VALUE),date2 = new Date(Long.MIN_VALUE);
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                            try {
                                                date1 = sdf.parse(m1.getDate());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                date2 = sdf.parse(m2.getDate());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            return date2.compareTo(date1);
                                        }
                                    });
                                    // loadData does nothing with an empty list, so a response with
                                    // zero entries leaves any rows from an earlier load on screen.
                                    loadData(list);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    imgNoRecord.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }else {
                                imgNoRecord.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    // A network failure only shows a retry dialog. The visibility of the list and
                    // of the empty image is left as it was.
                    @Override
                    public void onVolleyError(String volleyError) {
                        Dilog dilog=new Dilog(getActivity());
                        dilog.show(Util.DILOG_FAIL,"Try again");
                    }
                });
    }

    /**
     * Pushes the parsed items into the adapter and redraws the whole list. A null or empty list
     * changes nothing.
     */
    private void loadData(List<ClassWorkItem> list){
        if(list!=null && list.size()>0) {
            adapter.updateValue(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads from the server only when the add screen launched by btnAdd finishes with the
     * data-change result code. Any other result, such as backing out, leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==Constant.SHAREPREFRENCE.INTENT_CLASSWORK_FRAG_ADD&&resultCode==Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
            loadCLassWorkList();
        }
    }

}
