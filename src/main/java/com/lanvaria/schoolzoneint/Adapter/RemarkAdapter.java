/*
 * Shows remarks as tappable rows. updateValue copies RemarkItem objects into a list the adapter
 * owns, which starts empty. onBindViewHolder fills subject, class, date and description, using
 * labels picked from the saved language setting. A tap opens RemarkDetailActivity with the tapped
 * item attached.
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
import com.lanvaria.schoolzoneint.Bean.RemarkItem;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.RemarkDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.MyViewHolder> {

    private List<RemarkItem> list;
    private Context context;

    public RemarkAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_remark, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The "language" preference in "schoolzone", default "0", picks the labels. "2" and "1"
        // select two non-English label sets, and any other value selects the English ones. The
        // subject name and class name are appended after their labels.
        if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            holder.remark_desc.setText("\u09ac\u09bf\u09ac\u09f0\u09a3 : ");
            holder.txtSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc " +list.get(position).getSubjectName());
            holder.txtClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 " +list.get(position).getClassName());
        }else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            holder.remark_desc.setText("ลักษณะ : ");
            holder.txtSubject.setText("เรื่อง : " +list.get(position).getSubjectName());
            holder.txtClass.setText("ชั้น : " +list.get(position).getClassName());
        }else {
            holder.remark_desc.setText("Description : ");
            holder.txtSubject.setText("Subject " +list.get(position).getSubjectName());
            holder.txtClass.setText("Class " +list.get(position).getClassName());
        }

        try {
            // An empty date leaves txtDate as it was. A date that fails to parse is only logged,
            // and the view again keeps its old text.
            if (!list.get(position).getDate().equalsIgnoreCase("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                // Parsing and reformatting with the same pattern normalises the text, so
                // "5-3-2020" becomes "05-03-2020".
                Date date = sdf.parse(list.get(position).getDate());

                SimpleDateFormat sdfNew = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String text = sdfNew.format(date);

                holder.txtDate.setText("" + text);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.txtDesc.setText(list.get(position).getDescription());

        holder.linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, RemarkDetailActivity.class);
                // The cast requires each RemarkItem to be Parcelable, or the tap throws
                // ClassCastException. The item travels under the "RemarkExtra" key.
                i.putExtra("RemarkExtra", (Parcelable) list.get(position));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * Empties the internal list and copies in the new elements. It does not notify the
     * RecyclerView, so callers call notifyDataSetChanged afterwards.
     */
    public void updateValue(List<RemarkItem> list) {

        if (this.list != null && this.list.size() > 0) {

            this.list.clear();

        }

        this.list.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtSubject, txtClass, txtDate, txtDesc, remark_desc;
        public LinearLayout linrParent;

        public MyViewHolder(View view) {
            super(view);

            txtClass = (TextView) view.findViewById(R.id.txt_class);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtSubject = (TextView) view.findViewById(R.id.txt_subject);
            txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            remark_desc = (TextView) view.findViewById(R.id.remark_desc);
            linrParent = (LinearLayout) view.findViewById(R.id.linr_parent);
        }
    }
}
