/*
 * Shows a thread of assignment remark replies as chat bubbles. getItemViewType returns the
 * position, so each row gets its own view type. onCreateViewHolder uses that number as an index to
 * read the reply and pick its layout. A non-blank student name gives the received layout and a
 * blank one the sent layout. onBindViewHolder fills in the reply, converted from HTML to plain
 * text, and the reply date. The list is the caller's, held by reference.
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

import com.lanvaria.schoolzoneint.Bean.AssignmentRemarkItem;
import com.lanvaria.schoolzoneint.R;

import java.util.List;

/**
 * Assignment remark replies as chat bubbles seen by the teacher: student replies use the received
 * bubble with the student name under the reply, teacher replies the sent bubble.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder>
{

    private List<AssignmentRemarkItem.replies> assignmentRemarks;
    private Context context;

    public TextAdapter(Context context,
                       List<AssignmentRemarkItem.replies> assignmentRemarks)
    {
        this.context = context;
        this.assignmentRemarks = assignmentRemarks;
        Log.e("remarksListSize", "remarksListSize: " + assignmentRemarks.size());
    }

    @NonNull
    @Override
    public TextAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v;

        // view type is the item position
        if (assignmentRemarks.get(viewType).getStudentName().trim().length() > 0)
        {
            // Reached only when the student name has non-whitespace text. A name of spaces alone
            // is empty after trim and falls to the sent layout.
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_received, parent, false);
        } else
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_sent, parent, false);
        }
        return new ViewHolder(v);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Keeps this holder out of the recycled pool.
        holder.setIsRecyclable(false);

        String remarks;
        // API 24 and up take the mode flag, while older versions have only the one-argument form.
        // toString drops the styling, so tags such as <b> vanish and only their text remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            remarks = Html.fromHtml(assignmentRemarks.get(position).getReply(), Html.FROM_HTML_MODE_COMPACT).toString();
        } else
        {
            remarks = Html.fromHtml(assignmentRemarks.get(position).getReply()).toString();
        }

        //student remarks
        if (assignmentRemarks.get(position).getStudentName().trim().length() > 0)
        {
            // Example: reply "<b>Done</b>" from a student shows "Done", with the student name on
            // the next line.
            holder.txtRemark.setText(remarks + "\n" + assignmentRemarks.get(position).getStudentName());
        } else
        {
            holder.txtRemark.setText(remarks);
        }
        // The date is shown exactly as stored in the reply.
        holder.txtReplyDate.setText(assignmentRemarks.get(position).getReplyDate());
    }

    @Override
    public int getItemCount()
    {
        return assignmentRemarks.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // One view type per position means no two rows share a holder. That lets the layout be
        // chosen per row in onCreateViewHolder.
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
