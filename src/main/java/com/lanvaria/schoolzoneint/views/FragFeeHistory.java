/*
 * Loads fee history over a Volley string request and shows it as one list section per student.
 * onCreateView sets up the RecyclerView and an empty adapter, then builds the query from stored
 * school and user ids. The callback parses the reply with Gson. On success each Schoolfee becomes
 * a FeesSection; on any failure the loading text is replaced with a no-history message.
 */
package com.lanvaria.schoolzoneint.views;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.databinding.FragFeeHistoryBinding;
import com.lanvaria.schoolzoneint.model.FeeHistoryResp;
import com.lanvaria.schoolzoneint.model.FeesSection;
import com.lanvaria.schoolzoneint.model.Schoolfee;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.HashMap;

public class FragFeeHistory extends Fragment {

    /**
     * Created in initRvView and attached to the list only once its sections have been added.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private FragFeeHistoryBinding dataBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        dataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_fee_history, container, false);

        // Must run before the request so that sectionAdapter exists by the time the response
        // arrives.
        initRvView();

        // Either id falls back to "1" when its preference is unset. For example, school 5 and user
        // 12 give the query schoolid=5&parentid=12, appended to the base URL.
        String userId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        String params = "schoolid=" + schoolId + "&parentid=" + userId;

        String url = URLConstants.URL_FEE_HISTORY + params;

        // Request type 0 and a null parameter map are passed through to makeStringReq unchanged.
        getFeeHistory(this.getClass().getSimpleName(), 0, url, null);

        return dataBinding.getRoot();
    }

    private void initRvView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dataBinding.rvFeeHist.setLayoutManager(layoutManager);
        dataBinding.rvFeeHist.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        sectionAdapter = new SectionedRecyclerViewAdapter();
    }

    /**
     * Get fee history
     *
     * @param tagMethodName name of the calling method
     * @param reqType       request method
     * @param url           url to be hit
     * @param hashMap       parameters to be passed
     */
    private void getFeeHistory(String tagMethodName, int reqType, String url, HashMap<String, String> hashMap) {

        Log.d("Volley", url);

        Volley volley = new Volley(getActivity());
        volley.makeStringReq(tagMethodName, reqType, url, hashMap, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int responseId, String responseString) {
                Log.d("Volley", responseString);
                // The reply can arrive after the fragment is detached; without this check the
                // getResources and getString calls below would fail.
                if (getActivity() == null) {
                    return;
                }
                // A reply equal to the no-records string is treated like a null reply, meaning no
                // history.
                if (responseString != null && !responseString.equalsIgnoreCase(getActivity().getResources().getString(R.string.no_recrds_fnd))) {
                    dataBinding.lContainerProg.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();

                        FeeHistoryResp feeHistoryResp = gson.fromJson(responseString, FeeHistoryResp.class);
                        // getResponseVal() is unboxed here, so a missing ResponseVal throws; that
                        // exception is caught below like a parse error.
                        if (feeHistoryResp != null && feeHistoryResp.getResponse() != null
                                && feeHistoryResp.getResponse().getResponseVal() == 1) {
                            addDataToView(feeHistoryResp);
                        } else {
                            dataBinding.tvLoading.setText(getString(R.string.no_fee_hist_found));
                        }


                    } catch (Exception e) {
                        // Handles Gson syntax errors, null unboxing and a null schoolfees list in
                        // addDataToView alike.
                        dataBinding.tvLoading.setText(getString(R.string.no_fee_hist_found));
                        dataBinding.progLoad.setVisibility(View.GONE);
                    }
                } else {
                    dataBinding.tvLoading.setText(getString(R.string.no_fee_hist_found));
                    dataBinding.progLoad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVolleyError(String errorString) {
                if (getActivity() == null) {
                    return;
                }
                dataBinding.tvLoading.setText(getString(R.string.no_fee_hist_found));
                dataBinding.progLoad.setVisibility(View.GONE);
            }
        });
    }

    private void addDataToView(FeeHistoryResp feeHistoryResp) {
        // Sections are appended in reply order, with each student name becoming the header over
        // that student's records.
        for (Schoolfee schoolfee : feeHistoryResp.getSchoolfees()) {
            sectionAdapter.addSection(new FeesSection(schoolfee.getStudentname(), schoolfee.getFeeshistory()));
        }

        // Set after the loop, so the list first appears with every section already present.
        dataBinding.rvFeeHist.setAdapter(sectionAdapter);

    }

}
