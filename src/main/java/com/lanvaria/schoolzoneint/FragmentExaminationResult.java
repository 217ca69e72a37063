/*
 * Lists exam results for the stored school and class, and opens a result's document in a web view
 * when it is tapped. onCreateView sets up a one-column RecyclerView with an empty adapter and then
 * calls callApi. callApi builds a GET URL from ids held in two preference stores and sends it
 * through the app's Volley wrapper. The response callback parses the "Examinations" array into
 * items and replaces the adapter's list, while failures show a toast. The adapter reports taps
 * through onItemClick, which passes the document URL to fragment_webview.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.ExaminationResultAdapter;
import com.lanvaria.schoolzoneint.Bean.ExaminationResultItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentExaminationResult extends Fragment implements ExaminationResultAdapter.ItemListener
{
    /**
     * Assigned in onCreateView just before callApi reads ClassID from it, so callApi must not run
     * earlier.
     */
    private SharedPreferences pref = null;
    ExaminationResultAdapter rcAdapter;
    List<ExaminationResultItem> list;
    MainScreen activity;
    View itemView;
    /**
     * A span count of 1 makes the grid a single vertical column.
     */
    private GridLayoutManager layoutManager;
    @Override
    public void onResume()
    {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity)
        {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null)
                appCompatActivity.getSupportActionBar().setTitle("Examination Result");
        }
    }
    @Override
    public void onDestroy()
    {
        if (getActivity() instanceof AppCompatActivity)
        {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null)
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Because the instance is retained, this runs once per fragment instance, not on every
        // view rebuild.
        Util.setSelectedLang(getActivity());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
        {
            activity = (MainScreen) context;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        itemView = inflater.inflate(R.layout.fragment_examination_result, container, false);
        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);
        // This store supplies the class id, while the school id comes from the separate
        // "schoolzone" EasyPreference store.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        String language=EasyPreference.with(getActivity(),"schoolzone").getString("language","0");
        if(language.equalsIgnoreCase("2"))
        {
            activity.setTitle("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09ab\u09b2\u09be\u09ab\u09b2",false,true);
        }
        else if(language.equalsIgnoreCase("1"))
        {
            activity.setTitle("การสอบ ผล",false,true);
        }
        else
        {
            activity.setTitle("Examination Result",false,true);
        }
        activity.txtPowered.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // The adapter's content changes do not resize the RecyclerView itself, so layout is not
        // redone for every list update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Passing this as the ItemListener routes row taps to onItemClick.
        rcAdapter = new ExaminationResultAdapter(getActivity(), this);
        recyclerView.setAdapter(rcAdapter);
        // Runs on each view creation, so coming back via Back fetches the list again.
        callApi();
        return itemView;
    }
    private void callApi()
    {
        // Both ids fall back to "1" when unset. For example, school_id "7" and ClassID "3" produce
        // GET_EXAM_RESULT_URL followed by "schoolid=7&classid=3".
        String classId = pref.getString("ClassID", "1");
        String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id","1");
        String url  = URLConstants.GET_EXAM_RESULT_URL +"schoolid="+schoolId+"&classid="+classId;
        // The "tag" value is what the response callback checks before handling the reply. GET
        // sends no params.
        volly("tag",Request.Method.GET,url,null);
    }
    private void volly(final String tag, int method, String url, final HashMap<String, String> params)
    {
        Volley volley = new Volley(getActivity());
        volley.makeStringReq(tag, method, url, params, new VolleyListner()
        {
            @Override
            public void onVolleyRespondString(int method, String response)
            {
                if (tag == "tag")
                {
                    if (method == 1)
                    {
                        try
                        {
                            // A new list is built for each response, so the adapter's rows are
                            // replaced, not appended.
                            list = new ArrayList<>();
                            JSONObject mObject = new JSONObject(response);
                            // A missing "Examinations" key, or a missing ResultDoc, ExamName or id
                            // in any entry, throws. The catch below then drops the whole list and
                            // shows the try-again toast.
                            JSONArray mArray = mObject.getJSONArray("Examinations");
                            for (int i = 0; i < mArray.length(); i++)
                            {
                                ExaminationResultItem item = new ExaminationResultItem();
                                item.setDocUrl(mArray.getJSONObject(i).getString("ResultDoc"));
                                item.setExamName(mArray.getJSONObject(i).getString("ExamName"));
                                item.setId(mArray.getJSONObject(i).getString("id"));
                                list.add(item);
                            }
                            // updateList swaps in the data and notifyDataSetChanged redraws all
                            // rows.
                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Any callback method value other than 1 is reported as no records found,
                        // and the response is not parsed.
                        Toast.makeText(activity, activity.getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onVolleyError(String error)
            {
                // Volley-level failures get the same try-again message as a parse failure.
                Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(String url)
    {
        Bundle args = new Bundle();
        // fragment_webview reads the document URL from the "website" argument.
        args.putString("website", url);
        Fragment fragment = new fragment_webview();
        fragment.setArguments(args);
        FragmentManager FM = getActivity().getSupportFragmentManager();
        // The replace is tagged "WEBDETAILS". Back pops it and recreates this list, which triggers
        // another API call.
        FM.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, "WEBDETAILS")
                .addToBackStack(null)
                .commit();
        Functions.iNumberOfLoadedFragments++;
    }
}
