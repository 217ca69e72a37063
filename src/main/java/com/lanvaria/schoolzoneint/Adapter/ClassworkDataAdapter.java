/*
 * Shows classwork records in a RecyclerView using classwork_row. Each row gets fixed English
 * captions for date, book name and chapter index, plus an image that Picasso loads asynchronously
 * into the row's ImageView. The image URL is a fixed upload base followed by the record's document
 * path. The loading drawable serves as both placeholder and error image. updateValue replaces the
 * adapter's contents.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.ClassworkModel;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ClassworkDataAdapter extends RecyclerView.Adapter<ClassworkDataAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty in the constructor and is only cleared and refilled afterwards, so getItemCount
     * never sees null.
     */
    private List<ClassworkModel> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt,txt1,txt2;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            txt = (TextView) view.findViewById(R.id.txt_view);
            txt1 = (TextView) view.findViewById(R.id.txt_view1);
            txt2 = (TextView) view.findViewById(R.id.txt_view2);
            img = (ImageView) view.findViewById(R.id.img);

        }
    }


    public ClassworkDataAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.classwork_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txt.setText("Date: "+list.get(position).getDate());
        holder.txt1.setText("Book Name: "+list.get(position).getBook());
        holder.txt2.setText("Chapter Index: "+list.get(position).getChapIndex());

        // The URL is built by plain concatenation, so an empty or null document path yields the
        // bare folder URL or a trailing "null". Either case ends on the error drawable. Picasso
        // cancels any earlier load into the same ImageView when a holder is rebound.
        Picasso.with(context).load( "http://dev.portal.example/Upload/"+list.get(position).getDocPath())
                .error(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(holder.img);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list, then copies mList into it. A null argument throws from addAll. The
     * RecyclerView is not notified here.
     */
    public void updateValue(List<ClassworkModel> mList) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(mList);
    }


}
