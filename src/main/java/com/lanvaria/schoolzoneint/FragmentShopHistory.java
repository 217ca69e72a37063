/*
 * Fetches one student's book history from the server and lists it in a RecyclerView. onAttach
 * keeps the host MainScreen, and onCreateView finds the list view and sets the title. It then
 * starts the request, passing the stored student and school ids. On success, setupHistoryList
 * turns the "BookList" array into DataModelShopHistory rows and installs an adapter. On error, an
 * info dialog says no records were found.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterBookIssue;
import com.lanvaria.schoolzoneint.Bean.DataModelShopHistory;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentShopHistory extends Fragment {
    private View itemView;
    /**
     * Host screen cast in onAttach and used later for the title and the toast; it stays null until
     * the fragment is attached.
     */
    MainScreen activity;
    private RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on every successful response, so repeated loads do not add
     * duplicate rows.
     */
    private List<DataModelShopHistory> arrayList;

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
        // A retained instance survives configuration changes of the host, while its view is still
        // rebuilt through onCreateView.
        setRetainInstance(true);
        Util.setSelectedLang(getActivity());
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            // The host must be a MainScreen; any other Activity here throws ClassCastException.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_shop_history, container, false);
        initView();
        String str= EasyPreference.with(getActivity(),"schoolzone").getString("language","0");
        if(str.equalsIgnoreCase("2")) {
          activity.setTitle("Issue History",false,true);
        }else if(str.equalsIgnoreCase("1")) {
            activity.setTitle("Issue History",false,true);
        }else{
            activity.setTitle("Issue History",false,true);
        }
        // initView has to run first, because the success callback writes the adapter into
        // recyclerView.
        initializeHistoryList();
        initListner();
        return itemView;
    }

    private void initView() {
        recyclerView=(RecyclerView)itemView.findViewById(R.id.recyclerView);
    }

    private void initListner() {

    }

    private void initializeHistoryList() {
        // The student id comes from a separate SharedPreferences file, while the school id comes
        // from the "schoolzone" EasyPreference store. If nothing is stored, the defaults "0" and
        // "1" are sent.
        SharedPreferences sp = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        String user_id = EasyPreference.with(getActivity(),"schoolzone").getString("user_id","1");
        String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id","1");
        String mStudentId = sp.getString("StudentID","0");

        // The query is appended straight to the URL constant, so student 42 and school 7 add
        // "student_id=42&school_id=7".
        NetworkJSONLoader jsonLoader = new NetworkJSONLoader(getContext(),
                URLConstants.GET_SHOPPING_ORDER_URL + "student_id=" + mStudentId + "&school_id=" + schoolId);
        jsonLoader.requestJSONObject(new NetworkJSONLoader.VolleyCallbackObject() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.d("SCZ","Success: "+result.toString());
                setupHistoryList(result);
            }

            @Override
            public void onError(String error) {
                Log.d("SCZ","Error: "+error);
                // Errors can arrive after the fragment has detached; returning early keeps
                // getContext and getString from being used without a host.
                if (getActivity() == null) {
                    return;
                }
                LovelyInfoDialog eventDialog = new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd));
                eventDialog.show();
            }
        },true);
    }

    private void setupHistoryList(JSONObject result) {
        try {
            // Only ResponseVal "1" fills the list, and any other value shows a toast. A missing
            // key throws JSONException, which is caught below.
            if (result.getJSONObject("Response").getString("ResponseVal").equals("1")) {
                JSONArray jsonArray = result.getJSONArray("BookList");
                // Each row reads six string fields, and if any one is absent the whole load falls
                // to the catch and no adapter is set.
                arrayList=new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    DataModelShopHistory mModel=new DataModelShopHistory();
                    mModel.setName(jsonArray.getJSONObject(i).getString("name"));
                    mModel.setBookId(jsonArray.getJSONObject(i).getString("book_id"));
                    mModel.setBookName(jsonArray.getJSONObject(i).getString("book"));
                    mModel.setDateofIssue(jsonArray.getJSONObject(i).getString("dateofissue"));
                    mModel.setDateofReturn(jsonArray.getJSONObject(i).getString("dateofreturn"));
                    mModel.setStatus(jsonArray.getJSONObject(i).getString("status"));
                    arrayList.add(mModel);
                }

                RecyclerViewAdapterBookIssue adapter=new RecyclerViewAdapterBookIssue(getActivity(),arrayList);
                recyclerView.setAdapter(adapter);
                // Both the adapter and a vertical LinearLayoutManager are needed before the
                // RecyclerView draws any rows.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));

            } else {
                Toast.makeText(activity,getString(R.string.no_recrds_fnd),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Parse failures are only printed, so the screen keeps whatever list it showed before
            // and no message appears.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the contents of fragmentContainer and pushes the transaction onto the back stack,
     * so Back returns here. It also increments the shared counter in Functions.
     */
    private void loadFragment(Fragment fragmentToLoad, String fragmentName) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragmentToLoad, fragmentName).addToBackStack(null);
        fragmentTransaction.commit();
        Functions.iNumberOfLoadedFragments++;
    }

}
