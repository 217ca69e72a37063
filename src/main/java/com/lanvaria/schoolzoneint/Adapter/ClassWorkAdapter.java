/*
 * Adapts a list of class-work items to a RecyclerView, one row_class_work row per ClassWorkItem.
 * The owning screen fills it through updateValue, which empties the adapter's own list and copies
 * the new items into it. onBindViewHolder picks labels from the "language" entry in the
 * "schoolzone" preferences, reformats the date, and shows an attachment icon when any of three
 * document paths is set. Tapping a row resets the stored "currentTab" to 0 and opens
 * ClassWorkDetailActivity with the item as a Parcelable extra.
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
import com.lanvaria.schoolzoneint.Bean.ClassWorkItem;
import com.lanvaria.schoolzoneint.ClassWorkDetailActivity;
import com.lanvaria.schoolzoneint.ClassWorkEditActivity;
import com.lanvaria.schoolzoneint.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassWorkAdapter extends RecyclerView.Adapter<ClassWorkAdapter.MyViewHolder> {
    private Context context;
    /**
     * Created empty in the constructor and never reassigned, so it is never null. updateValue
     * copies items into it rather than keeping the caller's list.
     */
    private List<ClassWorkItem> list;

    /**
     * Caches the row's views once per holder so that binding does no lookups. randomText and
     * random_desc hold the localized field captions shown next to the subject and the description.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtClass, txtDate, txtSubject, txtDesc,randomText,random_desc;
        public LinearLayout linrParent;
        private ImageView imgAttachnment,imgEdit;
        public MyViewHolder(View view) {
            super(view);
            txtClass = (TextView) view.findViewById(R.id.txt_class);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtSubject = (TextView) view.findViewById(R.id.txt_subject);
            txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            linrParent = (LinearLayout) view.findViewById(R.id.linr_parent);
            imgAttachnment = (ImageView) view.findViewById(R.id.img_attachment);
            imgEdit = (ImageView) view.findViewById(R.id.img_edit);
            randomText = (TextView) view.findViewById(R.id.randomText);
            random_desc = (TextView) view.findViewById(R.id.random_desc);

        }
    }


    public ClassWorkAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Passing the
        // parent still lets the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_class_work, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The language code defaults to "0" when the preference is absent. Codes "2", "1" and "0"
        // each set their own captions. Any other value leaves the caption, subject and class views
        // untouched.
        if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            holder.randomText.setText("\u09ac\u09bf\u09b7\u09af\u09bc : ");
            holder.random_desc.setText("\u09ac\u09bf\u09ac\u09f0\u09a3 : ");

            holder.txtSubject.setText(list.get(position).getSubjectName());
            holder.txtClass.setText("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 : " + list.get(position).getClassName());

        } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            holder.randomText.setText("\u0e2d\u0e32\u0e2a\u0e32\u0e2a\u0e21\u0e31\u0e04\u0e23 : ");
            holder.random_desc.setText("\u0e25\u0e31\u0e01\u0e29\u0e13\u0e30 : ");

            // Only code "1" prefixes the subject with a label. The other two codes show the bare
            // subject name because their caption view already carries the label.
            holder.txtSubject.setText("\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07 : " + list.get(position).getSubjectName());
            holder.txtClass.setText("\u0e0a\u0e31\u0e49\u0e19 : " + list.get(position).getClassName());

        } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("0")) {
            holder.randomText.setText("Subject : ");
            holder.random_desc.setText("Description : ");

            holder.txtSubject.setText(list.get(position).getSubjectName());
            holder.txtClass.setText("Class : " + list.get(position).getClassName());

        }
        try {
            // An empty date leaves txtDate as it was. A value in dd-MM-yyyy with a numeric month
            // is rewritten as dd-MMM-yyyy with a three-letter English month. A null date or an
            // unparsable string throws, the catch below absorbs it, and the date view keeps its
            // old text.
            if (!list.get(position).getDate().equalsIgnoreCase("")) {
                Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(list.get(position).getDate());
                String formattedTime = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);
                holder.txtDate.setText("" + formattedTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txtDesc.setText(list.get(position).getRemarks());

        holder.linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "currentTab" is reset to 0 before the detail screen starts, so the value is
                // saved by the time that activity opens.
                EasyPreference.with(context, "schoolzone")
                        .addInt("currentTab", 0)
                        .save();
                Intent in = new Intent(context, ClassWorkDetailActivity.class);
                // The cast relies on ClassWorkItem implementing Parcelable. If it did not, the tap
                // would throw ClassCastException.
                in.putExtra("ClassWorkExtra", (Parcelable) list.get(position));
                context.startActivity(in);
            }
        });

        // The icon is hidden only when all three paths are empty strings. INVISIBLE keeps the
        // icon's space, so the row layout does not shift. A null path throws NullPointerException
        // here.
        if (list.get(position).getDocPath1().equalsIgnoreCase("") && list.get(position).getDocPath2().equalsIgnoreCase("") && list.get(position).getDocPath3().equalsIgnoreCase(""))
            holder.imgAttachnment.setVisibility(View.INVISIBLE);
        else
            holder.imgAttachnment.setVisibility(View.VISIBLE);

        // The edit icon is hidden on every row, so the click listener below cannot fire from a tap
        // while this stays.
        holder.imgEdit.setVisibility(View.INVISIBLE);
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, ClassWorkEditActivity.class);
                in.putExtra("ClassWorkExtra", (Parcelable) list.get(position));
                context.startActivity(in);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears and then refills the same list object. A null mList makes addAll throw. The
     * RecyclerView is not notified here, so the change shows only after a notify call or a fresh
     * layout.
     */
    public void updateValue(List<ClassWorkItem> mList) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(mList);
    }

    /**
     * Returning the position gives every row its own view type. The recycler therefore hands a
     * recycled holder back only to the same position, and onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
