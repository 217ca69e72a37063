/*
 * Shows the user's cart in a list, with a grand total on a button, loaded by a Volley GET using
 * the school and user ids from preferences. The adapter reports remove and quantity actions back
 * through the ItemListener methods, which send a DELETE or PUT and, once the reply parses, reload
 * the whole cart through callApi. One static request queue, created lazily, carries every request
 * from every instance of this fragment. A progress spinner is shown for each request and hidden
 * when its reply or error arrives.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.CartListAdapter;
import com.lanvaria.schoolzoneint.Bean.ModelCartList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCartList extends Fragment implements CartListAdapter.ItemListener
{
    private MainScreen activity;
    private View view;
    private ProgressBar circular_progress;
    private RecyclerView recyclerView;
    private CartListAdapter adapter;
    private LinearLayout linrEmpty;
    private LinearLayout linrBottom;
    private Button btn_price;
    /**
     * Static, so it outlives any single fragment; it is built from the application context, so it
     * does not hold on to an activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Needs activity to be set, so it may only be called after onAttach.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            // onResume and onCreateView use this reference for setTitle, toolAdress and
            // txtPowered, so the host must be a MainScreen.
            activity=(MainScreen) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String lang=EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
        // Both branches set the same title.
        if (lang.equalsIgnoreCase("2")) {
            activity.setTitle("Cart", false, true);
        } else {
            activity.setTitle("Cart", false, true);
        }
        activity.toolAdress.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_cart, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        circular_progress = view.findViewById(R.id.circular_progress);
        linrEmpty = view.findViewById(R.id.linrEmpty);
        linrBottom = view.findViewById(R.id.linrBottom);
        btn_price = view.findViewById(R.id.btn_price);
        activity.txtPowered.setVisibility(View.GONE);
        circular_progress.setVisibility(View.GONE);

        // The request is only queued here, and Volley delivers its reply on the main thread after
        // this method returns, so adapter is already set by then.
        callApi();
        adapter = new CartListAdapter(getActivity(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        return view;
    }

    private void callApi()
    {
        // Both ids default to "1" when they are not stored.
        String uid = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");

        String baseUrl ="https://api.cartservice.example/api/Cart?schoolid="+EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1")+"&uid="+uid;

        circular_progress.setVisibility(View.VISIBLE);
        linrEmpty.setVisibility(View.GONE);
        linrBottom.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, baseUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Results", "" + response);
                try
                {
                    // The spinner is hidden before parsing, so it also disappears when parsing
                    // throws.
                    circular_progress.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing Response, Reason, CartList or GrandTotal throws into the catch
                    // below, which clears the list and shows the empty view.
                    JSONObject jObject = jsonObject.getJSONObject("Response");
                    String reason = jObject.getString("Reason");

                    JSONArray jsonArray = jsonObject.getJSONArray("CartList");
                    setupNewsList(jsonArray);

                    // If GrandTotal is missing or empty, the list filled just above is cleared
                    // again by the catch, and the empty view is shown.
                    JSONArray jArray = jsonObject.getJSONArray("GrandTotal");
                    JSONObject jObject2 = jArray.getJSONObject(0);
                    btn_price.setText("\u20B9 "+jObject2.getString("Price"));

                    // The server's Reason text is shown as a toast on every successful load.
                    Toast.makeText(activity, ""+reason, Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    adapter.updateValue(null);
                    adapter.notifyDataSetChanged();
                    linrEmpty.setVisibility(View.VISIBLE);
                    linrBottom.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list is cleared and the empty view is shown.
                circular_progress.setVisibility(View.GONE);
                adapter.updateValue(null);
                adapter.notifyDataSetChanged();
                linrEmpty.setVisibility(View.VISIBLE);
            }
        });
        // All calls share one request queue.
        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds a new list on each call, so the adapter is given the full cart rather than a change.
     */
    private void setupNewsList(JSONArray jsonArray)
    {
        JSONObject jsonObject;
        List<ModelCartList.Cartlist> cartItems = new ArrayList<>();

        // An item missing any field throws and is skipped, while the other items still load. An
        // empty array gives an empty list with the bottom bar visible and the empty view still
        // hidden.
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try {
                jsonObject = jsonArray.getJSONObject(i);
                ModelCartList.Cartlist model = new ModelCartList.Cartlist();

                model.setCid(jsonObject.getInt("cid"));
                model.setPid(jsonObject.getString("pid"));
                model.setProduct(jsonObject.getString("Product"));
                model.setCoverImage(jsonObject.getString("Cover_image"));
                model.setCurrency(jsonObject.getString("Currency"));
                model.setPrice(jsonObject.getInt("Price"));
                model.setQuantity(jsonObject.getInt("Quantity"));

                cartItems.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The bottom bar with the total is shown only once a CartList array has been read.
        linrBottom.setVisibility(View.VISIBLE);
        adapter.updateValue(cartItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemove(ModelCartList.Cartlist item)
    {
        callApiRemove(item);
    }

    @Override
    public void onItemAddToCart(ModelCartList.Cartlist item, int position)
    {
        Log.e("ITEM","**"+position+" "+item.pid);
        // The quantity sent is position plus one, so position 0 sends quantity 1.
        String baseUrl ="https://api.cartservice.example/api/Cart?cid="+item.getCid()+"&pid="+item.getPid()+"&quantity="+(position+1);

        circular_progress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, baseUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Results", "" + response);
                try
                {
                    circular_progress.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jObject = jsonObject.getJSONObject("Response");
                    String reason = jObject.getString("Reason");

                    Toast.makeText(activity, ""+reason, Toast.LENGTH_SHORT).show();
                    // After a parsed reply the whole cart is fetched again, which refreshes both
                    // the list and the total.
                    callApi();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed update only the spinner is hidden, and the list keeps its current
                // values.
                circular_progress.setVisibility(View.GONE);
            }
        });
        getRequestQueue().add(stringRequest);
    }

    /**
     * Deletes by cid alone, and on a parsed reply reloads the cart so the list and total drop the
     * item.
     */
    private void callApiRemove(ModelCartList.Cartlist item)
    {
        String baseUrl ="https://api.cartservice.example/api/Cart?cid="+item.getCid();

        circular_progress.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, baseUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Results", "" + response);
                try
                {
                    circular_progress.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jObject = jsonObject.getJSONObject("Response");
                    String reason = jObject.getString("Reason");
                    callApi();
                    Toast.makeText(activity, ""+reason, Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                circular_progress.setVisibility(View.GONE);
            }
        });
        getRequestQueue().add(stringRequest);
    }
}
