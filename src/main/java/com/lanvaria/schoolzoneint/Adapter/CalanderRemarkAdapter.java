/*
 * Shows teacher remarks in a RecyclerView, one row per CalanderRemarkItem.Remarks. Callers fill
 * the list through updateValue and empty it through clear. Each bind reads the saved language code
 * to choose the subject and class labels, and it normalises the date. It also sets a tap that
 * opens RemarkDetailParentActivity with the remark passed as a Parcelable extra.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.CalanderRemarkItem;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.RemarkDetailParentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalanderRemarkAdapter extends RecyclerView.Adapter<CalanderRemarkAdapter.MyViewHolder> {

    private Context context;
    /**
     * Backing rows in display order, owned by the adapter; only updateValue and clear change it.
     */
    private List<CalanderRemarkItem.Remarks> list;

    public CalanderRemarkAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // The list is new and empty at this point, so this call only sends a data-set-changed
        // notification.
        clear();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDate,txtSubject,txtBy,txtClass,txtDesc;
        public LinearLayout linrParent;

        public MyViewHolder(View view){
            super(view);
            txtBy = view.findViewById(R.id.txt_by);
            txtDate = view.findViewById(R.id.txt_date);
            txtSubject = view.findViewById(R.id.txt_subject);
            txtClass  = view.findViewById(R.id.txt_class);
            txtDesc = view.findViewById(R.id.txt_desc);
            linrParent = view.findViewById(R.id.linr_parent);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_remark_calander, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Reads "language" from the "schoolzone" preferences on every bind; the default "0", like
        // any value other than "1" or "2", selects the English labels.
        String CurrentLang = EasyPreference.with(context,"schoolzone").getString("language","0");
        // Codes "2" and "1" each prepend their own fixed label text in place of "Subject " and
        // "Class ".
        if(CurrentLang.equalsIgnoreCase("2")) {
            holder.txtSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc " + list.get(position).getSubjectName());
            holder.txtClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 " + list.get(position).getClassName());
        }else if(CurrentLang.equalsIgnoreCase("1")) {
            holder.txtSubject.setText("\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07 " + list.get(position).getSubjectName());
            holder.txtClass.setText("\u0e0a\u0e31\u0e49\u0e19 " + list.get(position).getClassName());
        } else {
            holder.txtSubject.setText("Subject "+list.get(position).getSubjectName());
            holder.txtClass.setText("Class "+list.get(position).getClassName());
        }

        try {
            // The stored date must match dd-MM-yyyy. Parsing and formatting with the same pattern
            // normalises it, e.g. "5-3-2020" becomes "05-03-2020". If parsing fails, txtDate shows
            // the stored text as it is.
            Date date1 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).parse(list.get(position).getDate());
            String dataep = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).format(date1);
            holder.txtDate.setText(""+dataep);
        }catch (Exception e){
            e.printStackTrace();
            holder.txtDate.setText(list.get(position).getDate());
        }
        holder.txtDesc.setText(list.get(position).getRemark());
        holder.txtBy.setText(list.get(position).getTeachername());
        // The listener captures the bind-time position, so a tap sends the remark that was at that
        // index when the row was bound.
        holder.linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RemarkDetailParentActivity.class);
                // The cast needs the remark object to implement Parcelable, or the tap throws
                // ClassCastException.
                intent.putExtra("CalanderRemarksExtra", (Parcelable) list.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends the remark at the end of the list; no change notification is sent here, so the row
     * appears only after a later refresh.
     */
    public void updateValue(CalanderRemarkItem.Remarks remarks, int position) {
        this.list.add(remarks);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position and creates a new holder for each new position.
        return position;
    }

    /**
     * Empties the list when it has items and always notifies, so the view is redrawn even when the
     * list was already empty.
     */
    public void clear() {
        if(list != null && list.size() > 0)
            list.clear();
        notifyDataSetChanged();
    }
}
