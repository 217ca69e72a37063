/*
 * Shows assignment remark replies as chat bubbles in a RecyclerView, with the sides reversed from
 * the homework adapter: a reply with a non-blank student name uses the sent layout and shows its
 * text alone, while other rows use the received layout, and a teacher reply gets the teacher's
 * name on a new line. The view type is the position, so onCreateViewHolder reads the item for its
 * own row; refreshItem swaps one entry and notifies the view so that row is rebuilt.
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

public class TextAdapterStudent extends RecyclerView.Adapter<TextAdapterStudent.ViewHolder>
{

    /**
     * Shared with the caller by reference; refreshItem edits it in place.
     */
    private List<AssignmentRemarkItem.replies> assignmentRemarks;
    private Context context;

    public TextAdapterStudent(Context context,
                              List<AssignmentRemarkItem.replies> assignmentRemarks)
    {
        this.context = context;
        this.assignmentRemarks = assignmentRemarks;
        Log.e("remarksListSize", "remarksListSize: " + assignmentRemarks.size());
    }

    @NonNull
    @Override
    public TextAdapterStudent.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // viewType equals the position (see getItemViewType), so it indexes the list.
        View v;

        // view type is the item position
        if (assignmentRemarks.get(viewType).getStudentName().trim() != null &&
                assignmentRemarks.get(viewType).getStudentName().trim().length() > 0)
        {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_sent, parent, false);

            return new ViewHolder(v);
        } else
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_received, parent, false);

            return new ViewHolder(v);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {

        holder.setIsRecyclable(false);

        // When both names are non-blank, the teacher block below runs second and overwrites what
        // this one set.
        if (assignmentRemarks.get(position).getStudentName().trim() != null &&
                assignmentRemarks.get(position).getStudentName().trim().length() > 0)
        {

            String remarks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                remarks = Html.fromHtml(assignmentRemarks.get(position).getReply(), Html.FROM_HTML_MODE_COMPACT).toString();

            } else
            {
                remarks = Html.fromHtml(assignmentRemarks.get(position).getReply()).toString();

            }

            holder.txtRemark.setText(remarks);
            holder.txtReplyDate.setText(assignmentRemarks.get(position).getReplyDate());
        }

        if (assignmentRemarks.get(position).getTeacherName().trim() != null &&
                assignmentRemarks.get(position).getTeacherName().trim().length() > 0)
        {

            String remarks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                remarks = Html.fromHtml(assignmentRemarks.get(position).getReply(), Html.FROM_HTML_MODE_COMPACT).toString();

            } else
            {
                remarks = Html.fromHtml(assignmentRemarks.get(position).getReply()).toString();

            }

            // For example, a reply "See page 4" from a teacher named T shows as "See page 4", a
            // newline, then "T".
            holder.txtRemark.setText(remarks + "\n" + assignmentRemarks.get(position).getTeacherName());
            holder.txtReplyDate.setText(assignmentRemarks.get(position).getReplyDate());
        }
    }

    @Override
    public int getItemCount()
    {
        return assignmentRemarks.size();
    }

    /**
     * Returns the list element itself; an index outside 0 to size-1 throws from List.get.
     */
    public AssignmentRemarkItem.replies getItem(int i)
    {
        return assignmentRemarks.get(i);
    }

    /**
     * Replaces the item at the given position.
     *
     * @param object   new entity
     * @param location position of the object
     */
    public void refreshItem(AssignmentRemarkItem.replies object, int location)
    {
        // location must be an existing index (0 to size-1), or remove throws before anything is
        // notified. Removing and re-inserting at the same index, with a notification after each
        // step, makes the view drop the old row and create a new one in the same spot.
        assignmentRemarks.remove(location);
        notifyItemRemoved(location);
        assignmentRemarks.add(location, object);
        notifyItemInserted(location);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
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
