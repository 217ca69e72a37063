/*
 * Shows a parent's list of online classes. Each row has class, subject, topic, start and end time,
 * teacher and description, plus a Join button that opens the entry's URL in a browsable app. A
 * caller fills the adapter through updateValue or empties it through clear. onCreateViewHolder
 * inflates a row and MyViewHolder looks up its views once. onBindViewHolder then sets the captions
 * from the stored language preference and fills the values from the item at that position.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.OnlineClassParentModel;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterOnlineClassParent extends RecyclerView.Adapter<AdapterOnlineClassParent.MyViewHolder> {

    private Context context;
    /**
     * Package-private and created empty in the constructor, so it is not null here; getItemCount
     * and each bind read from it by position.
     */
    List<OnlineClassParentModel.Onlineclass> list;

    public AdapterOnlineClassParent(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_online_class_parent, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Read from the schoolzone preferences on every bind. A missing value gives "0", which
        // falls to the English captions in the last branch, as does any value other than "1" or
        // "2".
        String languagePref = EasyPreference.with(context, "schoolzone").getString("language", "0");
        if (languagePref.equalsIgnoreCase("2")) {
            holder.labelClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0");
            holder.labelSubject.setText("\u09ac\u09bf\u09b7\u09af\u09bc");
            holder.labelTitle.setText("\u09b6\u09bf\u09f0\u09cb\u09a8\u09be\u09ae");
            holder.labelStartDate.setText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0 \u0986\u09f0\u09ae\u09cd\u09ad\u09f0 \u09b8\u09ae\u09df");
            holder.labelEndDate.setText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0 \u09b8\u09ae\u09be\u09aa\u09cd\u09a4\u09bf\u09f0 \u09b8\u09ae\u09df");
            holder.labelDesc.setText("\u09ac\u09f0\u09cd\u09a3\u09a8\u09be");
            holder.labelTeacher.setText("\u09b6\u09bf\u0995\u09cd\u09b7\u0995");
            holder.buttonJoin.setText("\u0985\u0982\u09b6\u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09f0\u0995");

        } else if (languagePref.equalsIgnoreCase("1")) {
            holder.labelClass.setText("ชั้น");
            holder.labelSubject.setText("เรื่อง");
            holder.labelTitle.setText("หัวข้อ");
            holder.labelStartDate.setText("วันที่เริ่มต้น");
            holder.labelEndDate.setText("วันที่สิ้นสุด");
            holder.labelDesc.setText("ลักษณะ");
            holder.labelTeacher.setText("ครู");
            holder.buttonJoin.setText("ร่วม");

        } else {
            holder.labelClass.setText("Class");
            holder.labelSubject.setText("Subject");
            holder.labelTitle.setText("Topic");
            holder.labelStartDate.setText("Class Start Time");
            holder.labelEndDate.setText("Class End Time");
            holder.labelDesc.setText("Description");
            holder.labelTeacher.setText("Teacher");
            holder.buttonJoin.setText("Join");
        }

        // Every value comes from the item at this bind's position; a null getter result makes
        // TextView show empty text.
        holder.txtClass.setText(list.get(position).getClassName());
        holder.txtSubject.setText(list.get(position).getSubject());
        holder.txtTitle.setText(list.get(position).getTopic());
        holder.txtStartDate.setText(list.get(position).getStartDate());
        holder.txtEndDate.setText(list.get(position).getEnDate());
        holder.txtTeacher.setText(list.get(position).getTeacher());
        holder.txtDesc.setText(list.get(position).getDescription());

        // The listener captures the position of this bind, and each rebind replaces it with a new
        // listener for the new position.
        holder.buttonJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with CATEGORY_BROWSABLE asks the system for an app that can open a
                // web link; startActivity throws ActivityNotFoundException if no app can take it.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // Prefix the scheme only when the URL has none
                i.setData(list.get(position).getURL().contains("http://") ||
                        list.get(position).getURL().contains("https://")
                        ? Uri.parse(list.get(position).getURL())
                        : Uri.parse("http://" + list.get(position).getURL()));

                context.startActivity(i);

            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Replaces the contents, because the old items are cleared first: two calls with the same
     * three items leave three rows, not six. The argument must not be null, since addAll would
     * throw. No change notification is sent, so the view shows the new items only after the caller
     * notifies the adapter.
     */
    public void updateValue(List<OnlineClassParentModel.Onlineclass> onlineclassList) {

        if (list != null && list.size() > 0) {
            this.list.clear();
        }
        list.addAll(onlineclassList);
    }

    /**
     * Empties the list and, unlike updateValue, tells the RecyclerView to redraw at once.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returning the position gives each row its own view type, so a holder made for one position
     * is not handed to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views, found once when the row is inflated, so binding does no view
     * searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtClass, txtSubject, txtStartDate, txtEndDate, txtTitle, txtTeacher, labelClass, labelSubject,
                labelStartDate, labelEndDate, labelTitle, labelTeacher, labelDesc, txtDesc;
        public AppCompatButton buttonJoin;

        public MyViewHolder(View view) {
            super(view);

            labelClass = view.findViewById(R.id.labelClass);
            labelSubject = view.findViewById(R.id.labelSubject);
            labelStartDate = view.findViewById(R.id.labelStartDate);
            labelEndDate = view.findViewById(R.id.labelEndDate);
            labelTitle = view.findViewById(R.id.labelTitle);
            labelDesc = view.findViewById(R.id.labelDesc);
            labelTeacher = view.findViewById(R.id.labelTeacher);


            txtClass = view.findViewById(R.id.txtClass);
            txtSubject = view.findViewById(R.id.txtSubject);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            txtEndDate = view.findViewById(R.id.txtEndDate);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDesc = view.findViewById(R.id.txtDesc);
            txtTeacher = view.findViewById(R.id.txtTeacher);
            buttonJoin = view.findViewById(R.id.buttonJoin);
        }
    }
}
