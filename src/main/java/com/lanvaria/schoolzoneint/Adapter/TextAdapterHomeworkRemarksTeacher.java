/*
 * Shows homework remark replies as chat bubbles in a RecyclerView. Because getItemViewType returns
 * the position, onCreateViewHolder gets each row's index as its view type and picks the layout
 * from that item: a non-blank student name gives the received layout, anything else the sent one.
 * onBindViewHolder then fills the remark and date views, adding the student's name under student
 * replies.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.HomeworkRemarkItem;
import com.lanvaria.schoolzoneint.R;

import java.util.List;

public class TextAdapterHomeworkRemarksTeacher extends RecyclerView.Adapter<TextAdapterHomeworkRemarksTeacher.ViewHolder>
{

    private List<HomeworkRemarkItem.replies> homeworkRemarks;
    private Context context;

    public TextAdapterHomeworkRemarksTeacher(Context context,
                                             List<HomeworkRemarkItem.replies> homeworkRemarks)
    {
        this.context = context;
        this.homeworkRemarks = homeworkRemarks;
        Log.e("remarksListSize", "remarksListSize: " + homeworkRemarks.size());
    }

    @NonNull
    @Override
    public TextAdapterHomeworkRemarksTeacher.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // viewType is a position here (see getItemViewType), so it indexes the list directly.
        View v;

        // view type is the item position
        if (homeworkRemarks.get(viewType).getStudentName().trim() != null &&
                homeworkRemarks.get(viewType).getStudentName().trim().length() > 0)
        {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_received, parent, false);

            return new ViewHolder(v);
        } else
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_sent, parent, false);

            return new ViewHolder(v);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {

        // Keeps the holder out of the recycled pool; since each position has its own view type, no
        // holder could be shared between rows in any case.
        holder.setIsRecyclable(false);

        //student remarks
        if (homeworkRemarks.get(position).getStudentName().trim() != null &&
                homeworkRemarks.get(position).getStudentName().trim().length() > 0)
        {

            String remarks;
            // toString on the fromHtml result drops the reply's markup and leaves plain text; API
            // 24 and up use the compact-mode form, older releases the deprecated one-argument
            // form, hence the suppressed warning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                remarks = Html.fromHtml(homeworkRemarks.get(position).getReply(), Html.FROM_HTML_MODE_COMPACT).toString();

            } else
            {
                remarks = Html.fromHtml(homeworkRemarks.get(position).getReply()).toString();

            }

            // A student reply reads as the text, a line break, then the student's name.
            holder.txtRemark.setText(remarks + "\n" + homeworkRemarks.get(position).getStudentName());
            holder.txtReplyDate.setText(homeworkRemarks.get(position).getReplyDate());
        }

        //teacher remarks
        if (homeworkRemarks.get(position).getTeacherName().trim() != null &&
                homeworkRemarks.get(position).getTeacherName().trim().length() > 0)
        {

            // This check is separate from the student one: if both names are non-blank it runs
            // second and replaces the student text with the bare reply; if neither is, the views
            // are left unset.
            String remarks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                remarks = Html.fromHtml(homeworkRemarks.get(position).getReply(), Html.FROM_HTML_MODE_COMPACT).toString();

            } else
            {
                remarks = Html.fromHtml(homeworkRemarks.get(position).getReply()).toString();

            }

            holder.txtRemark.setText(remarks);
            holder.txtReplyDate.setText(homeworkRemarks.get(position).getReplyDate());
        }
    }

    @Override
    public int getItemCount()
    {
        return homeworkRemarks.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // One view type per position is what lets onCreateViewHolder look up the item for its row.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView txtRemark, txtReplyDate;

        public ViewHolder(View itemView)
        {
            super(itemView);

            txtRemark = itemView.findViewById(R.id.tvQuery);
            txtReplyDate = itemView.findViewById(R.id.txtReplyDate);

        }
    }
}
