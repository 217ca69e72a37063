/*
 * Shows one library item passed under the "data" argument and lets the user add it to a cart or
 * submit an issue request, each as a Volley POST tagged "shop_detail". onCreateView reads the
 * item, loads its cover through Glide, fills name and description, hides the price and spinner and
 * wires the two buttons. callApi and callApiBuy build their query strings from stored preference
 * ids plus the item's fields, and report the server's answer through a toast or, for a successful
 * issue request, a dialog. onResume sets the title by stored language code and shows the host's
 * toolShop view.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelShoping;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopDeatail extends Fragment{
    private TextView txtName,txtPrice,txtDesc;
    private MainScreen activity;
    private Button btn_add_to_cart,btn_buy;
    private ImageView image;
    private View view;
    private ProgressBar circular_progress;
    /**
     * Read once in onCreateView; the view binding and both request methods use its fields.
     */
    private ModelShoping.Productslist data;

    public FragmentShopDeatail() {


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            // Only Activity contexts are kept, and the cast to MainScreen throws for any other
            // activity type.
            activity=(MainScreen) context;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Code "2" gets a localized title; "1" and every other code use English.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            activity.setTitle("পুথিভৰাঁলৰ বিবৃতি",false,true);
        }
        else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            activity.setTitle("Library Details",false,true);
        }else {
            activity.setTitle("Library Details",false,true);
        }
        activity.toolShop.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_shop_details,container,false);
        Bundle args = getArguments();
        if (args!=null){
            // The item FragmentShop stored under "data" in onItemClick.
            data = args.getParcelable("data");
        }
        txtName = (TextView)view.findViewById(R.id.txt_name);
        txtPrice = (TextView)view.findViewById(R.id.txt_price);
        txtDesc = (TextView)view.findViewById(R.id.txt_desc);
        image=(ImageView)view.findViewById(R.id.image);
        btn_add_to_cart=(Button)view.findViewById(R.id.btn_add_to_cart);
        circular_progress=(ProgressBar)view.findViewById(R.id.circular_progress);
        btn_buy=(Button)view.findViewById(R.id.btn_buy);
        // The SOURCE strategy caches the downloaded original on disk, and loading_back shows until
        // the image arrives.
        Glide.with(getActivity()).load(data.coverImage)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .placeholder(R.drawable.loading_back)
                .into(image);
        txtName.setText(""+data.product);
        // Price 250 becomes "₹ 250"; the next line hides this view, so the text is not shown.
        txtPrice.setText("₹ "+data.price);
        txtDesc.setText(data.desc);
        txtPrice.setVisibility(View.GONE);
        activity.txtPowered.setVisibility(View.GONE);
        // Starts hidden; callApi shows it while its request runs.
        circular_progress.setVisibility(View.GONE);
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callApi();
            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callApiBuy();
            }
        });
        return view;
    }

    private void callApi() {
        // Both ids fall back to "1" when nothing is stored.
        String UserId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id","1");
        String SchoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id","1");
        // Values are concatenated as-is with "&&" between them, and quantity is always 1. For
        // school "12", user "7" and product 3 this gives
        // "schoolid=12&&uid=7&&pid=3&&currency=…&&price=…&&quantity=1".
        String url=URLConstants.GET_CART_URL+"schoolid="+SchoolId+"&&uid="+UserId+"&&pid="+data.id+"&&currency="+data.currency+"&&price="+data.price+"&&quantity=1";
        // Stays visible until one of the two callbacks hides it.
        circular_progress.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, url ,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Results", "" + response);
                        try {
                            circular_progress.setVisibility(View.GONE);
                            JSONObject main = new JSONObject(response);
                            JSONObject resp = main.getJSONObject("Response");
                            String Reason = resp.getString("Reason");
                            // Shows the server's Reason whatever the outcome. A response without
                            // Reason shows a failure message.
                            Toast.makeText(activity,Reason+"",Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity,"Could not add to cart",Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        circular_progress.setVisibility(View.GONE);
                        Toast.makeText(activity,"Could not add to cart",Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Callbacks run on the main thread, so they can update the spinner and show toasts
        // directly.
        VolleySingleton.getInstance().addToRequestQueue(sr, "shop_detail");
    }

    private void callApiBuy() {
        SharedPreferences Share;
        // StudentID comes from a separate SharedPreferences file, not the "schoolzone" store, and
        // defaults to "0" when absent; user, school and mobile values fall back to "1".
        Share = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB",Context.MODE_PRIVATE);
        String UserId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id","1");
        String SchoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id","1");
        String StudentId;
        StudentId = Share.getString("StudentID", "0");
        String phone = EasyPreference.with(getActivity(), "schoolzone").getString("mobile","1");
        // Joined with "&&" like callApi. Student "5", book 3 and school "12" give
        // GET_SHOPPING_ORDER_URL followed by "student_id=5&&book_id=3&&school_id=12&&phone=" and
        // the stored mobile value.
        String url=URLConstants.GET_SHOPPING_ORDER_URL+"student_id="+StudentId+"&&book_id="+data.id+"&&school_id="+SchoolId+"&&phone="+phone;
        StringRequest sr = new StringRequest(Request.Method.POST, url ,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Results", "" + response);
                        try {
                            circular_progress.setVisibility(View.GONE);
                            JSONObject main = new JSONObject(response);
                            JSONObject resp = main.getJSONObject("Response");
                            String Reason = resp.getString("Reason");
                            String ResponseVal = resp.getString("ResponseVal");
                            // The success dialog appears only when Response.ResponseVal is "1",
                            // and the fixed message replaces that Reason; any other value shows
                            // the server's Reason. A parse failure shows a short message instead.
                            if (getActivity() == null) {
                                // A reply that arrives after the fragment has detached stops here,
                                // before the dialog, which is built on getActivity(), is created.
                                return;
                            }
                            if (!ResponseVal.equals("1")) {
                                Toast.makeText(activity,Reason+"",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            new LovelyInfoDialog(getActivity())
                                    .setTopColor(Functions.getBackColor())
                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                    .setTitle("Success!")

                                .setMessage("Book issue request has been submitted")
                                    .show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity,"Could not confirm the book issue request",Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors stop the spinner and show a short message to the user.
                        circular_progress.setVisibility(View.GONE);
                        Toast.makeText(activity,"Book issue request failed",Toast.LENGTH_SHORT).show();
                    }
                }
        );
        VolleySingleton.getInstance().addToRequestQueue(sr, "shop_detail");
    }

}
