/*
 * Shows birthday entries, each row with a name, a class or teacher label and a profile picture
 * loaded through Picasso. The adapter owns its list: updateValue replaces the contents and clear
 * empties them and redraws.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.BirthdayModel;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.MyViewHolder> {
    private Context context;
    private List<BirthdayModel.Studentbirthday> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name,txt_id;
        public ImageView img_pic;
        public MyViewHolder(View view) {
            super(view);
            img_pic = (ImageView) view.findViewById(R.id.img_pic);
            txt_id = (TextView) view.findViewById(R.id.txt_id);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
        }
    }


    public BirthdayAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_birthday, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BirthdayAdapter.MyViewHolder holder, final int position) {
        holder.txt_name.setText(""+list.get(position).getName());
        // A teacher id equal to "0", ignoring case, shows the class; any other value shows the
        // fixed teacher label.
        if (list.get(position).getTeacherid().equalsIgnoreCase("0")){
            holder.txt_id.setText("Class : "+list.get(position).getaClass());
        }else {
            holder.txt_id.setText("Teacher ");
        }
        // The placeholder drawable shows until the image arrives and covers whatever a reused
        // holder showed before.
        Picasso.with(context).load(list.get(position).getProfileImage()).placeholder(R.drawable.picasso_placeholder).into(holder.img_pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the entries with the given ones but does not notify the adapter, so rows change on
     * screen only after a later notify or rebind.
     */
    public void updateValue(List<BirthdayModel.Studentbirthday> studentbirthday) {
        if (list != null && list.size() > 0)
            list.clear();

        this.list.addAll(studentbirthday);
    }
    /**
     * Unlike updateValue, this notifies, so the RecyclerView redraws with no rows.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the same position.
        return position;
    }
}
