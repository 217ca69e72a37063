/*
 * Shows a list of forum answers, one row per answer. Each row shows the author, the answer date,
 * the answer body as HTML in a WebView, a school logo and an attachment icon. The author label
 * comes from the parent and teacher ids on the answer. Tapping the attachment icon opens
 * NewImageViewActivity with the attachment value. The adapter only reads the list handed to its
 * constructor and keeps that same list.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.NewImageViewActivity;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.ViewAnswersModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EduForumDetailsAdapter extends RecyclerView.Adapter<EduForumDetailsAdapter.myViewHolder> {

    Context context;
    /**
     * Backing rows, read by position in onBindViewHolder and sized in getItemCount, so it must be
     * non-null.
     */
    private List<ViewAnswersModel> list;

    public EduForumDetailsAdapter(Context context, List<ViewAnswersModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public EduForumDetailsAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent so the row's XML layout params apply, but not attached,
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewanswerlayout,parent,false);
        myViewHolder viewHolder = new myViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EduForumDetailsAdapter.myViewHolder holder, int position) {
        final ViewAnswersModel viewAnswersModel = list.get(position);

        Intent intent = new Intent();

        // Parent id, teacher id and attachment must be non-null here, because each is logged and
        // then tested with isEmpty().
        String parent_id = viewAnswersModel.getParent_id();
        Log.e("Parent_ID",parent_id);

        String teacher_id = viewAnswersModel.getTeacher_id();
        Log.e("Teacher_ID",teacher_id);

        // no parent and no teacher: the answer is shown under the school name
        if(parent_id.isEmpty() && teacher_id.isEmpty())
        {
            holder.parent_name.setText(viewAnswersModel.getSchool_name());
            Log.e("School Name is ",viewAnswersModel.getSchool_name());
        }
        else if(parent_id.isEmpty()==false && teacher_id.isEmpty())
        {
            holder.parent_name.setText(viewAnswersModel.getParent_name());
            Log.e("Parent Name is ",viewAnswersModel.getParent_name());
        }
        else
        {
            // Reached whenever teacher_id is non-empty, whatever parent_id holds. For example,
            // parent "5" with teacher "9" shows the teacher name, so a teacher id outranks a
            // parent id.
            holder.parent_name.setText(viewAnswersModel.getTeacher_name());
            Log.e("Teacher ID is ",viewAnswersModel.getTeacher_id());
        }
        Log.e("Teacher Name is : ",viewAnswersModel.getTeacher_name());
        // Set before loading so non-ASCII text in the answer is decoded as UTF-8.
        holder.topic_description.getSettings().setDefaultTextEncodingName("utf-8");
        holder.text_publishDate.setText(viewAnswersModel.getAnswerdate());
        // The answer is put into the body as raw markup without escaping, so any HTML tags it
        // holds are rendered, not shown as text.
        String topic_desc = "<html><body>"+ viewAnswersModel.getAnswer() +"</body></html>";

        // Loaded with no base URL and no history URL; the MIME type also names UTF-8 so the
        // charset agrees with the encoding argument.
        holder.topic_description.loadDataWithBaseURL(null, String.format(" %s ", topic_desc), "text/html; charset=utf-8", "utf-8", null);

        String current_state_of_attachment = viewAnswersModel.getAttachment();
        Log.e("Current State of Attach",current_state_of_attachment);

        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without attachments
        // line up the same. It is set in both branches because recycled holders keep the previous
        // row's visibility.
        if(current_state_of_attachment.isEmpty())
        {
            holder.attachment.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.attachment.setVisibility(View.VISIBLE);
        }

        // An empty or null logo falls back to a bundled drawable. Either way the image is scaled
        // to 60x60 and shows a loading placeholder while it loads and an error drawable if loading
        // fails.
        if (TextUtils.isEmpty(viewAnswersModel.getSchool_logo())) {
            Picasso.with(context)
                    .load(R.drawable.edubottom)
                    .resize(60, 60).
                    error(R.drawable.eduforumss)
                    .placeholder(R.drawable.loading)
                    .into(holder.gk_news_image);
        } else {

            Picasso.with(context)
                    .load(viewAnswersModel.getSchool_logo())
                    .resize(60, 60).
                    error(R.drawable.eduforumss)
                    .placeholder(R.drawable.loading)
                    .into(holder.gk_news_image);

        }

        // Both branches load the same bundled icon; only the error fallback drawable differs.
        if(TextUtils.isEmpty(viewAnswersModel.getAttachment()))
        {
            Picasso.with(context)
                    .load(R.drawable.mytestattachment)
                    .resize(60, 60).
                    error(R.drawable.edu_final)
                    .placeholder(R.drawable.loading)
                    .into(holder.attachment);
        }
        else
        {
            Picasso.with(context)
                    .load(R.drawable.mytestattachment)
                    .resize(60, 60).
                    error(R.drawable.eduforumss)
                    .placeholder(R.drawable.loading)
                    .into(holder.attachment);
        }

        // Bound on every bind, so a recycled holder always carries the listener for its current
        // answer.
        holder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, NewImageViewActivity.class);
                // The attachment value travels to the viewer under the extra key "lol".
                intent.putExtra("lol",viewAnswersModel.getAttachment());
                Log.e("LOLA",viewAnswersModel.getAttachment());
                // Starting an activity from a Context that is not an Activity needs a new task,
                // and the adapter only holds a plain Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class myViewHolder extends RecyclerView.ViewHolder {

        ImageView gk_news_image,attachment;
        TextView parent_name,text_publishDate;
        WebView topic_description;
         public myViewHolder(View view) {

            super(view);
            gk_news_image = view.findViewById(R.id.gk_news_image);
             parent_name = view.findViewById(R.id.parent_name);
             text_publishDate = view.findViewById(R.id.text_publishDate);

             attachment = view.findViewById(R.id.attachment);
               topic_description = view.findViewById(R.id.topic_description);
        }
    }
}
