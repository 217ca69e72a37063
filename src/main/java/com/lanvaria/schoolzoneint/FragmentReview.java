/*
 * Fetches a school's reviews from URLConstants.GET_REVIEW_URL and shows them in a RecyclerView
 * through RecyclerViewAdapterReview, and opens FragmentReviewAdd when the edit button is tapped.
 * onAttach sets activity, onCreate applies the selected language, and onCreateView inflates the
 * layout, looks up the views in initView, sets the title, starts the request and attaches the
 * button listener, in that order, since the listener and setupReviewList need the views initView
 * found. A reply is shown only when its "Response" object carries ResponseVal "1".
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterReview;
import com.lanvaria.schoolzoneint.Bean.DataModelReview;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentReview extends Fragment {

    /**
     * Set in onAttach; onCreateView uses it for the title and txtPowered.
     */
    MainScreen activity;
    private Button edit;
    /**
     * Rebuilt on each successful response and handed to a new adapter.
     */
    private List<DataModelReview> arrayList;
    private RecyclerView recyclerView;
    private View itemView;

    @Override
    public void onResume() {
        super.onResume();
    }

    //
    // Called when fragment is destroyed
    //
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    //
    // Called when fragment created, sets the selected language
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Runs after onAttach, so getActivity is set here.
        Util.setSelectedLang(getActivity());
    }

    //
    // Activity called when fragment attached so that we can get the activity context
    //
    @Override
    public void onAttach (Context context)
    {
        super.onAttach(context);

        if(context instanceof Activity) {
            activity=(MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.fragment_review, container, false);
        initView();
        String language = EasyPreference.with(getActivity(), "schoolzone").getString("language", "");

        // Only "2" has a localized title here; every other value, including the default "0", gives
        // "Review".
        String selectedLang = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
        if(selectedLang.equalsIgnoreCase("2")) {
            activity.setTitle("সমীক্ষা", false, true);
        }
        else {
            activity.setTitle("Review", false, true);
        }

        activity.txtPowered.setVisibility(View.GONE);
        // A new request runs each time the view is created, even though the instance is retained.
        initializeNewsList();
        initListner();
        return itemView;
    }

    private void initView(){
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        edit = (Button) itemView.findViewById(R.id.edit);
    }

    private void initListner(){
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes FragmentReviewAdd under the tag "Add Review", records that name in the
                // shared Functions.current_item, and passes the home tab button to
                // Functions.unfocusOnHome.
                loadFragment(new FragmentReviewAdd(), "Add Review");
                Functions.current_item = "Add Review";
                Functions.unfocusOnHome((Button) getActivity().findViewById(R.id.tab_btn_home));
            }
        });
    }

    private void initializeNewsList(){
        String schoolid = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        NetworkJSONLoader nJSONL = new NetworkJSONLoader(
                getContext(), (URLConstants.GET_REVIEW_URL+"schoolid="+schoolid));
        nJSONL.requestJSONObject(
                new NetworkJSONLoader.VolleyCallbackObject() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d("SCZ", "Success: " + jsonObject.toString());
                        setupReviewList(jsonObject);
                    }

                    @Override
                    public void onError(String errorStr) {
                        Log.d("SCZ", "Error: " + errorStr);
                        // When detached, getContext and getString have no host, so the dialog is
                        // skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        LovelyInfoDialog errorDialog;
                        errorDialog = new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Campus Hub")
                                .setMessage(getString(R.string.no_recrds_fnd));
                        errorDialog.show();
                    }
                },
                true
        );
    }

    private void setupReviewList(JSONObject response) {
        try {
            JSONObject obj = response.getJSONObject("Response");
            String responseVal = obj.getString("ResponseVal");
            // Any ResponseVal other than "1" leaves the screen as it was, with no message.
            if(responseVal.equals("1")){
                // "Review" is read from the top level of the reply, beside "Response", not from
                // inside it.
                JSONArray jsonArray=response.getJSONArray("Review");
                arrayList= new ArrayList();

                for (int i=0 ; i < jsonArray.length() ; i++){
                    DataModelReview objNews = new DataModelReview();
                    // A missing key throws out of the loop into the catch, so no adapter is set;
                    // five reviews where the third lacks "Email" show nothing.
                    objNews.setID(jsonArray.getJSONObject(i).getString("id"));
                    objNews.setName(jsonArray.getJSONObject(i).getString("Name"));
                    objNews.setDate(jsonArray.getJSONObject(i).getString("date"));
                    objNews.setDetails(jsonArray.getJSONObject(i).getString("description"));
                    objNews.setEmail(jsonArray.getJSONObject(i).getString("Email"));
                    arrayList.add(objNews);
                }
                RecyclerViewAdapterReview adapter = new RecyclerViewAdapterReview(getActivity(), arrayList);
                recyclerView.setAdapter(adapter);
                // A vertical, non-reversed list.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void loadFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The back stack entry lets Back return to the review list.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, tag).addToBackStack(null);
        fragmentTransaction.commit();
        // Same shared counter of pushed fragments that FragmentResources raises.
        Functions.iNumberOfLoadedFragments += 1;
    }

}
