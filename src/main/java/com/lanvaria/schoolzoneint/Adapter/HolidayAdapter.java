/*
 * Shows holiday events as Type, Title and Date rows, with labels in one of three language sets.
 * The labels are chosen by the "language" value in the "schoolzone" preferences. An empty list
 * still yields one row with a "no holidays" message. updateValue copies new events into the
 * adapter's own list, and clear() empties it and redraws.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.HolidayItem;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.MyViewHolder> {
    private Context context;
    /**
     * Created empty in the constructor and never replaced, so it is never null.
     */
    private List<HolidayItem.Holidays> list;

    public HolidayAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_holiday, parent, false);
        return new MyViewHolder(layoutView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public TextView txtDate;
        public TextView txtDesc;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtName = itemView.findViewById(R.id.txt_name);
            txtDesc = itemView.findViewById(R.id.txt_description);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // An empty list means this is the one placeholder row reported by getItemCount, so the
        // date and description views are hidden.
        if (list.size() == 0) {
            /****************** language change start ******************/
            if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                holder.txtName.setText("কোনো বন্ধৰ দিন উপলব্ধ নহ'ল");
            } else {//english
                // Only the "2" setting has its own message; "1" and every other value use the
                // string resource.
                holder.txtName.setText(R.string.no_ho_fnd);
            }
            /****************** language change end ******************/
            holder.txtDesc.setVisibility(View.GONE);
            holder.txtDate.setVisibility(View.GONE);
        } else {
            /****************** language change start ******************/
            if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                // Visibility is restored in each branch, because a holder hidden as the
                // placeholder can later be bound to a real holiday.
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtName.setText("ধৰণ: " + list.get(position).getEventtype());
                holder.txtDesc.setText("শিৰোনাম: " + list.get(position).getEventtitle());
                holder.txtDate.setText("তাৰিখ: " + list.get(position).getEventdate());
            } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {//thai
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtName.setText("ชนิด: " + list.get(position).getEventtype());
                holder.txtDesc.setText("หัวข้อ: " + list.get(position).getEventtitle());
                holder.txtDate.setText("วันที่: " + list.get(position).getEventdate());
            } else {//english
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtName.setText("Type: " + list.get(position).getEventtype());
                holder.txtDesc.setText("Title: " + list.get(position).getEventtitle());
                holder.txtDate.setText("Date: " + list.get(position).getEventdate());
            }
            /****************** language change end ******************/



        }
    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            // Reporting one row for no data makes room for the placeholder message. For example,
            // zero holidays give count 1, and three give count 3.
            return 1;
        } else {
            return this.list.size();
        }
    }

    /**
     * Copies newlist into the adapter's own list, so later changes to newlist are not seen.
     * newlist must be non-null for addAll. It does not notify the view, so the caller must redraw
     * afterwards.
     */
    public void updateValue(List<HolidayItem.Holidays> newlist) {
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(newlist);
    }

    public void clear() {
        // Leaves the list empty, so the next layout shows the single placeholder row.
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled for the same
        // position.
        return position;
    }
}
