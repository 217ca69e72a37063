/*
 * Binds homework items into rows showing subject, class, completion date, issue date, remarks and
 * an attachment marker. Caption text is chosen from the "language" value stored in the
 * "schoolzone" preferences. The owning screen fills the adapter through updateValue, which only
 * swaps the list contents, so the caller must then notify the adapter itself. Each bind reformats
 * both dates from day-month-year digits to a short English month name. Tapping a row stores
 * currentTab as 1, then opens HomeWorkDetailActivity with that item.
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
import com.lanvaria.schoolzoneint.Bean.HomeWorkItem;
import com.lanvaria.schoolzoneint.HomeWorkDetailActivity;
import com.lanvaria.schoolzoneint.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.MyViewHolder> {

    /**
     * Backing rows; created empty in the constructor and never reassigned, so getItemCount and
     * updateValue always have a list to work on.
     */
    private List<HomeWorkItem> list;
    private Context context;

    public HomeWorkAdapter(Context mContext){
        this.context = mContext;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_work, parent, false);

        return new MyViewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Starts as the raw stored text, so the row still shows something when the value is empty
        // or cannot be parsed; on success dd-MM-yyyy becomes dd-MMM-yyyy, e.g. month 03 turns into
        // Mar.
        String dates = list.get(position).getCompletationDate();
        try {
            if (!list.get(position).getCompletationDate().equalsIgnoreCase("")) {

                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date d = format.parse(list.get(position).getCompletationDate());
                String s = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(d);
                dates = s;
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        // Values "2" and "1" set localized captions in both random label views as well as the
        // three text rows; "0" fills only the three text rows, so the random labels keep their
        // layout text; any other value leaves all five views unset.
        if (EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("2")) {

            holder.random_subject.setText("\u09ac\u09bf\u09b7\u09af\u09bc : ");
            holder.random_description.setText("\u09ac\u09bf\u09ac\u09f0\u09a3 : ");
            holder.txtSubject.setText( list.get(position).getSubjectName());
            holder.txtClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0: " + list.get(position).getClassName());
            holder.txtSubDate.setText("\u09b8\u09ae\u09be\u09aa\u09a8\u09f0 \u09a4\u09be\u09f0\u09bf\u0996 " + dates);
        } else if (EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("0")) {
            holder.txtSubject.setText(list.get(position).getSubjectName());
            holder.txtClass.setText("Class : " + list.get(position).getClassName());
            holder.txtSubDate.setText("Completion date : " + dates);
        } else if (EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("1")) {
            holder.random_subject.setText("\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07 : ");
            holder.random_description.setText("\u0e25\u0e31\u0e01\u0e29\u0e13\u0e30 : ");
            holder.txtSubject.setText(list.get(position).getSubjectName());
            holder.txtClass.setText("\u0e0a\u0e31\u0e49\u0e19 : " + list.get(position).getClassName());
            holder.txtSubDate.setText("\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19 \u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 : " + dates);
        }

        // txtDate is written only when the value is non-empty and parses; otherwise the view keeps
        // its layout text or text from an earlier bind of the same position, since getItemViewType
        // gives every position its own holder pool.
        String date = list.get(position).getDate();

        try {
            if (!list.get(position).getDate().equalsIgnoreCase("")) {

                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date d = format.parse(list.get(position).getDate());
                String s = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(d);
                date = s;
                holder.txtDate.setText("" + date);
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        holder.txtDesc.setText(list.get(position).getRemarks());


        // The marker shows if any one of the three document paths is non-empty; INVISIBLE rather
        // than GONE keeps its space in the row, so rows line up with or without attachments.
        if (list.get(position).getDocPath1().equalsIgnoreCase("") && list.get(position).getDocPath2().equalsIgnoreCase("") && list.get(position).getDocPath3().equalsIgnoreCase("")) {
            holder.imgAttachnment.setVisibility(View.INVISIBLE);
        } else {
            holder.imgAttachnment.setVisibility(View.VISIBLE);
        }


        holder.linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // currentTab is written and saved before startActivity, so the value is stored by
                // the time the detail screen opens.
                EasyPreference.with(context,"schoolzone")
                        .addInt("currentTab",1)
                        .save();

                Intent intent = new Intent(context, HomeWorkDetailActivity.class);
                // The cast requires the item to be Parcelable; if it were not, the click would
                // throw ClassCastException.
                intent.putExtra("HomeWorkExtra", (Parcelable) list.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position makes every row a distinct view type, so RecyclerView reuses a holder
     * only for that same position; onCreateViewHolder ignores viewType and inflates the same
     * layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Looks up all row views once per inflated row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtClass, txtDate,txtSubject,txtSubDate,txtDesc,random_subject,random_description;
        public LinearLayout linrParent;
        private ImageView imgAttachnment;

        public MyViewHolder(View view) {
            super(view);
            txtClass = (TextView) view.findViewById(R.id.txt_class);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtSubject = (TextView) view.findViewById(R.id.txt_subject);
            txtSubDate = (TextView) view.findViewById(R.id.txt_sub_date);
            txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            linrParent = (LinearLayout) view.findViewById(R.id.linr_parent);
            imgAttachnment = (ImageView) view.findViewById(R.id.img_attachment);

            random_subject=(TextView)view.findViewById(R.id.random_subject);
            random_description=(TextView)view.findViewById(R.id.random_description);
        }
    }

    /**
     * Replaces the contents rather than the list object, so the same instance stays attached; a
     * null argument throws from addAll after the old rows are already cleared.
     */
    public void updateValue(List<HomeWorkItem> items){
        if (list!=null&&list.size()>0)
        {
            list.clear();
        }
        list.addAll(items);
    }
}
