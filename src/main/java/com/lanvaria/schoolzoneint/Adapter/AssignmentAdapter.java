/*
 * Shows assignments as rows with subject, class, reformatted date, description and an attachment
 * icon, and opens AssignmentDetailActivity for a tapped row. The "language" value in the
 * "schoolzone" preferences chooses the labels: "2" and "1" each pick a fixed set of label strings,
 * and any other value uses English class text. A tap stores currentTab as 2 in the same
 * preferences, then starts the detail screen with the tapped item as an extra. updateValue
 * replaces the rows without notifying.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.AssignmentDetailActivity;
import com.lanvaria.schoolzoneint.Bean.AssignmentItem;
import com.lanvaria.schoolzoneint.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Show all assignment given by teacher on assignment activity
 **/
public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.MyViewHolder> {
    private Context context;
    private List<AssignmentItem> list;

    public AssignmentAdapter(Context context)
    {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_assignment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The preference is read again on every bind, so a language change shows on the next
        // redraw. In the default branch the two label views are left untouched.
        if(EasyPreference.with(context,"schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            holder.random_sub_assign.setText("\u09ac\u09bf\u09b7\u09af\u09bc : ");
            holder.random_desc_assign.setText("\u09ac\u09bf\u09ac\u09f0\u09a3 : ");
            holder.txtSubject.setText(list.get(position).getSubjectName());
            holder.txtClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 :" + list.get(position).getClassName());
        }else if (EasyPreference.with(context,"schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            holder.random_sub_assign.setText("\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07 : ");
            holder.random_desc_assign.setText("\u0e25\u0e31\u0e01\u0e29\u0e13\u0e30 : ");
            holder.txtSubject.setText(list.get(position).getSubjectName());
            holder.txtClass.setText("\u0e0a\u0e31\u0e49\u0e19 : " + list.get(position).getClassName());
        }
        else{
            holder.txtSubject.setText(list.get(position).getSubjectName());
            holder.txtClass.setText("Class: " + list.get(position).getClassName());
        }

        // Dates come in as dd-MM-yyyy and are shown as dd-MMM-yyyy with English month names, so a
        // month field of 03 becomes Mar. An empty date leaves txtDate as it was. A date that fails
        // to parse, or a null one, throws inside the try and is caught, with the same result.
        try {
            if(!list.get(position).getDate().equalsIgnoreCase("")){
                SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date dateObj = curFormater.parse(list.get(position).getDate());
                SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                String newDateStr = postFormater.format(dateObj);
                holder.txtDate.setText(""+newDateStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.txtDesc.setText(list.get(position).getDescription());


        holder.linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the activity starts, so the tab value is already stored when the
                // detail screen opens.
                EasyPreference.with(context,"schoolzone").addInt("currentTab",2).save();

                Intent intent=new Intent(context, AssignmentDetailActivity.class);
                // The cast only succeeds if AssignmentItem is Parcelable; the row's position is
                // fixed at bind time.
                intent.putExtra("AssignmentExtra", (Parcelable) list.get(position));
                context.startActivity(intent);
            }
        });

        // The icon is hidden but keeps its space only when all three document paths are empty; any
        // one path shows it.
        if(list.get(position).getDocPath1().equalsIgnoreCase("")
                && list.get(position).getDocPath2().equalsIgnoreCase("")
                && list.get(position).getDocPath3().equalsIgnoreCase("")){
            holder.imgAttach.setVisibility(View.INVISIBLE);
        }else {
            holder.imgAttach.setVisibility(View.VISIBLE);

        }
    }



    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public void updateValue(List<AssignmentItem> list_temp)
    {
        // Clears and refills the same list object, so the adapter keeps one list throughout; the
        // caller must notify.
        if(list!=null && list.size()>0)
        {
            list.clear();
        }
        list.addAll(list_temp);

    }


    /**
     * The two label views hold the caption text set per language in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtClass,txtSubject,txtDesc,txtDate;
        public LinearLayout linrParent;
        public ImageView imgAttach;
        public TextView random_sub_assign,random_desc_assign;

        public MyViewHolder(View view)
        {
            super(view);
            txtClass=(TextView)view.findViewById(R.id.txt_class);
            txtDate=(TextView)view.findViewById(R.id.txt_date);
            txtSubject=(TextView)view.findViewById(R.id.txt_subject);
            txtDesc=(TextView)view.findViewById(R.id.txt_desc);
            linrParent=(LinearLayout)view.findViewById(R.id.linr_parent);
            imgAttach=(ImageView)view.findViewById(R.id.img_attachment);

            random_sub_assign=(TextView)view.findViewById(R.id.random_sub_assign);
            random_desc_assign=(TextView)view.findViewById(R.id.random_desc_assign);


        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between rows.
        return position;
    }
}
