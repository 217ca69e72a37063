/*
 * Lists homework records as rows of date, book name and chapter index with fixed English labels.
 * Each row also shows an image that Picasso fetches from a fixed upload address followed by the
 * record's document path. updateValue swaps the list contents and leaves notification to the
 * caller.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.HomeworkModel;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDataAdapter extends RecyclerView.Adapter<HomeworkDataAdapter.MyViewHolder> {

    /**
     * Records whose document paths become image addresses; created once in the constructor and
     * never reassigned.
     */
    private List<HomeworkModel> listUrls;
    private Context context;
    public HomeworkDataAdapter(Context mContext){
        this.context = mContext;
        listUrls = new ArrayList<>();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homework_row, parent, false);
        return new MyViewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txt.setText("Date: "+listUrls.get(position).getDate());
        holder.txt1.setText("Book Name: "+listUrls.get(position).getBook());
        holder.txt2.setText("Chapter Index: "+listUrls.get(position).getChapIndex());
        // The document path is appended directly to the base address, so it must be relative to
        // the upload folder; the loading drawable serves both while fetching and on failure, so a
        // failed image looks the same as one still loading.
        Picasso.with(context).load("http://dev.schoolportal.example/Upload/"+listUrls.get(position).getDocPath()).error(R.drawable.loading).placeholder(R.drawable.loading).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return listUrls.size();
    }

    /**
     * Clears, then adds the new records; listUrl must not be null, and the RecyclerView sees the
     * change only after the caller notifies it.
     */
    public void updateValue(List<HomeworkModel> listUrl){
        if (listUrls!=null&&listUrls.size()>0)
        {
            listUrls.clear();
        }
        listUrls.addAll(listUrl);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt, txt1,txt2;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            txt = (TextView)view.findViewById(R.id.txt_view);
            txt1 = (TextView)view.findViewById(R.id.txt_view1);
            txt2 = (TextView)view.findViewById(R.id.txt_view2);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
