/*
 * Shows a list of Model_Tabs_Teacher items as tiles, each with an image and a text label, and
 * opens a screen when a tile's image is tapped. The list is passed to the constructor.
 * onCreateViewHolder inflates each tile, ViewHolder finds its image and label views, and
 * onBindViewHolder fills them and attaches the click listener. The listener picks the screen by
 * comparing the label's current text with label entries in Constant (indexes 0 to 2 per feature)
 * or with literal strings. So the label that each model supplies must match one of those entries,
 * or the tap does nothing.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Utility.Constant;

import java.util.List;

public class Adapter_Tabs_Teacher extends RecyclerView.Adapter<Adapter_Tabs_Teacher.ViewHolder> {


    /**
     * The list is kept by reference, and getItemCount and onBindViewHolder read it directly, so a
     * caller that changes the list afterwards must call one of the notify methods for the tiles to
     * follow.
     */
    List<Model_Tabs_Teacher> model_tabs_teachers ;
    /**
     * Used to load drawables and to start activities; the settings branch casts it to Activity, so
     * that branch throws ClassCastException unless the adapter was built with an Activity context.
     */
    Context mContext;
    Activity activity;

    /**
     * Only the list and the context are stored; the activity field is not set here.
     */
    public Adapter_Tabs_Teacher(List<Model_Tabs_Teacher> model_tabs_teachers, Context mContext) {
        this.model_tabs_teachers = model_tabs_teachers;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned item view to itself;
        // inflating with true would attach it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabs_main_screen_teacher,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // position is between 0 and getItemCount() - 1, so this get cannot go past the end of the
        // list while the list is unchanged.
        final Model_Tabs_Teacher model_tabs_teacher = model_tabs_teachers.get(position);

        // getImages() must return a drawable resource id; an id with no matching drawable makes
        // getDrawable throw Resources.NotFoundException during binding.
        holder.bottom_image.setImageDrawable(mContext.getResources().getDrawable(model_tabs_teacher.getImages()));
        // This text is what the click listener compares later, so the label decides the tile's
        // destination and the image does not.
        holder.label_bottom.setText(model_tabs_teacher.getLabel());


        // Opens the screen that matches the tab label in any of the supported languages
        holder.bottom_image.setOnClickListener(new View.OnClickListener() {
            // The text is read from the holder when the tap happens, not from the captured model,
            // so a recycled holder routes by whatever label it is showing now.
            @Override
            public void onClick(View view) {


                // The branches are tried in order and the first match wins. For example, a label
                // found in both online_test and news opens ActivityOnlineTest. The first three
                // features compare with exact case, and the later ones use equalsIgnoreCase, so
                // "HOME" still matches "Home".
                if (holder.label_bottom.getText().toString().equals(Constant.online_test[0]) ||
                        holder.label_bottom.getText().toString().equals(Constant.online_test[1]) ||
                        holder.label_bottom.getText().equals(Constant.online_test[2])) {
                    Intent intent = new Intent(mContext, ActivityOnlineTest.class);
                    // Rebinding every visible tile does not change the data. It only resets their
                    // views before the new screen is shown.
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equals(Constant.online_class[0]) ||
                        holder.label_bottom.getText().toString().equals(Constant.online_class[1]) ||
                        holder.label_bottom.getText().equals(Constant.online_class[2])) {
                    // Follows the same pattern as the other branches: build an explicit Intent for
                    // the target class, refresh the list, then start it from mContext.
                    Intent intent = new Intent(mContext, ActivityOnlineClass.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equals(Constant.my_attendance[0]) ||
                        holder.label_bottom.getText().toString().equals(Constant.my_attendance[1]) ||
                        holder.label_bottom.getText().equals(Constant.my_attendance[2])) {
                    Intent intent = new Intent(mContext, ActivityAttendanceTeacher.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase("Home") ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase("\u09ae\u09c1\u0996\u09cd\u09af \u09aa\u09c3\u09b7\u09cd\u09a0\u09be") ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase("\u0e1a\u0e49\u0e32\u0e19")) {

                    // This is one of several branches that match on literal strings written inline
                    // instead of a Constant array, so changing the Constant arrays does not affect
                    // it.
                    Intent intent = new Intent(mContext, ClassRoomActivity.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.classroom[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.classroom[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.classroom[2])) {

                    Intent intent = new Intent(mContext, MyClassRoom.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.news[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.news[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.news[2])) {

                    Intent intent = new Intent(mContext, TeacherNewsActivity.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.announcement[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.announcement[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.announcement[2])) {

                    Intent intent = new Intent(mContext, AnnouncementActivity.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase("School Diary") ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.school_diary[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase("\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \u09a6\u09bf\u09a8\u09b2\u09bf\u09aa\u09bf")) {

                    // This branch mixes lookups: the first and third labels are inline literals,
                    // and only index 1 comes from Constant.school_diary.
                    Intent intent = new Intent(mContext, SchoolDiaryTeacher.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase("Absent Report") ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.absent_report_teacher[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase("\u0985\u09a8\u09c1\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \u09aa\u09cd\u09f0\u09a4\u09bf\u09ac\u09c7\u09a6\u09a8")) {

                    // This branch also takes only index 1 from Constant.absent_report_teacher, and
                    // the other two labels are inline literals.
                    Intent intent = new Intent(mContext, AbsentReportActivity.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.examination[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.examination[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.examination[2])) {

                    Intent intent = new Intent(mContext, ExamActivity.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.events[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.events[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.events[2])) {

                    Intent intent = new Intent(mContext, ActTeacherEvent.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.edu_forum[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.edu_forum[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase("\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995 \u0986\u09b2\u09cb\u099a\u09a8\u09be")) {

                    // The third label is an inline literal, not Constant.edu_forum[2].
                    Intent intent = new Intent(mContext, EduForumOuter.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.resources[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.resources[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.resources[2])) {

                    Intent intent = new Intent(mContext, GKOuter.class);
                    // This is the only branch that adds an extra. GKOuter receives the key
                    // "accessBy" with the value "Teacher".
                    intent.putExtra("accessBy", "Teacher");
                    notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.help[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.help[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.help[2])) {

                    Intent intent = new Intent(mContext, HelpTeacher.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.write_to_school[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.write_to_school[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.write_to_school[2])) {

                    Intent intent = new Intent(mContext, ActivityWiteToSchoolTeacher.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.settings[0]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.settings[1]) ||
                        holder.label_bottom.getText().toString().equalsIgnoreCase(Constant.settings[2])) {
                    ((Activity) mContext).finish();

                    // The current activity has already been finished above. finish() does not stop
                    // this method, so the new Intent is still built and started from the finishing
                    // context, and the old screen is not left beneath the settings screen.
                    Intent intent = new Intent(mContext, ActivitySettingTeacher.class);
                    notifyDataSetChanged();
                    mContext.startActivity(intent);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // This is the number of tiles RecyclerView asks to bind, so an empty list shows no tiles
        // and a null list throws NullPointerException here.
        return model_tabs_teachers.size();
    }

    /**
     * This is a non-static inner class, so each holder belongs to an adapter instance. It keeps
     * references to the tile's views so that onBindViewHolder does not repeat findViewById on
     * every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        Button button;
        TextView label_bottom;
        ImageView bottom_image;


        public ViewHolder(View view) {
            super(view);
            // Both ids must exist in tabs_main_screen_teacher. Otherwise findViewById returns null
            // and the first bind fails with NullPointerException.
            bottom_image = (ImageView) view.findViewById(R.id.tab_btn_homes);
            label_bottom = (TextView) view.findViewById(R.id.label_bottom);

        }
    }
}
