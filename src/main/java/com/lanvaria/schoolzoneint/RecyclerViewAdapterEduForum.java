/*
 * Supplies the rows of a forum topic list to a RecyclerView. Each row shows the topic description
 * as HTML in a WebView, a publish date with a localized label, the school name, a lock icon and a
 * 60x60 profile image loaded by Picasso. The adapter owns its list, which updateValue replaces and
 * clear empties. On every bind it reads the "language" preference to choose the label texts. The
 * three language branches do the same binding and differ only in their label strings.
 */
package com.lanvaria.schoolzoneint;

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

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class RecyclerViewAdapterEduForum extends RecyclerView.Adapter<RecyclerViewAdapterEduForum.MyViewHolder> {
    /**
     * Owned by the adapter and created empty in the constructor, so callers only change it through
     * updateValue and clear.
     */
    private List<EduForumItemModel.topicsList> list;
    private Context context;
    Intent intent;

    public RecyclerViewAdapterEduForum(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_edu_forum, parent, false);
        return new MyViewHolder(v);
    }




    /**
     * Reads the language preference again for each row bound, so a language change shows up on
     * rows bound after it without rebuilding the adapter.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        if(EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            holder.comments_icons.setText("মন্তব্য");
        }
        else if(EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            holder.comments_icons.setText("ความคิดเห็น");
        }
        else{
            holder.comments_icons.setText("Comments");
        }

        // Set before any load so the WebView decodes the description bytes as UTF-8, matching the
        // mimeType charset passed below.
        holder.topic_description.getSettings().setDefaultTextEncodingName("utf-8");
        if(EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            String mimeType = "text/html; charset=utf-8";
            String encoding = "utf-8";
            // The description is inserted without escaping, so any HTML tags it contains are
            // rendered rather than shown as text.
            String text = "<html><body>" + list.get(position).getDescription() + "\t\t\t</p></body></html>";

            // With a null base URL the WebView uses "about:blank", so relative links or images
            // inside the description have no server to resolve against.
            holder.topic_description.loadDataWithBaseURL(null, String.format(" %s ", text), mimeType, encoding, null);
            holder.text_publishDate.setText("প্ৰকাশিত তাৰিখ : " + list.get(position).getPublishdate());
            holder.parent_name.setText(list.get(position).getSchool_name());

            // Assumes the topic always carries a lock flag; equals is called on it directly.
            String islocked = list.get(position).getIslocked();
            Log.e("Current State", islocked);

            // Only "0" hides the lock icon; any other value leaves it as the layout inflated it.
            if (islocked.equals("0")) {
                holder.lock.setVisibility(View.INVISIBLE);
            }
            // TextUtils.isEmpty treats both null and "" as having no image, and those rows get the
            // bundled default drawable instead of a network load.
            if (TextUtils.isEmpty(list.get(position).getProfile_image())) {
                // Shows the loading drawable while the image loads and eduforumss if it fails,
                // both at the same 60x60 size as network images.
                Picasso.with(context).load(R.drawable.edubottom).resize(60, 60).error(R.drawable.eduforumss).placeholder(R.drawable.loading).into(holder.gkNewsImage);

            } else {
                Picasso.with(context).load(list.get(position).getProfile_image())
                        .resize(60, 60)
                        .error(R.drawable.eduforumss)
                        .placeholder(R.drawable.loading)
                        .into(holder.gkNewsImage);
            }
        }

        else if(EasyPreference.with(context,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            String mimeType = "text/html; charset=utf-8";
            String encoding = "utf-8";
            String text = "<html><body>" + list.get(position).getDescription() + "\t\t\t</p></body></html>";
            holder.topic_description.loadDataWithBaseURL(null, String.format(" %s ", text), mimeType, encoding, null);

            holder.text_publishDate.setText("กำลังเพิ่มหัวข้อ : " + list.get(position).getPublishdate());
            holder.parent_name.setText(list.get(position).getSchool_name());

            String islocked = list.get(position).getIslocked();
            Log.e("Current State", islocked);

            if (islocked.equals("0")) {
                holder.lock.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(list.get(position).getProfile_image())) {
                Picasso.with(context).load(R.drawable.edubottom).resize(60, 60).error(R.drawable.eduforumss).placeholder(R.drawable.loading).into(holder.gkNewsImage);

            } else {
                Picasso.with(context).load(list.get(position).getProfile_image())
                        .resize(60, 60)
                        .error(R.drawable.eduforumss)
                        .placeholder(R.drawable.loading)
                        .into(holder.gkNewsImage);
            }
        }

        else{
            String mimeType = "text/html; charset=utf-8";
            String encoding = "utf-8";
            String text = "<html><body>" + list.get(position).getDescription() + "\t\t\t</p></body></html>";
            holder.topic_description.loadDataWithBaseURL(null, String.format(" %s ", text), mimeType, encoding, null);
            holder.text_publishDate.setText("SPublished on : " + list.get(position).getPublishdate());
            holder.parent_name.setText(list.get(position).getSchool_name());

            String islocked = list.get(position).getIslocked();
            Log.e("Current State", islocked);

            if (islocked.equals("0")) {
                holder.lock.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(list.get(position).getProfile_image())) {
                Picasso.with(context).load(R.drawable.edubottom).resize(60, 60).error(R.drawable.eduforumss).placeholder(R.drawable.loading).into(holder.gkNewsImage);

            } else {
                Picasso.with(context).load(list.get(position).getProfile_image())
                        .resize(60, 60)
                        .error(R.drawable.eduforumss)
                        .placeholder(R.drawable.loading)
                        .into(holder.gkNewsImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears and refills the same list object without notifying the RecyclerView, so the caller
     * must notify for the change to appear. A null argument would make addAll throw.
     */
    public void updateValue(List<EduForumItemModel.topicsList> addData) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(addData);
    }

    /**
     * Unlike updateValue, this notifies at once, so the list is shown empty straight away.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returning the position as the view type gives every row its own type, so a holder is only
     * reused for the same position. It also means onCreateViewHolder inflates a new row for each
     * position first shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views once in the constructor so onBindViewHolder does not search the
     * layout on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtAuthor, txtPublishDate, text_publishDate,parent_name,comments_icons;
        public ImageView gkNewsImage,lock,attachment_topic;
        private ImageOverlayView overlayView;
        Intent intent;
        WebView topic_description;

        public MyViewHolder(View itemView) {
            super(itemView);


            gkNewsImage = (ImageView) itemView.findViewById(R.id.gk_news_image);
            txtPublishDate = (TextView) itemView.findViewById(R.id.txt_publish_date);
            text_publishDate = (TextView) itemView.findViewById(R.id.text_publishDate);
            topic_description = (WebView) itemView.findViewById(R.id.topic_description);
            topic_description = (WebView) itemView.findViewById(R.id.topic_description);
            parent_name=(TextView) itemView.findViewById(R.id.parent_name);
            lock=(ImageView) itemView.findViewById(R.id.lock);
            comments_icons=(TextView) itemView.findViewById(R.id.comments_icons);


        }
    }
}
