/*
 * Binds a list of DataModel items to rows that show an icon, a label and a count badge, and passes
 * row clicks to an optional ItemListener. On each bind the row's label is compared, ignoring case,
 * with five section names picked by the stored "language" preference. When the label matches, the
 * badge shows a count read from the private SharedPreferences opened in onCreateViewHolder;
 * otherwise the badge is hidden. The adapter only reads these counts and never writes them, so a
 * badge shows whatever the preferences hold when the row is bound.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.DataModel;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * RecyclerView adapter that is backed by an ArrayList
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Raw list: onBindViewHolder casts every element to DataModel, so an element of any other type
     * fails with ClassCastException at bind time.
     */
    ArrayList mValues;
    Context mContext;
    /**
     * Null when the two-argument constructor is used; ViewHolder.onClick checks for null before
     * calling it.
     */
    protected ItemListener mListener;
    /**
     * Assigned in onCreateViewHolder. RecyclerView creates a holder before it binds one, so pref
     * is already set when onBindViewHolder reads it.
     */
    public SharedPreferences pref = null;

    /**
     * Leaves mListener null, so row clicks do nothing.
     */
    public RecyclerViewAdapter(Context context, ArrayList values) {
        mValues = values;
        mContext = context;

    }

    public RecyclerViewAdapter(Context context, ArrayList values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_item, parent, false);
        // Reopened on every holder creation with the same name and mode, so every holder reads the
        // same store.
        pref = mContext.getSharedPreferences("zone.project.com.schoolzoneind.DB", mContext.MODE_PRIVATE);
        return new ViewHolder(view);
    }

    // Set the data in the views.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Sets text and icon first; the badge logic below tests the same item's text.
        holder.setData((DataModel)mValues.get(position));
        String Announcement="", Classroom="", SchoolDiary="", Notice="", Events="";
        // Reads "language" from the "schoolzone" preferences. The default "0" falls through to the
        // English labels.
        String getLanguage = EasyPreference.with(mContext, "schoolzone").getString("language", "0");
        // "2" and "1" each pick a set of localized section labels. Any other value, including the
        // default "0", uses English.
        if(getLanguage.equalsIgnoreCase("2")){

            Announcement = "ঘোষণা";
            Classroom = "শ্রেণীকোঠা";
            SchoolDiary = "\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \n\u09a6\u09bf\u09a8\u09b2\u09bf\u09aa\u09bf";
            Notice = "জাননী";
            Events = "অনুস্থান";
        }else if(getLanguage.equalsIgnoreCase("1")){

            Announcement = "การประกาศ";
            Classroom = "ห้องเรียน";
            SchoolDiary = "โรงเรียน ไดอารี่";
            Notice = "ข่าว";
            Events = "เหตุการณ์ที่เกิดขึ้น";
        }
        else{
            Announcement = "Announcement";
            Classroom = "Classroom";
            SchoolDiary = "School \nDiary";
            Notice = "Notice";
            Events = "Events";
        }
        // Used only for logging below.
        String HOME_NEWS = "Notice";
        Log.e("HOME_NEWS","HOME_NEWS: "+HOME_NEWS);

        Log.e("mValues Text", "((DataModel) mValues.get(position)).text).toString(): "+((DataModel)mValues.get(position)).text.toString());
        // Logs the stored Notice count, or an empty string when the key is missing.
        Log.e("MY_PREFS_NEWS_COUNT","MY_PREFS_NEWS_COUNT: "+pref.getString("Notice", ""));

        // Example: with language "0", item text "notice" matches "Notice" ignoring case and goes
        // to the Notice branch. A label written in one language does not match when a different
        // language is stored, so that row's badge is hidden.
        if(((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Announcement ) ||//"Announcement"
                ((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Classroom ) ||//"Classroom"
                ((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( SchoolDiary ) ||//"School \nDiary"
                ((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Notice ) ||//"Notice"
                ((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Events )){// "Events"

            // Holders are reused, so the badge is made visible before the branches run. Each
            // branch hides it again when its count is zero.
            holder.txt_notify.setVisibility(View.VISIBLE);

            if(((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Notice )){//"Notice"

                // A missing key reads as "0" and hides the badge. Any other stored string, even a
                // non-numeric one, is shown unchanged.
                if (!pref.getString("Notice", "0").equalsIgnoreCase("0") ) {

                    holder.txt_notify.setText(""+pref.getString("Notice", ""));

                }else{

                    holder.txt_notify.setVisibility(View.GONE);

                }

            }
            else if(((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Events )){//"Events"

                // Same rule as Notice, using the EventCount key.
                if (!pref.getString("EventCount", "0").equalsIgnoreCase("0") ) {

                    holder.txt_notify.setText(""+pref.getString("EventCount", ""));


                }else{

                    holder.txt_notify.setVisibility(View.GONE);

                }

            }
            else if(((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Announcement )){//"Announcement"

                // Same rule as Notice, using the AnnouncementCount key.
                if (!pref.getString("AnnouncementCount", "0").equalsIgnoreCase("0") ) {

                    holder.txt_notify.setText(""+pref.getString("AnnouncementCount", ""));

                }else{

                    holder.txt_notify.setVisibility(View.GONE);

                }

            }
            else if(((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( Classroom )){//"Classroom"

                // The badge is the sum of three stored counts, e.g. 2 class work + 1 homework + 0
                // assignments shows 3. Each stored key must hold an integer string; a missing key
                // reads as "0".
                int num1 = Integer.parseInt(pref.getString("ClassWorkCount", "0"));
                int num2 = Integer.parseInt(pref.getString("HomeWorkCount", "0"));
                int num3 = Integer.parseInt(pref.getString("AssignmentCount", "0"));

                int number_count = num1+num2+num3;

                // A total of zero hides the badge, even when the separate counts are not all zero
                // (for example 1 + -1 + 0).
                if (number_count != 0) {

                    holder.txt_notify.setText(""+number_count);

                }else{

                    holder.txt_notify.setVisibility(View.GONE);

                }

            }
            else if(((DataModel)mValues.get(position)).text.toString().equalsIgnoreCase( SchoolDiary )){ //"School \nDiary"

                // Logs the raw stored value, which is empty when the key is missing.
                Log.e("Result","MY_PREFS_REMARK_COUNT: "+pref.getString("RemarkCount", ""));
                // A stored RemarkCount must hold an integer string, and a missing key reads as "0";
                // a value of 0 hides the badge.
                int RemarkCount = Integer.parseInt(pref.getString("RemarkCount", "0"));

                if (RemarkCount != 0) {

                    holder.txt_notify.setText(""+RemarkCount);

                }else{

                    holder.txt_notify.setVisibility(View.GONE);

                }

            }


        }else{

            // Labels that match none of the five section names never show a badge.
            holder.txt_notify.setVisibility(View.GONE);

        }

        // Sets the process-wide default locale to English after every bind, which affects any
        // later locale-dependent formatting anywhere in the app.
        Locale.setDefault(Locale.ENGLISH);

    }

    @Override
    public int getItemCount() {
        // mValues must not be null; the adapter reads the caller's list directly on every call.
        return mValues.size();
    }

    /**
     * Listens for clicks on the whole row and keeps the item from the last setData, so a click
     * reports the item currently shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView, txt_notify;
        public ImageView imageView;
        DataModel item;
        public LinearLayout linr;

        public ViewHolder(View itemView) {
            super(itemView);
            // Registered once per holder. The item it reports changes with every setData.
            itemView.setOnClickListener(this);
            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            linr = (LinearLayout) itemView.findViewById(R.id.linr);
            txt_notify = (TextView) itemView.findViewById(R.id.txt_notify);
        }

        public void setData(DataModel item) {
            this.item = item;
            textView.setText(item.text);
            imageView.setImageResource(item.drawable);
        }

        @Override
        public void onClick(View view) {
            // Reports the item from the most recent bind, not the one from when the holder was
            // created.
            if (mListener != null) mListener.onItemClick(item);
        }

    }

    public interface ItemListener {
        void onItemClick(DataModel item);
    }

}
