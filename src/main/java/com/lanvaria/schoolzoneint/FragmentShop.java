/*
 * Shows the school's library items in a two-column grid fetched from the shopping endpoint for the
 * stored school_id, with a search box that filters the grid. onCreateView queues the Volley GET
 * and then builds the adapter; the response handler fills it through setupProductList. Each edit
 * of the search text goes to the adapter's filter, and the delete button clears the box and hides
 * the keyboard. Tapping an item calls onItemClick, which passes the item as a Parcelable to
 * FragmentShopDeatail pushed onto the back stack.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.ShopListAdapter;
import com.lanvaria.schoolzoneint.Bean.ModelShoping;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShop extends Fragment implements ShopListAdapter.ItemListener{
    /**
     * Set only when the context is an Activity and then cast to MainScreen, so any other host
     * activity throws ClassCastException; later methods use it without a null check.
     */
    private MainScreen activity;
    private View view;
    private Button delete;
    private RecyclerView recyclerView;
    private ShopListAdapter adapter;
    private static AsyncHttpClient client = new AsyncHttpClient();
    private ProgressBar circular_progress;
    private EditText et_search;

    public FragmentShop() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity=(MainScreen) context;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
           activity.setTitle("Library",false,true);
        }else {
           activity.setTitle("Library",false,true);
        }
        // Shown on every resume; this fragment never hides it.
        activity.toolShop.setVisibility(View.VISIBLE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_shop,container,false);
        et_search=(EditText)view.findViewById(R.id.et_search);
        delete=(Button)view.findViewById(R.id.delete);
        activity.txtPowered.setVisibility(View.GONE);
        circular_progress=(ProgressBar)view.findViewById(R.id.circular_progress);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        // Falls back to "1" when no school_id is stored. For school "12" the URL is
        // GET_SHOPPING_URL followed by "schoolid=12".
        String SchoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id","1");
        String url=URLConstants.GET_SHOPPING_URL+"schoolid="+SchoolId;
        // Queued before the adapter exists; this works because Volley delivers responses on the
        // main thread, which cannot happen until onCreateView has returned.
        apiCall(url);
        adapter = new ShopListAdapter(getActivity(),this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the filter runs again with empty
                // text.
                et_search.getText().clear();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);

            }
        });
        return view;
    }
    /**
     * Both callbacks hide the spinner; a ResponseVal other than "1" shows a toast and leaves the
     * grid as it was.
     */
    private void apiCall(String url){

        StringRequest sr = new StringRequest(Request.Method.GET, url ,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Results", "" + response);
                        try {
                            // Hidden before parsing, so a JSONException, which is only printed,
                            // still leaves the spinner off.
                            circular_progress.setVisibility(View.GONE);
                            JSONObject main = new JSONObject(response);
                            JSONObject resp = main.getJSONObject("Response");
                            String ResponseVal = resp.getString("ResponseVal");
                            if (ResponseVal.equals("1")){
                                JSONArray array=main.getJSONArray("ProductsList");
                                setupProductList(array);
                            }
                            else {
                                Toast.makeText(activity,"No book available",Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Concatenating with "" turns a null error message into the text "null".
                        Toast.makeText(activity,""+error.getMessage(),Toast.LENGTH_SHORT).show();
                        circular_progress.setVisibility(View.GONE);
                    }
                }
        );
        VolleySingleton.getInstance().addToRequestQueue(sr, "shop");

    }
    /**
     * Each array entry becomes one Productslist; an entry missing a field or with a non-numeric
     * Price or id throws inside the loop and is skipped, so the rest survive. Three entries where
     * the second lacks Desc give a list of two.
     */
    private void setupProductList(JSONArray array) {
        List<ModelShoping.Productslist> listt=new ArrayList<>();
        for (int i=0 ;i<array.length() ; i++){
            try {
                JSONObject object=array.getJSONObject(i);
                ModelShoping.Productslist list=new ModelShoping.Productslist();
                list.setProduct(object.getString("Product"));
                list.setPrice(object.getInt("Price"));
                list.setCoverImage(object.getString("Cover_image"));
                list.setCurrency(object.getString("Currency"));
                list.setDesc(object.getString("Desc"));
                list.setId(object.getInt("id"));
                list.setCategory(object.getString("Category"));
                listt.add(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        adapter.updateValue(listt);
        adapter.notifyDataSetChanged();

    }
    /**
     * Called by ShopListAdapter with the tapped item; FragmentShopDeatail reads it back under the
     * same "data" key.
     */
    @Override
    public void onItemClick(ModelShoping.Productslist pro) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putParcelable("data",pro);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new FragmentShopDeatail();
        fragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, "Library Details").addToBackStack(null);
        fragmentTransaction.commit();

        // Counts the push like the settings rows do, then passes the host's home tab button to
        // Functions.unfocusOnHome.
        Functions.iNumberOfLoadedFragments += 1;
        Functions.unfocusOnHome((Button)getActivity().findViewById(R.id.tab_btn_home));
    }
}
