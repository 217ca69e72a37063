/*
 * RecyclerView adapter that shows each ViewAnswersModel's answer HTML in a WebView row inflated
 * from viewanswerlayout. The list is kept by reference, so its current size sets getItemCount.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ViewAnswersAdapter extends RecyclerView.Adapter<ViewAnswersAdapter.ViewHolder> {

    private List<ViewAnswersModel> list;
    private Context context;

    public ViewAnswersAdapter(List<ViewAnswersModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.viewanswerlayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The answer is HTML; it is shown in the row's WebView, the one view the holder looks up.
        ViewAnswersModel answer = list.get(position);
        //Set your values here using calling getter methods on the list object.
       holder.topic_description.loadDataWithBaseURL(null, answer.getAnswer(), "text/html; charset=utf-8", "utf-8", null);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only topic_description is looked up, so answers, answer_display and img stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView answers;
        public TextView answer_display;
        WebView topic_description;
        private ImageView img;

        public ViewHolder(View v) {
            super(v);

            topic_description=(WebView)v.findViewById(R.id.topic_description);

        }
    }


}
