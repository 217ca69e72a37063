/*
 * Shows each insurance policy from a ModelMyInsurance list as a card that can be expanded, and
 * collapses the card opened before when another is opened. onBindViewHolder sets the app locale
 * from a stored "language" preference before filling the localized labels. It then copies the
 * policy fields and logo into the card and reads the expanded state back from the model.
 * ViewHolder wires the clicks: the arrow toggles expansion and writes the state into the model,
 * and the view-card button builds a popup health card from the same list entry. setData must run
 * before the RecyclerView asks for a count.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ccpp.pgw.sdk.android.builder.CreditCardPaymentBuilder;
import com.ccpp.pgw.sdk.android.builder.TransactionRequestBuilder;
import com.ccpp.pgw.sdk.android.callback.TransactionResultCallback;
import com.ccpp.pgw.sdk.android.core.PGWSDK;
import com.ccpp.pgw.sdk.android.enums.APIEnvironment;
import com.ccpp.pgw.sdk.android.model.api.request.TransactionRequest;
import com.ccpp.pgw.sdk.android.model.api.response.TransactionResultResponse;
import com.ccpp.pgw.sdk.android.model.payment.CreditCardPayment;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelMyInsurance;
import com.lanvaria.schoolzoneint.ExpandableLinearLayout;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapterMyInsurance extends RecyclerView.Adapter<RecyclerViewAdapterMyInsurance.ViewHolder> {

    Context mContext;
    private List<ModelMyInsurance> data;
    /**
     * Kept so the arrow handler can find the view holder of the card that was expanded before and
     * collapse its view.
     */
    private RecyclerView recyclerView;
    /**
     * Adapter position of the card last expanded through the arrow; it starts at 0, so expanding
     * any other card first also marks item 0 as collapsed.
     */
    private int lastExpandedCardPosition;
    private int i= 0;

    /**
     * Only stores the context and list view; the data list stays null until setData is called.
     */
    public RecyclerViewAdapterMyInsurance(Context mContext, RecyclerView recyclerView){
        this.mContext = mContext;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the card RecyclerView layout
        // params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The same fixed text goes into the expanded section of every card.
        holder.expandedTextView.setText("Coverage limits and plan details.");

        Locale locale = new Locale("en_US");
        // Picks the locale from the "language" key in the "schoolzone" preferences: "2" selects
        // "as", "1" selects "th", and any other value, including the default "0", keeps "en_US".
        if (EasyPreference.with(mContext,"schoolzone").getString("language","0").equalsIgnoreCase("2")) {
            locale = new Locale("as");
        }
        else if (EasyPreference.with(mContext,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            locale = new Locale("th");
        }
        // The default locale and mContext's shared Resources are changed on every bind, so the
        // getString calls below return strings for the chosen language; this affects everything
        // else that uses mContext's resources, not just this card.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, null);
        final Resources res = mContext.getResources();

        holder.labelPolicyName.setText(res.getString(R.string.label_policy_name));
        holder.labelRenewalDate.setText(res.getString(R.string.label_renew_on));
        holder.labelSumAssured.setText(res.getString(R.string.label_sum_assured));
        holder.labelPremium.setText(res.getString(R.string.label_premium));
        holder.buttonViewCard.setText(res.getString(R.string.label_view_card));
        holder.buttonPay.setText(res.getString(R.string.label_pay));

        // Each field is read from data.get(position), so position must lie inside the list that
        // setData supplied.
        holder.companyName.setText(data.get(position).InsuranceCompanyName);
        holder.policyName.setText(data.get(position).PolicyName);
        holder.renewalDate.setText(data.get(position).RenewalDate);
        holder.sumAssured.setText(data.get(position).SumAssured);
        holder.premiumAmount.setText(data.get(position).Premium);
        // NO_CACHE makes Picasso skip the memory cache for this logo, so it is fetched again on
        // each bind and shows loading_back until it arrives.
        Picasso.with(mContext)
                .load(data.get(position).logoURL)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.loading_back)
                .into(holder.imgPolicyLogo);

        // Taking the state from the model rather than the view keeps a recycled holder from
        // showing another card's expanded state.
        if (data.get(position).isExpanded()) {
            holder.expandableView.setVisibility(View.VISIBLE);
            holder.expandableView.setExpanded(true);
        }
        else {
            holder.expandableView.setVisibility(View.GONE);
            holder.expandableView.setExpanded(false);
        }

    }

    @Override
    public int getItemCount() {
        // Reads data directly, so calling this before setData throws a NullPointerException.
        return data.size();
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so callers refresh
     * it themselves after replacing the data.
     */
    public void setData(List<ModelMyInsurance> data){
        this.data = data;
    }

    /**
     * Inner class, so its listeners can reach mContext, data, recyclerView and
     * lastExpandedCardPosition of the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView companyName, policyName, renewalDate, sumAssured, premiumAmount, expandedTextView, labelPolicyName, labelRenewalDate, labelSumAssured,
                labelPremium;
        ImageView imgArrow, imgPolicyLogo;
        Button buttonViewCard, buttonPay;
        ExpandableLinearLayout expandableView;

        ViewHolder(View itemView) {

            super(itemView);

            labelPolicyName = (TextView) itemView.findViewById(R.id.label_policy_name);
            labelRenewalDate = (TextView) itemView.findViewById(R.id.label_renewal_date);
            labelSumAssured = (TextView) itemView.findViewById(R.id.label_sum_assured);
            labelPremium = (TextView) itemView.findViewById(R.id.label_premium);

            imgArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            buttonViewCard = (Button) itemView.findViewById(R.id.button_view_card);
            buttonPay = (Button) itemView.findViewById(R.id.button_Pay);
            imgPolicyLogo = (ImageView) itemView.findViewById(R.id.policyLogo);

            companyName = (TextView) itemView.findViewById(R.id.txt_company_name);
            policyName = (TextView) itemView.findViewById(R.id.txt_policy_name);
            renewalDate = (TextView) itemView.findViewById(R.id.txt_renewal_date);
            sumAssured = (TextView) itemView.findViewById(R.id.txt_sum_assured);
            premiumAmount = (TextView) itemView.findViewById(R.id.txt_premium);
            expandedTextView = (TextView) itemView.findViewById(R.id.expanded_textview);

            expandableView = (ExpandableLinearLayout) itemView.findViewById(R.id.expandableView);
            // Listeners are attached once per holder, not per bind; they call getAdapterPosition
            // at click time, so they act on whatever item the holder shows at that moment.
            initializeClicks();
        }

        private void initializeClicks(){

            buttonPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext, "Redirecting To Payment...", Toast.LENGTH_LONG).show();
                }
            });

            buttonViewCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Resources res = mContext.getResources();
                    Log.e("View Card", "Card Number: " + getAdapterPosition());

                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Inflate the custom layout/view
                    View customView = inflater.inflate(R.layout.health_card,null);

                    // Repeats the locale choice from onBindViewHolder so the popup labels match
                    // the stored language even if the configuration changed since the bind.
                    Locale locale = new Locale("en_US");
                    if (EasyPreference.with(mContext,"schoolzone").getString("language","0").equalsIgnoreCase("2")) {
                        locale = new Locale("as");
                    }
                    else if (EasyPreference.with(mContext,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
                        locale = new Locale("th");
                    }
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    mContext.getResources().updateConfiguration(config, null);

                    ImageView policyLogo = (ImageView) customView.findViewById(R.id.policyLogo);

                    TextView labelStudentId = (TextView) customView.findViewById(R.id.label_student_id);
                    TextView labelAge = (TextView) customView.findViewById(R.id.label_age);
                    TextView labelBloodGroup = (TextView) customView.findViewById(R.id.label_blood_group);
                    TextView labelPolicyNumber = (TextView) customView.findViewById(R.id.label_policy_number);
                    TextView labelPolicyName = (TextView) customView.findViewById(R.id.label_policy_name);
                    TextView labelDisease = (TextView) customView.findViewById(R.id.label_disease);

                    TextView txtStudentName = (TextView) customView.findViewById(R.id.txt_student_name);
                    TextView txtStudentId = (TextView) customView.findViewById(R.id.txt_student_id);
                    TextView txtAge = (TextView) customView.findViewById(R.id.txt_age);
                    TextView txtBloodGroup = (TextView) customView.findViewById(R.id.txt_blood_group);
                    TextView txtPolicyNumber = (TextView) customView.findViewById(R.id.txt_policy_number);
                    TextView txtPolicyName = (TextView) customView.findViewById(R.id.txt_policy_name);
                    TextView txtDisease = (TextView) customView.findViewById(R.id.txt_disease);

                    final Button buttonOK = (Button) customView.findViewById(R.id.button_OK);

                    labelStudentId.setText(res.getString(R.string.label_student_id));
                    labelAge.setText(res.getString(R.string.label_age));
                    labelBloodGroup.setText(res.getString(R.string.label_blood_group));
                    labelPolicyNumber.setText(res.getString(R.string.label_policy_number));
                    labelPolicyName.setText(res.getString(R.string.label_policy_name));
                    labelDisease.setText(res.getString(R.string.label_disease));

                    // An Active value of 0 labels the popup button with the pay text and any other
                    // value with OK; in both cases the button only dismisses the popup.
                    if (data.get(getAdapterPosition()).Active == 0)
                        buttonOK.setText(res.getString(R.string.label_pay));
                    else
                        buttonOK.setText(res.getString(R.string.label_ok));

                    Picasso.with(mContext)
                            .load(data.get(getAdapterPosition()).logoURL)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .placeholder(R.drawable.loading_back)
                            .into(policyLogo);

                    txtStudentId.setText(data.get(getAdapterPosition()).StudentID);
                    txtStudentName.setText(data.get(getAdapterPosition()).StudentName);
                    txtAge.setText(data.get(getAdapterPosition()).Age);
                    txtBloodGroup.setText(data.get(getAdapterPosition()).BloodGroup);
                    txtPolicyName.setText(data.get(getAdapterPosition()).PolicyName);
                    txtPolicyNumber.setText(data.get(getAdapterPosition()).PolicyNumber);
                    txtDisease.setText(data.get(getAdapterPosition()).Disease);

                    // The true flag makes the popup focusable, so it takes key input such as back
                    // while it is shown.
                    final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);

                    // setElevation is available only from API 21, hence the version check.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        popupWindow.setElevation(30.0f);
                    }
                    // Centers the popup in the window that holds the clicked button, with no
                    // offset.
                    popupWindow.showAtLocation(view, Gravity.CENTER,0,0);

                    buttonOK.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view){
                            // Dismiss the popup window
                            popupWindow.dismiss();
                        }
                    });

                }
            });

            imgArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing: the view flag is cleared, toggle changes the layout, and the
                    // model is set to false so a later bind keeps it closed.
                    if (expandableView.isExpanded()) {
                        expandableView.setExpanded(false);
                        expandableView.toggle();
                        data.get(getAdapterPosition()).setExpanded(false);
                    }
                    else {
                        // Expanding: the card opens and is recorded in the model, then the card
                        // recorded in lastExpandedCardPosition is closed.
                        expandableView.setExpanded(true);
                        data.get(getAdapterPosition()).setExpanded(true);
                        expandableView.toggle();
                        // Example: card 2 is open and card 5 is expanded. If card 2's holder is
                        // still laid out, its view is collapsed and toggled and data[2] is set to
                        // false. If card 2 has scrolled off, only data[2] is cleared, so it binds
                        // closed later. Either way lastExpandedCardPosition becomes 5.
                        if (lastExpandedCardPosition != getAdapterPosition() && recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition) != null) {
                            ((ExpandableLinearLayout)recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition).itemView.findViewById(R.id.expandableView)).setExpanded(false);
                            data.get(lastExpandedCardPosition).setExpanded(false);
                            ((ExpandableLinearLayout)recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition).itemView.findViewById(R.id.expandableView)).toggle();
                        }
                        else if (lastExpandedCardPosition != getAdapterPosition() && recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition) == null)
                            data.get(lastExpandedCardPosition).setExpanded(false);

                        // Set only on expand, so collapsing a card leaves this position pointing
                        // at it.
                        lastExpandedCardPosition = getAdapterPosition();
                    }
                }
            });

        }

        private void setPaymentRequest(){
            PGWSDK.builder(mContext)
                    .setMerchantID("YOUR_MERCHANT_ID")
                    .setAPIEnvironment(APIEnvironment.SANDBOX)
                    .init();

            CreditCardPayment creditCardPayment = new CreditCardPaymentBuilder("4242424242424242")
                    .setExpiryMonth(12)
                    .setExpiryYear(2023)
                    .setSecurityCode("123")
                    .build();

            TransactionRequest transactionRequest = new TransactionRequestBuilder("roZG9I1hk/GYjNt+BYPYbxQtKElbZDs9M5cXuEbE+Z0QTr/yUcl1oG7t0AGoOJlBhzeyBtf5mQi1UqGbjC66E85S4m63CfV/awwNbbLbkxsvfgzn0KSv7JzH3gcs/OIL")
                    .withCreditCardPayment(creditCardPayment)
                    .build();

            PGWSDK.getInstance().proceedTransaction(
                    transactionRequest,
                    new TransactionResultCallback() {
                        @Override
                        public void onResponse(TransactionResultResponse response) {
                            Log.e("onResponse", "onResponse");
                            if (response.getResponseCode().equals("2000"))
                                Log.e("Success", "transactionID:" + response.getTransactionID());
                            else
                                Log.e("Error", "ResponseDescription:" + response.getResponseDescription());
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            Log.e("Error", "Error:"+e.getMessage());
                        }
                    });
        }
    }

}
