/*
 * Shows a thread of remark replies. Each row shows one of two sections: linr_teacher when the
 * reply type is "Teacher", and linr_parent otherwise. updateValue copies new replies into the
 * adapter's own list without redrawing, and clear empties that list and redraws.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.RemarksRepliesItem;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class RemarksRepliesAdapter extends RecyclerView.Adapter<RemarksRepliesAdapter.MyViewHolder> {

    private List<RemarksRepliesItem.Remarksreplies> list;
    private Context context;

    public RemarksRepliesAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_remarks_replies, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The check ignores case, so "teacher" also picks the linr_teacher section.
        // getRepliedbytype must not be null.
        if(list.get(position).getRepliedbytype().equalsIgnoreCase("Teacher")){

              // One section is hidden and the other shown on every bind, so a row never shows
              // both.
              holder.linr_parent.setVisibility(View.GONE);
              holder.linr_teacher.setVisibility(View.VISIBLE);


            holder.txtDate.setText(list.get(position).getReplydate());
            holder.txt_by.setText(list.get(position).getRemarksreply());


        }else {

            holder.linr_teacher.setVisibility(View.GONE);
            holder.linr_parent.setVisibility(View.VISIBLE);

            holder.txtDate_p.setText(list.get(position).getReplydate());
            holder.txt_by_p.setText(list.get(position).getRemarksreply());
            // Only this section shows who replied, followed by ", ".
            holder.txt_name_p.setText(list.get(position).getRepliedby()+", ");

        }
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * Replaces the internal list's contents with the given elements. No notify is sent, so the
     * caller redraws afterwards.
     */
    public void updateValue(List<RemarksRepliesItem.Remarksreplies> list) {

        if (this.list != null && this.list.size() > 0) {

            this.list.clear();

        }

        this.list.addAll(list);
    }

    /**
     * Unlike updateValue, clear redraws at once.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is reused only for the position it was
        // made for.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDate, txt_by, txt_name_p, txtDate_p, txt_by_p;
        public LinearLayout linr_parent, linr_teacher;

        public MyViewHolder(View view) {
            super(view);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txt_by = (TextView) view.findViewById(R.id.txt_by);
            txtDate_p = (TextView) view.findViewById(R.id.txt_date_p);
            txt_by_p = (TextView) view.findViewById(R.id.txt_by_p);
            linr_teacher = (LinearLayout) view .findViewById(R.id.linr_teacher);
            linr_parent = (LinearLayout) view .findViewById(R.id.linr_parent);
            txt_name_p = (TextView) view .findViewById(R.id.txt_name_p);

        }
    }
}
