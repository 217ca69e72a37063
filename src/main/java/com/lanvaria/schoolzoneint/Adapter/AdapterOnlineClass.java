/*
 * Shows online class entries. Each row pairs fixed labels with one item's class, subject, topic,
 * start time, end time, description and URL. The label set is chosen on every bind from the
 * "language" value in the "schoolzone" preferences, which defaults to "0". The values "2" and "1"
 * each select a fixed set of strings, and any other value gives the English labels. The list
 * starts empty and is filled by updateValue() or emptied by clear().
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.OnlineClassModel;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterOnlineClass extends RecyclerView.Adapter<AdapterOnlineClass.MyViewHolder> {

    /**
     * Created empty in the constructor, so it is not null when rows are bound.
     */
    List<OnlineClassModel.Onlineclass> list;
    /**
     * Used only to open the preference store while binding.
     */
    private Context context;

    public AdapterOnlineClass(Context context) {
        this.context = context;
        list = new ArrayList<OnlineClassModel.Onlineclass>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The label fields hold the captions and the txt fields hold the item's values.
         */
        public TextView labelClass, labelSubject, labelStartDate, labelEndDate, labelTitle, labelDesc, labelURL, txtClass, txtSubject, txtStartDate, txtEndDate, txtTitle, txtDesc, txtURL;

        public MyViewHolder(View view) {
            super(view);
            labelClass = view.findViewById(R.id.labelClass);
            labelSubject = view.findViewById(R.id.labelSubject);
            labelStartDate = view.findViewById(R.id.labelStartDate);
            labelEndDate = view.findViewById(R.id.labelEndDate);
            labelTitle = view.findViewById(R.id.labelTitle);
            labelDesc = view.findViewById(R.id.labelDesc);
            labelURL = view.findViewById(R.id.labelURL);

            txtClass = view.findViewById(R.id.txtClass);
            txtSubject = view.findViewById(R.id.txtSubject);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            txtEndDate = view.findViewById(R.id.txtEndDate);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDesc = view.findViewById(R.id.txtDesc);
            txtURL = view.findViewById(R.id.txtURL);

        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_online_class, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The preference is read again on every bind, so a change to it shows on rows bound
        // afterwards without rebuilding the adapter.
        if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            holder.labelClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0");
            holder.labelSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc");
            holder.labelTitle.setText("\u09b6\u09bf\u09f0\u09cb\u09a8\u09be\u09ae");
            holder.labelStartDate.setText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0 \u0986\u09f0\u09ae\u09cd\u09ad\u09f0 \u09b8\u09ae\u09df");
            holder.labelEndDate.setText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0 \u09b8\u09ae\u09be\u09aa\u09cd\u09a4\u09bf\u09f0 \u09b8\u09ae\u09df");
            holder.labelDesc.setText("\u09ac\u09f0\u09cd\u09a3\u09a8\u09be");
            holder.labelURL.setText("\u0987\u0989 \u0986\u09f0 \u098f\u09b2");

        } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            holder.labelClass.setText("ชั้น");
            holder.labelSubject.setText("เรื่อง");
            holder.labelTitle.setText("หัวข้อ");
            holder.labelStartDate.setText("วันที่เริ่มต้น");
            holder.labelEndDate.setText("วันที่สิ้นสุด");
            holder.labelDesc.setText("ลักษณะ");
            holder.labelURL.setText("คุณอาร์แอล");
        } else {
            holder.labelClass.setText("Class");
            holder.labelSubject.setText("Subject");
            holder.labelTitle.setText("Topic");
            holder.labelStartDate.setText("Class Start Time");
            holder.labelEndDate.setText("Class End Time");
            holder.labelDesc.setText("Description");
            holder.labelURL.setText("URL");
        }

        // Each value is shown as the item holds it, with no formatting.
        holder.txtClass.setText(list.get(position).getClassName());
        holder.txtSubject.setText(list.get(position).getSubject());
        holder.txtTitle.setText(list.get(position).getTopic());
        holder.txtStartDate.setText(list.get(position).getStartDate());
        holder.txtEndDate.setText(list.get(position).getEnDate());
        holder.txtDesc.setText(list.get(position).getDescription());
        holder.txtURL.setText(list.get(position).getURL());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents with the given items while keeping the same list object; the items are
     * added by reference. Unlike clear(), this method does not call notifyDataSetChanged().
     */
    public void updateValue(List<OnlineClassModel.Onlineclass> list) {
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(list);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position. onCreateViewHolder ignores the type and always
        // inflates the same layout.
        return position;
    }


}
