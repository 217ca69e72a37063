/*
 * Lists students who submitted an assignment. Each row shows a photo, a name, a submission date
 * with a label in the stored language, and the description rendered as HTML in a WebView. The list
 * starts empty and is filled by updateValue, which does not notify, while clear empties it and
 * notifies. Rows are marked non-recyclable, and each position has its own view type.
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
import com.lanvaria.schoolzoneint.Bean.AssignmentSubmittedStudent;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterCheckAssignment extends RecyclerView.Adapter<RecyclerViewAdapterCheckAssignment.MyViewHolder> {
    Intent intent;
    /**
     * Owned by the adapter; updateValue copies items into it, so later changes to the caller's
     * list do not affect it.
     */
    private List<AssignmentSubmittedStudent.StudentList> list;
    private Context context;

    public RecyclerViewAdapterCheckAssignment(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_assignment_submitted_students, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Set on every bind, so RecyclerView discards this holder instead of reusing it once it
        // scrolls away.
        holder.setIsRecyclable(false);

        // Makes the WebView decode text as UTF-8 by default.
        holder.webViewDesc.getSettings().setDefaultTextEncodingName("utf-8");

        // Uses the same "language" preference as the home-grid adapter: "2" and "1" pick localized
        // labels, and anything else, including the default "0", uses English.
        String getLanguage = EasyPreference.with(context, "schoolzone").getString("language", "0");
        String Submission_Date="Submission Date: ";
        if(getLanguage.equalsIgnoreCase("2")){
            Submission_Date = "\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u09be \u09a4\u09be\u09f0\u09bf\u0996: ";//"Submission Date: ";
        }else if(getLanguage.equalsIgnoreCase("1")){
            Submission_Date = "วันที่ยื่น: ";//"Submission Date: ";
        }
        else{
            Submission_Date = "Submission Date: ";
        }

        // The description is inserted without escaping, so any markup it contains is rendered as
        // HTML.
        String Desc = "<html><body>"
                + list.get(position).getDescription()
                + "\t\t\t</p></body></html>";


        // Null base URL, HTML MIME type with UTF-8; the format call only adds a space on each side
        // of the markup.
        holder.webViewDesc.loadDataWithBaseURL(null, String.format(" %s ", Desc), "text/html; charset=utf-8", "utf-8", null);

        // The label and the raw submission date are joined with no extra separator.
        holder.txtSubDate.setText(Submission_Date+list.get(position).getSubmissionDate());
        holder.txtStudentName.setText(list.get(position).getStudentName());

        // Loads the student image at 60x60, showing the loading drawable while pending and
        // male_icon if the load fails.
        Picasso.with(context).load(list.get(position).getStudentImage())
                .resize(60, 60).error(R.drawable.male_icon).placeholder(R.drawable.loading).into(holder.imgStudent);

    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgStudent;
        public TextView txtStudentName;
        public TextView txtSubDate;
        Intent intent;
        WebView webViewDesc;

        public MyViewHolder(View view) {
            super(view);
            imgStudent = (ImageView) view.findViewById(R.id.imgStudent);
            txtStudentName = (TextView) view.findViewById(R.id.txtStudentName);
            txtSubDate = (TextView) view.findViewById(R.id.textSubDate);
            webViewDesc = (WebView) view.findViewById(R.id.webViewDesc);
            // A transparent background lets the row's background show behind the description.
            webViewDesc.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * Replaces the contents but does not notify, so the caller must call notifyDataSetChanged
     * afterwards. A null argument makes addAll throw NullPointerException.
     */
    public void updateValue(List<AssignmentSubmittedStudent.StudentList> list) {
        if (null != this.list && this.list.size() > 0)
            this.list.clear();
        this.list.addAll(list);
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
