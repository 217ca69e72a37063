/*
 * Shows one tile per MyTeacherModel in a RecyclerView, with a drawable, a label and a background
 * colour taken from Functions.getBackColor() on each bind. A click on a tile's image reads the
 * label back from the row and tests it against a chain of English literals and entries 0 to 2 of
 * Constant arrays. The first match starts the matching activity from mContext. Every click then
 * calls notifyDataSetChanged, so all visible rows are bound again.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvaria.schoolzoneint.Bean.DataModel;
import com.lanvaria.schoolzoneint.Utility.Constant;

import java.util.List;

/**
 * The adapter keeps no selection or click state. Routing depends only on the label text each row
 * shows at the moment it is clicked.
 */
public class MyTeacherAdapter extends RecyclerView.Adapter<MyTeacherAdapter.ViewHolder> {

    /**
     * Held by reference. getItemCount and onBindViewHolder read it directly, so changes to the
     * caller's list appear only after a notify call on this adapter.
     */
    List<MyTeacherModel> myTeacherModelsList;
    /**
     * Used to load drawables and to start every destination activity. The Settings branch also
     * casts it to Activity, so it must be an Activity for that tile.
     */
    Context mContext;


    public MyTeacherAdapter(List<MyTeacherModel> myTeacherModelsList, Context context) {

        this.myTeacherModelsList = myTeacherModelsList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // attaching it here as well would fail when the holder is laid out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_teacher_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position comes from RecyclerView and lies in 0 to getItemCount()-1, so it indexes the
        // list directly.
        MyTeacherModel dataModel = myTeacherModelsList.get(position);
        // getImages returns an Integer resource id that is unboxed here, so a model built with a
        // null image throws a NullPointerException during binding.
        holder.imageView.setImageDrawable(mContext.getResources().getDrawable(dataModel.getImages()));
        holder.textView.setText(dataModel.getText());
        // The colour is fetched again on every bind, so a change in Functions.getBackColor() shows
        // on the next rebind, for example after the notify at the end of a click.
        holder.teacher_relative.setBackgroundColor(Functions.getBackColor());
        // Open the screen that matches the tile's label (in any of the supported languages)
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test reads holder.textView at click time, not dataModel, so a recycled
                // holder routes by the label it currently shows. Branches are tried top to bottom,
                // and only the first match starts an activity.
                if (holder.textView.getText().toString().equals(Constant.online_test[0]) || holder.textView.getText().toString().equals(Constant.online_test[1]) || holder.textView.getText().equals(Constant.online_test[2])) {
                    Intent intent = new Intent(mContext, ActivityOnlineTest.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.textView.getText().toString().equals("Online Class") || holder.textView.getText().toString().equals(Constant.online_class[1]) || holder.textView.getText().equals(Constant.online_class[2])) {
                    Intent intent = new Intent(mContext, ActivityOnlineClass.class);

                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);

                } else if (holder.textView.getText().toString().equals("My Attendance") || holder.textView.getText().toString().equals(Constant.my_attendance[1]) || holder.textView.getText().equals(Constant.my_attendance[2])) {
                    Intent intent = new Intent(mContext, ActivityAttendanceTeacher.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                } else if (holder.textView.getText().toString().equals("Notice") || holder.textView.getText().toString().equals(Constant.news[1])|| holder.textView.getText().toString().equals(Constant.news[2])){
                    Intent intent = new Intent(mContext, TeacherNewsActivity.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);

                }else if (holder.textView.getText().toString().equals("Classroom") || holder.textView.getText().toString().equals(Constant.classroom[1])|| holder.textView.getText().equals(Constant.classroom[2])){
                    Intent intent = new Intent(mContext, MyClassRoom.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                }
                else if (holder.textView.getText().toString().equals("Announcement") || holder.textView.getText().toString().equals(Constant.announcement[1])|| holder.textView.getText().toString().equals(Constant.announcement[2])){
                    Intent intent = new Intent(mContext, AnnouncementActivity.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                }
                else if (holder.textView.getText().toString().equals("School Diary") || holder.textView.getText().toString().equals(Constant.school_diary[1])|| holder.textView.getText().toString().equals(Constant.school_diary[2])){

                    Intent intent = new Intent(mContext, SchoolDiaryTeacher.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                }
                else if (holder.textView.getText().toString().equals("Absent Report") || holder.textView.getText().toString().equals(Constant.absent_report[1])|| holder.textView.getText().toString().equals(Constant.absent_report_teacher[2])){

                    Intent intent = new Intent(mContext, AbsentReportActivity.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                }else if (holder.textView.getText().toString().equals("Examination") || holder.textView.getText().toString().equals(Constant.examination[1])|| holder.textView.getText().toString().equals(Constant.examination[2])) {
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                }else if(holder.textView.getText().toString().equalsIgnoreCase("Edu Forum") || holder.textView.getText().toString().equalsIgnoreCase(Constant.edu_forum[1]) || holder.textView.getText().toString().equalsIgnoreCase(Constant.edu_forum[2])) {
                    Intent intent = new Intent(mContext, EduForumOuter.class);
                    mContext.startActivity(intent);
                }
                else if(holder.textView.getText().toString().equalsIgnoreCase(Constant.resources[0]) || holder.textView.getText().toString().equalsIgnoreCase(Constant.resources[1]) || holder.textView.getText().toString().equalsIgnoreCase(Constant.resources[2])){
                    Intent intent = new Intent(mContext, GKOuter.class);
                    // GKOuter receives the string extra accessBy set to Teacher. No other branch
                    // adds extras.
                    intent.putExtra("accessBy", "Teacher");
                    mContext.startActivity(intent);
                }
                else if(holder.textView.getText().toString().equals("Settings") || holder.textView.getText().toString().equals(Constant.settings[1]) || holder.textView.getText().toString().equals(Constant.settings[2])){
                    Intent intent = new Intent(mContext, ActivitySettingTeacher.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    ((Activity)mContext).finish();
                    // The host Activity is finished before the settings screen starts, so going
                    // back from settings does not return to this list.
                    mContext.startActivity(intent);
                }
                else if(holder.textView.getText().toString().equals("Events") || holder.textView.getText().toString().equals(Constant.events[1]) || holder.textView.getText().toString().equals(Constant.events[2])){
                    Intent intent = new Intent(mContext, ActTeacherEvent.class);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                    mContext.startActivity(intent);
                }
                else if (holder.textView.getText().toString().equals(Constant.write_to_school[0]) || holder.textView.getText().toString().equals(Constant.write_to_school[1]) || holder.textView.getText().toString().equals(Constant.write_to_school[2])) {
                    Intent intent = new Intent(mContext, ActivityWiteToSchoolTeacher.class);
                    mContext.startActivity(intent);
                }else if (holder.textView.getText().toString().equals("Help") || holder.textView.getText().toString().equals(Constant.help[1]) || holder.textView.getText().toString().equals(Constant.help[2])) {
                    Intent intent = new Intent(mContext,HelpTeacher.class);
                    // Help is the only branch that sets FLAG_ACTIVITY_NEW_TASK, and it starts the
                    // activity before it notifies rather than after.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    MyTeacherAdapter.this.notifyDataSetChanged();
                }
                else {
                    // Reached when the label matches none of the branches. No activity starts, and
                    // the notify below still runs.
                    Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch, so most matched clicks notify twice, once inside the
                // branch and once here. Edu Forum, Resources and Write to School notify only here.
                MyTeacherAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {

        // Read straight from the backing list, so an empty list shows no tiles, and a null list
        // throws when RecyclerView asks for the count.
        return myTeacherModelsList.size();
    }

    /**
     * Looks up the row's views once when a row is inflated, so binds that reuse the holder skip
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public LinearLayout linr;
        public TextView txt_notify;
        DataModel item;
        RelativeLayout teacher_relative;

        public ViewHolder(View itemView) {
            super(itemView);

              // These ids must exist in my_teacher_layout. A missing textView, imageView or
              // teacher_relative gives null here, and onBindViewHolder then throws.
              textView = itemView.findViewById(R.id.textView);
              imageView = itemView.findViewById(R.id.imageView);
              linr= itemView.findViewById(R.id.linr);
              txt_notify = itemView.findViewById(R.id.txt_notify);
              teacher_relative = itemView.findViewById(R.id.teacher_relative);
        }
    }
}
