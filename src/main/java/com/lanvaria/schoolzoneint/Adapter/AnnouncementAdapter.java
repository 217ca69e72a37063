/*
 * Shows announcements as rows with a title caption, class, date, title text and an attachment
 * icon, and opens a detail screen for the tapped row. updateValue replaces the items. Each bind
 * reads the caption language from the schoolzone preferences, then fills the row from the item at
 * its position. The whole row layout carries the click, which sends the full item to
 * AnnouncementDetailActivity.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.AnnouncementDetailActivity;
import com.lanvaria.schoolzoneint.Bean.AnnouncementItem;
import com.lanvaria.schoolzoneint.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.MyViewHolder> {

    private Context context;
    List<AnnouncementItem.Announcements> list;

    public AnnouncementAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_announcement, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A missing preference gives "0". Only "2" and "1" pick other captions, and any other
        // value gets English. The class text is built inside the same branches, so its prefix and
        // spacing follow the same choice.
        String languagePref = EasyPreference.with(context, "schoolzone").getString("language", "0");
        if (languagePref.equalsIgnoreCase("2")) {
            holder.title_announcement.setText("\u09b6\u09bf\u09f0\u09cb\u09a8\u09be\u09ae : ");
            holder.txtClass.setText("শ্রেণী " + list.get(position).getClassname());

        } else if (languagePref.equalsIgnoreCase("1")) {
            holder.title_announcement.setText("หัวข้อ : ");
            holder.txtClass.setText("ชั้น : " + " " + list.get(position).getClassname());
        } else {
            holder.title_announcement.setText("Title : ");
            holder.txtClass.setText("Class " + list.get(position).getClassname());
        }
        // The date is parsed and formatted with the same dd-MM-yyyy pattern, which pads it: a day
        // of 5 and a month of 3 written with one digit each come out as 05 and 03. Parsing is
        // lenient, so a day of 32 rolls into the next month.
        try {
            // An empty date leaves txtDate as it was.
            if (!list.get(position).getDate().equalsIgnoreCase("")) {
                Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(list.get(position).getDate());
                String dateStr = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date);
                holder.txtDate.setText("" + dateStr);
            }

        } catch (Exception e) {
            // A date that does not match the pattern, or a null date, lands here and leaves
            // txtDate unchanged; the rest of the row is still filled.
            e.printStackTrace();
        }

        holder.txtDesc.setText(list.get(position).getTitle());

        // INVISIBLE keeps the icon's space, unlike GONE, so the row layout is the same with or
        // without attachments. Any one non-empty image path makes the icon show.
        if (list.get(position).getImagePath1().equalsIgnoreCase("")
                && list.get(position).getImagePath2().equalsIgnoreCase("")
                && list.get(position).getImagePath3().equalsIgnoreCase("")) {
            holder.imgAttachnment.setVisibility(View.INVISIBLE);
        } else {
            holder.imgAttachnment.setVisibility(View.VISIBLE);
        }

        // The listener keeps this bind's position and is replaced on each rebind.
        holder.linrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AnnouncementDetailActivity.class);
                // The whole item goes into the intent under the key AnnouncementExtra, so the
                // detail screen must read it with that same key.
                intent.putExtra("AnnouncementExtra", list.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears before adding, so a repeated call does not duplicate rows. The announcements argument
     * must not be null, and the caller must notify the adapter afterwards.
     */
    public void updateValue(List<AnnouncementItem.Announcements> announcements) {

        if (list != null && list.size() > 0) {
            this.list.clear();
        }
        list.addAll(announcements);
    }

    /**
     * Each position gets its own view type, so a holder is reused only at the position it was made
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtClass, txtDate, txtDesc;
        public TextView title_announcement;
        public LinearLayout linrParent;
        private ImageView imgAttachnment;

        public MyViewHolder(View view) {
            super(view);
            txtClass = (TextView) view.findViewById(R.id.txt_class);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            linrParent = (LinearLayout) view.findViewById(R.id.linr_parent);
            imgAttachnment = (ImageView) view.findViewById(R.id.img_attachment);
            title_announcement = view.findViewById(R.id.title_announcement);
        }
    }
}
