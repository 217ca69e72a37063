/*
 * Shows a thread of homework remark replies as chat bubbles. The position doubles as the view
 * type, so onCreateViewHolder reads the reply at that index to choose a layout. A non-blank
 * student name gives the sent layout, otherwise the received one. Binding converts the reply from
 * HTML to plain text, appends the teacher name on a new line when it is non-blank, and sets the
 * reply date. getItem and refreshItem work directly on the caller's list, so a refresh also
 * changes that list.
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

/**
 * Homework remark replies as chat bubbles seen by the student: student replies use the sent
 * bubble, teacher replies the received bubble with the teacher name under the reply.
 */
public class TextAdapterHomeworkRemarksStudent extends RecyclerView.Adapter<TextAdapterHomeworkRemarksStudent.ViewHolder>
{

    private List<HomeworkRemarkItem.replies> homeworkRemarks;
    private Context context;

    public TextAdapterHomeworkRemarksStudent(Context context,
                                             List<HomeworkRemarkItem.replies> homeworkRemarks)
    {
        this.context = context;
        this.homeworkRemarks = homeworkRemarks;
        Log.e("remarksListSize", "remarksListSize: " + homeworkRemarks.size());
    }

    @NonNull
    @Override
    public TextAdapterHomeworkRemarksStudent.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v;

        // view type is the item position
        if (homeworkRemarks.get(viewType).getStudentName().trim().length() > 0)
        {
            // Reached only when the student name has non-whitespace text after trim.
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_sent, parent, false);
        } else
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_text_received, parent, false);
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
        // API 24 and up take the mode flag, while older versions use the one-argument form.
        // toString keeps only the text of any tags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            remarks = Html.fromHtml(homeworkRemarks.get(position).getReply(), Html.FROM_HTML_MODE_COMPACT).toString();
        } else
        {
            remarks = Html.fromHtml(homeworkRemarks.get(position).getReply()).toString();
        }

        //teacher remarks
        if (homeworkRemarks.get(position).getTeacherName().trim().length() > 0)
        {
            // This test reads the teacher name, while the layout choice reads the student name.
            // The two are decided independently. Example: reply "Noted" with a teacher name shows
            // "Noted" and that name on a second line.
            holder.txtRemark.setText(remarks + "\n" + homeworkRemarks.get(position).getTeacherName());
        } else
        {
            holder.txtRemark.setText(remarks);
        }
        holder.txtReplyDate.setText(homeworkRemarks.get(position).getReplyDate());
    }

    @Override
    public int getItemCount()
    {
        return homeworkRemarks.size();
    }

    public HomeworkRemarkItem.replies getItem(int i)
    {
        // i must lie between 0 and getItemCount() - 1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return homeworkRemarks.get(i);
    }

    /**
     * Replaces the reply at the given position and redraws that row.
     */
    public void refreshItem(HomeworkRemarkItem.replies object, int location)
    {
        // set replaces an element and does not insert one, so location must already exist. The
        // count stays the same and only that row is rebound.
        homeworkRemarks.set(location, object);
        notifyItemChanged(location);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position gets its own view type, and onCreateViewHolder uses it as the list index.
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
