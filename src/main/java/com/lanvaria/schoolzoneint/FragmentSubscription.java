/*
 * Shows the school's subscription plans in a list and turns a tapped plan into a payment request.
 * onCreateView builds the list and shows the loading view, then callApi fetches plans for the
 * stored school id and hands any non-empty result to the adapter. callApiPromotion fetches
 * promotions for the school and parent; when any arrive, setListAdapterPromotion opens a dialog
 * whose apply button sends the first promotion through callApiAppSubscription. That call updates
 * the host activity's home button and menu adapter from the returned active flag. It also
 * dismisses the shared dialog field, so it relies on that dialog having been built first.
 */
package com.lanvaria.schoolzoneint;

import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.SubscriptionAdapter;
import com.lanvaria.schoolzoneint.Bean.AddSubscriptionItem;
import com.lanvaria.schoolzoneint.Bean.SubscriptionItem;
import com.lanvaria.schoolzoneint.Bean.SubscriptionPromotionItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Also serves as the adapter's item listener, so tapping a plan row arrives in onItemClick.
 */
public class FragmentSubscription extends Fragment implements SubscriptionAdapter.ItemListener {

    /**
     * Host activity, set in onAttach; later code uses it for the title, the powered-by text, the
     * home button and the menu adapter.
     */
    MainScreen  activity;
    private View view;
    private RecyclerView recyclerView;
    private SubscriptionAdapter adapterRecycle;
    private LoadingView loading;
    /**
     * Promotion dialog built in setListAdapterPromotion; the only place that dismisses it is a
     * successful apply response.
     */
    Dialog dialog;

