/*
 * Lists calendar class work entries and opens CalanderClassWorkDetailActivity when a row is
 * tapped. updateValue adds entries one at a time and clear empties them. Each bind sets subject
 * and class labels in the stored language and shows the date, remarks, teacher name and an
 * attachment icon. The click listener passes the entry as a Parcelable plus its date in
 * milliseconds.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.CalanderClassWorkItem;
import com.lanvaria.schoolzoneint.CalanderClassWorkDetailActivity;
import com.lanvaria.schoolzoneint.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalanderClassWorkAdapter extends RecyclerView.Adapter<CalanderClassWorkAdapter.MyViewHolder> {
    private Context context;
    private List<CalanderClassWorkItem.Classworks> list;

    public CalanderClassWorkAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // Called on the empty new list, so it only triggers a notify.
        clear();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_class_work_calander, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtSubject.setText("Subject "+list.get(position).getSubjectName());
        holder.txtClass.setText("Class "+list.get(position).getClassName());
        // The "language" preference, default "0", is read twice per bind: "2" or "1" replaces the
        // English subject and class labels, and any other value leaves them.
        if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            holder.txtSubject.setText("বিষয়"+" "+list.get(position).getSubjectName());
            holder.txtClass.setText("শ্রেণী"+" "+list.get(position).getClassName());
        }if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            holder.txtSubject.setText("เรื่อง"+" "+list.get(position).getSubjectName());
            holder.txtClass.setText("ประเภท"+" "+list.get(position).getClassName());
        }

        try {
                // Parsing and formatting with the same dd-MM-yyyy pattern gives back the date in
                // that layout. A failed parse is printed and leaves the date view unchanged.
                SimpleDateFormat form = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date make = form.parse(list.get(position).getDate());
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String make2 = sdf.format(make);
                holder.txtDate.setText("" + make2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // The remarks field fills the description view of this row.
        holder.txtDesc.setText(list.get(position).getRemarks());
        holder.txtBy.setText(list.get(position).getTeachername());

        // The attachment icon shows if any one of the three document paths is non-empty; INVISIBLE
        // rather than GONE keeps the row width stable.
        if (list.get(position).getDocPath().equalsIgnoreCase("")&&
                list.get(position).getDocPath2().equalsIgnoreCase("")&&
                list.get(position).getDocPath3().equalsIgnoreCase("")){
            holder.imgAttachnment.setVisibility(View.INVISIBLE);
        }else {
            holder.imgAttachnment.setVisibility(View.VISIBLE);
        }

        holder.linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle=new Bundle();
                // The entry must implement Parcelable for this cast to succeed, otherwise the tap
                // throws ClassCastException.
                bundle.putParcelable("CalanderClassWorkExtra", (Parcelable) list.get(position));

                try {
                    SimpleDateFormat form = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // A date that fails to parse leaves "longDate" out of the bundle; the activity
                    // is started either way.
                    Date make = form.parse(list.get(position).getDate());
                    bundle.putLong("longDate",make.getTime());
                }catch (Exception e){ e.printStackTrace();}

                Intent intent = new Intent(context, CalanderClassWorkDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends a single entry. The page argument is unused and the adapter is not notified here.
     */
    public void updateValue(CalanderClassWorkItem.Classworks classworks, int page) {
        this.list.add(classworks);
    }

    /**
     * Empties the entries and notifies in every case, so the list redraws empty.
     */
    public void clear() {
        if (list != null && list.size() > 0)
            list.clear();
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtBy, txtDate, txtSubject, txtClass, txtDesc;
        public LinearLayout linrParent;
        private ImageView imgAttachnment;
        public MyViewHolder(View view) {
            super(view);

            txtBy = (TextView) view.findViewById(R.id.txt_by);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtSubject = (TextView) view.findViewById(R.id.txt_subject);
            txtClass = (TextView) view.findViewById(R.id.txt_class);
            txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            linrParent = (LinearLayout) view.findViewById(R.id.linr_parent);
            imgAttachnment=(ImageView)view.findViewById(R.id.img_attachment);

        }
    }

    /**
     * A distinct view type per position keeps each holder bound to one position only.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
