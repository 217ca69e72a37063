/*
 * Shows students who submitted an assignment: name, a photo loaded by Picasso, a submission date
 * with a caption chosen from the "language" preference, and the submitted description rendered as
 * HTML in a WebView. Rows arrive through updateValue, which swaps the list contents without
 * notifying. clear empties the list and refreshes the view at once.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.HomeworkSubmittedStudent;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCheckAdapter extends RecyclerView.Adapter<HomeworkCheckAdapter.MyViewHolder> {

    private List<HomeworkSubmittedStudent.StudentList> list;
    private Context context;
    Intent intent;
    public HomeworkCheckAdapter(Context mContext){
        this.context = mContext;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_assignment_submitted_students, parent, false);
        return new MyViewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Marks the holder non-recyclable, so a WebView that has loaded content is not handed to
        // another row; together with getItemViewType returning the position, this keeps each bound
        // holder with one student.
        holder.setIsRecyclable(false);
        holder.webViewDesc.getSettings().setDefaultTextEncodingName("utf-8");
        String date="";
        // Values "2" and "1" pick localized captions; every other value, including a missing one
        // read as "0", falls back to the English caption.
        if (EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("2")) {
            date="\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u09be \u09a4\u09be\u09f0\u09bf\u0996: ";
        }else if (EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("1")) {

            date="\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e22\u0e37\u0e48\u0e19: ";
        }else{
            date="Submission Date: ";
        }


        // The description is placed into the body as markup, not escaped text, so any tags it
        // holds are rendered; with a null base URL, relative links inside it have nothing to
        // resolve against.
        String css = "<html><body>"+list.get(position).getDescription()+"\t\t\t</p></body></html>";
        holder.webViewDesc.loadDataWithBaseURL(null, String.format(" %s ", css), "text/html", "utf-8", null);
        holder.txtSubDate.setText(date + list.get(position).getSubmissionDate());
        holder.txtStudentName.setText(list.get(position).getStudentName());

        // Picasso scales the photo to 60 by 60 pixels and shows the loading drawable while
        // fetching; if the load fails it shows male_icon.
        Picasso.with(context).load(list.get(position).getStudentImage())
                .resize(60,60)
                .error(R.drawable.male_icon)
                .placeholder(R.drawable.loading)
                .into(holder.imgStudent);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtStudentName, txtSubDate;
        public ImageView imgStudent;
        WebView webViewDesc;
        Intent intent;
        public MyViewHolder(View view) {
            super(view);

            imgStudent = (ImageView) view.findViewById(R.id.imgStudent);
            txtStudentName = (TextView) view.findViewById(R.id.txtStudentName);
            txtSubDate = (TextView) view.findViewById(R.id.textSubDate);
            webViewDesc = (WebView)view.findViewById(R.id.webViewDesc);
            // Transparent, so the row background shows behind the HTML text.
            webViewDesc.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Swaps the contents without notifying, so callers follow it with a notify call; clear below
     * is the variant that refreshes on its own.
     */
    public void updateValue(List<HomeworkSubmittedStudent.StudentList> updateValue){
        if (list!=null&&list.size()>0)
        {
            list.clear();
        }
        list.addAll(updateValue);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