    public FragmentSubscription() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host activity is not a MainScreen.
        this.activity = (MainScreen) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subscription, container, false);

        activity.setTitle("Subscription", false, true);
        activity.txtPowered.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Passing this as the listener routes row taps to onItemClick.
        adapterRecycle = new SubscriptionAdapter(getActivity(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterRecycle);
        loading = new LoadingView(getActivity());
        // Every callback in callApi dismisses this loading view, whether the request succeeds,
        // errors or fails.
        loading.showLoading();
        callApi();
        return view;
    }

    private void callApiPromotion() {

        // Both ids fall back to "1" when nothing has been stored in the "schoolzone" preferences.
        String schoolId=  EasyPreference.with(getActivity(),"schoolzone").getString("school_id", "1");
        String userId=  EasyPreference.with(getActivity(),"schoolzone").getString("user_id", "1");
        // Values are appended to the query string as they are, without URL encoding.
        String URL_M= URLConstants.GET_SUBSCRIPTION_PROMOTION_URL+"schoolid="+schoolId+"&parentid="+userId;
        Log.e("URL","API CALL "+ URL_M);
        Call<SubscriptionPromotionItem> apiInterface = RetrofitClient.getAPIInterface().sendSubscriptionPromotion(URL_M);
        new RetrofitRequest<SubscriptionPromotionItem>(apiInterface, new ResponseListener<SubscriptionPromotionItem>() {
            @Override
            public void onResponse(SubscriptionPromotionItem user, Headers headers) {
                Log.e("respond","---->");

                List<SubscriptionPromotionItem.Subscriptionpromotions> list=user.subscriptionpromotions;
                // A null or empty promotion list opens no dialog at all.
                if(list!=null && list.size()>0)
                {
                    setListAdapterPromotion(list);
                }
            }
            @Override
            public void onError(String error) {
                Log.e("respond","error ---->");

            }
            @Override
            public void onFailure(Throwable t) {
                Log.e("respond","failure ---->");

            }
        }).enqueue();}

    private void callApi() {

        String schoolId=  EasyPreference.with(getActivity(),"schoolzone").getString("school_id", "1");
        // Only the school id is sent, so every parent of a school is shown the same plan list.
        String URL_M= URLConstants.GET_SUBSCRIPTION_CATEGORY_URL+"schoolid="+schoolId;
        Log.e("URL","API CALL "+ URL_M);
        // Clearing first means the list stays empty if the response fails or returns no plans.
        adapterRecycle.clear();
        Call<SubscriptionItem> apiInterface = RetrofitClient.getAPIInterface().sendSubscription(URL_M);
        new RetrofitRequest<SubscriptionItem>(apiInterface, new ResponseListener<SubscriptionItem>() {
            @Override
            public void onResponse(SubscriptionItem user, Headers headers) {
                Log.e("respond","---->");
                // Dismissed before the list is checked, so the spinner also closes when no plans
                // come back.
                loading.dismissLoading();
                List<SubscriptionItem.Subscriptioncategories> list=user.subscriptioncategories;
                if(list!=null && list.size()>0)
                {
                    setListAdapter(list);
                }
            }
            @Override
            public void onError(String error) {
                Log.e("respond","error ---->");
                loading.dismissLoading();
            }
            @Override
            public void onFailure(Throwable t) {
                Log.e("respond","failure ---->");
                loading.dismissLoading();
            }
        }).enqueue();
    }

    private void setListAdapterPromotion(final List<SubscriptionPromotionItem.Subscriptionpromotions> list) {

        if(list!=null && list.size()>0)
        {
            // A new dialog is created on each call and stored in the field so that
            // callApiAppSubscription can close it later.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dilog_subscription);
            // Back presses and outside taps cannot close it; it closes only after the server
            // accepts the promotion.
            dialog.setCancelable(false);

            Button btnApply = (Button) dialog.findViewById(R.id.apply);
            ImageView img = (ImageView) dialog.findViewById(R.id.img);

            btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first promotion in the list is offered and applied; any others are
                    // ignored.
                    callApiAppSubscription(list.get(0).getPromotionid());
                }
            });

            // The image skips Picasso's memory cache, is resized to 100x100, and shows the loading
            // drawable until it arrives.
            Picasso.with((getContext())).load((list.get(0).getImagepath())).memoryPolicy(MemoryPolicy.NO_CACHE).resize(100, 100).
                    placeholder(R.drawable.loading).into(img);
            dialog.show();
        }
    }

    private void callApiAppSubscription(String promotionId) {

        String schoolId=  EasyPreference.with(getActivity(),"schoolzone").getString("school_id", "1");
        String userId=  EasyPreference.with(getActivity(),"schoolzone").getString("user_id", "1");
        // The category and transaction parameters are sent empty; only the promotion id selects
        // what is applied.
        String URL_M= URLConstants.ADD_SUBSCRIPTION_URL+"schoolid="+schoolId+"&parentid="+userId+
                "&subscriptioncategoryid=&promotionid="+promotionId+"&transactionid=";
        Log.e("URL","API CALL "+ URL_M);
        // Empties the plan list, and nothing in this method fills it again.
        adapterRecycle.clear();
        loading.showLoading();
        Call<AddSubscriptionItem> apiInterface = RetrofitClient.getAPIInterface().sendAddSubscription(URL_M);
        new RetrofitRequest<AddSubscriptionItem>(apiInterface, new ResponseListener<AddSubscriptionItem>() {
            @Override
            public void onResponse(AddSubscriptionItem user, Headers headers) {
                Log.e("respond","---->");
                loading.dismissLoading();
                // A responseval of 1 counts as success; any other value shows the error toast and
                // leaves the dialog open so the user can retry.
                if(user.response.responseval==1){
                    dialog.dismiss();
                    // The flag is stored in the global Constant so other screens can read it; "1"
                    // in any letter case enables the home button and menu taps, and any other
                    // value disables them.
                    Constant.PRE_USER_ACTIVE=user.getUseractive();
                    if(Constant.PRE_USER_ACTIVE.equalsIgnoreCase("1"))
                    {
                        activity.btnHome.setEnabled(true);
                        activity.adapter.setClickable(true);
                        activity.adapter.notifyDataSetChanged();
                    }else{
                        activity.btnHome.setEnabled(false);
                        activity.adapter.setClickable(false);
                        activity.adapter.notifyDataSetChanged();
                    }

                    // Starts as the raw server text; the parse and format below use the same
                    // dd-MM-yyyy pattern to normalize it. If parsing throws, the raw text is shown
                    // unchanged.
                    String strDate=user.expirationdate;
                    try {
                        Date date=new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(user.expirationdate);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",  Locale.ENGLISH);
                        strDate = dateFormat.format(date);

                        } catch (Exception e) {
                         e.printStackTrace();
                    }

                        // OK opens the home screen; cancel only closes this dialog.
                        new LovelyStandardDialog(getActivity())
                                .setTopColorRes(R.color.colorPrimary)
                                .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                .setTitle("Promotion Applied Successfully!")
                                .setMessage("Your promotion expires on "+strDate)
                                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Placed on the back stack, and the shared fragment
                                        // counter is increased as in the app's other navigation.
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .replace(R.id.fragmentContainer, new FragmentHome(), "Home")
                                                .addToBackStack(null)
                                                .commit();
                                        Functions.iNumberOfLoadedFragments++;
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();

                }else{
                    Toast.makeText(getActivity(), "Error! Subscription Not Completed.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(String error) {

                loading.dismissLoading();
                Log.e("respond","error ---->");
            }
            @Override
            public void onFailure(Throwable t) {
                loading.dismissLoading();
                Log.e("respond","failure ---->");
            }
        }).enqueue();
    }

    private void setListAdapter(final List<SubscriptionItem.Subscriptioncategories> list) {
        // The adapter is notified right after its data is replaced, so the list redraws with the
        // new plans.
        adapterRecycle.updateValue(list);
        adapterRecycle.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onItemClick(SubscriptionItem.Subscriptioncategories subscriptioncategories) {

        // The payment screen reads these keys: amount, the plan id under "id", currency, and type
        // fixed to "Subscription".
        Bundle args=new Bundle();
        args.putString("amount", subscriptioncategories.getAmount());
        args.putString("id", subscriptioncategories.getPlanid());
        args.putString("currency", subscriptioncategories.getCurrency());
        args.putString("type", "Subscription");

        FragmentOtherPayment otherPayment = new FragmentOtherPayment();
        otherPayment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, otherPayment, "Payment")
                .addToBackStack(null)
                .commit();
        Functions.iNumberOfLoadedFragments++;
    }
}
