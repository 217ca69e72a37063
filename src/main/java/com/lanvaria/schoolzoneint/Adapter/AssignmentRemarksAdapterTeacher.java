/*
 * Shows an assignment's remark thread as a list where each entry is drawn as a sent or received
 * chat bubble, chosen by whether the entry carries a student id. onBindViewHolder takes the entry,
 * collects its non-blank attachment paths into image URLs and resets the shared reply lists, then
 * hands off to the matching holder's bind. The bind fills an image grid, one or two reply lists
 * and the remark text. The holders read adapter fields (listImages, remarksTeacher,
 * remarksStudent) that onBindViewHolder sets just before calling them, so a holder's bind is only
 * valid straight after that reset. Entries arrive through updateValue.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.AssignmentRemarksActivity;
import com.lanvaria.schoolzoneint.Bean.AssignmentRemarkItem;
import com.lanvaria.schoolzoneint.Bean.ImageUrl;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class AssignmentRemarksAdapterTeacher extends RecyclerView.Adapter {

    private Context context;
    /**
     * Remark entries in display order; the index in this list is also the item id, see getItemId.
     */
    List<AssignmentRemarkItem.assignmentremarks> list;
    List<AssignmentRemarkItem.images> listImages;

    /**
     * View types from getItemViewType: 1 for entries without a student id, 2 for entries with one.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

    ArrayList imageUrlList;
    /**
     * Reply lists split by author; replaced with new lists on every bind and then filled by the
     * holder's bind, so they only hold the replies of the entry bound last.
     */
    List<AssignmentRemarkItem.replies> remarksTeacher, remarksStudent;


    private ImageOverlayView overlayView;

    private ImageViewer imageBuliderDilog;
    private List<CustomImage> images;

    public AssignmentRemarksAdapterTeacher(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // Stable ids are on, but getItemId returns the position, so an id follows the slot rather
        // than the entry in it.
        this.setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {

            case VIEW_TYPE_MESSAGE_SENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_image_sent, parent, false);
                return new SentHolder(view);

            case VIEW_TYPE_MESSAGE_RECEIVED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_image_received, parent, false);
                return new ReceivedHolder(view);
        }
        // Only reached for a view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Keeps this holder out of the recycle pool, so RecyclerView does not reuse it for another
        // entry.
        holder.setIsRecyclable(false);

        AssignmentRemarkItem.assignmentremarks message = list.get(position);
        // Both holders read listImages for the upload date, so this field must hold the
        // current message's attachments before bind is called below.
        listImages = message.attachments;
        List<AssignmentRemarkItem.images> assignmentAttachments = message.attachments;
        List<AssignmentRemarkItem.replies> assignmentRemarks = message.assignmentRemarks;

        imageUrlList = new ArrayList<>();
        remarksTeacher = new ArrayList<>();
        remarksStudent = new ArrayList<>();
        images = new ArrayList<CustomImage>();

        // Attachments whose path is blank or only whitespace are skipped; e.g. paths "" and
        // "a.jpg" give one URL, so the grid shows one image.
        for (int j = 0; j < assignmentAttachments.size(); j++) {

            if (assignmentAttachments.get(j).getImagePath().trim().length() > 0) {

                ImageUrl imageUrl = new ImageUrl();
                imageUrl.setImageUrl(assignmentAttachments.get(j).getImagePath());
                imageUrlList.add(imageUrl);

                images.add(new CustomImage(assignmentAttachments.get(j).getImagePath(), "1"));
            }
        }

        switch (holder.getItemViewType()) {

            case VIEW_TYPE_MESSAGE_SENT:
                ((SentHolder) holder).bind(imageUrlList, message, assignmentRemarks);
                break;

            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedHolder) holder).bind(imageUrlList, message, assignmentRemarks);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A null or empty student id counts as teacher-side, so the entry is drawn as sent.
        boolean status = (list.get(position).getStudentId() != null) && (list.get(position).getStudentId().length() > 0);

        if (status) {

            return VIEW_TYPE_MESSAGE_RECEIVED;

        } else {

            return VIEW_TYPE_MESSAGE_SENT;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Draws an entry without a student id: attachments in a grid, teacher replies and student
     * replies in two separate lists, and the entry's own remark in the outgoing bubble.
     */
    private class SentHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView, recyclerViewRemarksSent, recyclerViewRemarksReceived;
        private TextView tvQueryOutgoing, txtReplyDate, txtAttachmentDateSent;
        private RelativeLayout viewQueryOutgoing;
        RelativeLayout viewRecyclerviewOutGoing;
        GridLayoutManager gridLayoutManager;

        SentHolder(View itemView) {
            super(itemView);

            viewRecyclerviewOutGoing = itemView.findViewById(R.id.viewRecyclerviewOutGoing);
            recyclerView = itemView.findViewById(R.id.recyclerViewItemImageSent);
            recyclerViewRemarksSent = itemView.findViewById(R.id.recyclerViewItemTextSent);
            recyclerViewRemarksReceived = itemView.findViewById(R.id.recyclerViewItemTextReceived);
            viewQueryOutgoing = itemView.findViewById(R.id.viewQueryOutGoing);

            tvQueryOutgoing = itemView.findViewById(R.id.tvQueryOutGoing);
            txtReplyDate = itemView.findViewById(R.id.txtReplyDate);
            txtAttachmentDateSent = itemView.findViewById(R.id.txtAttachmentDateSent);

            // The image grid starts hidden and bind shows it only when there is at least one image
            // URL.
            viewRecyclerviewOutGoing.setVisibility(View.GONE);
        }

        void bind(ArrayList urlImage, AssignmentRemarkItem.assignmentremarks message, List<AssignmentRemarkItem.replies> assignmentRemarks) {

            if (urlImage.size() > 0) {

                viewRecyclerviewOutGoing.setVisibility(View.VISIBLE);
                // Two columns; the span lookup gives items of view type 1 one column and any other
                // type the full width of two.
                gridLayoutManager = new GridLayoutManager(context, 2);

                DataAdapter data = new DataAdapter(context, urlImage, "Teacher", message.getSubmissionId(), "Assignment");

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (data.getItemViewType(position) == 1) ? 1 : 2;
                    }
                });
                recyclerView.setAdapter(data);
                recyclerView.setLayoutManager(gridLayoutManager);

                // The date comes from the first attachment that is shown.
                txtAttachmentDateSent.setText(listImages.get(firstShownImageIndex()).getUploadDate());
            }

            // A reply with both a student and a teacher name goes into both lists, and one with
            // neither goes into none.
            for (int i = 0; i < assignmentRemarks.size(); i++) {

                if (assignmentRemarks.get(i).getStudentName().trim() != null && assignmentRemarks.get(i).getStudentName().trim().length() > 0) {

                    remarksStudent.add(assignmentRemarks.get(i));
                }

                if (assignmentRemarks.get(i).getTeacherName().trim() != null && assignmentRemarks.get(i).getTeacherName().trim().length() > 0) {

                    remarksTeacher.add(assignmentRemarks.get(i));
                }
            }

            // Teacher replies go into the "received" list of this layout and student replies into
            // the "sent" one.
            if(remarksTeacher.size()>0) {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                recyclerViewRemarksReceived.setLayoutManager(linearLayoutManager);
                // Starts the list at its last reply so the newest is in view; the smooth scroll
                // after the adapter is set moves to the same end.
                linearLayoutManager.scrollToPositionWithOffset(remarksTeacher.size() - 1, 0);

                TextAdapter textAdapter = new TextAdapter(context, remarksTeacher);
                // Turns off the layout manager's cache of child measurements, so rows are measured
                // again on each layout.
                recyclerViewRemarksReceived.getLayoutManager().setMeasurementCacheEnabled(false);
                recyclerViewRemarksReceived.setAdapter(textAdapter);
                recyclerViewRemarksReceived.smoothScrollToPosition(recyclerViewRemarksReceived.getAdapter().getItemCount() - 1);
            }

            if (remarksStudent.size() > 0) {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                recyclerViewRemarksSent.setLayoutManager(linearLayoutManager);
                linearLayoutManager.scrollToPositionWithOffset(remarksStudent.size() - 1, 0);

                TextAdapter textAdapter = new TextAdapter(context, remarksStudent);
                recyclerViewRemarksSent.getLayoutManager().setMeasurementCacheEnabled(false);
                recyclerViewRemarksSent.setAdapter(textAdapter);
                recyclerViewRemarksSent.smoothScrollToPosition(recyclerViewRemarksSent.getAdapter().getItemCount() - 1);
            }

            // The remark is HTML; it is parsed and flattened to plain text, so tags are dropped.
            // From API 24 the form with a mode flag is used, and older devices use the
            // one-argument form.
            if (message.getRemark().length() > 0) {

                viewQueryOutgoing.setVisibility(View.VISIBLE);

              String  remark;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    remark =   Html.fromHtml(message.getRemark(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    remark =   Html.fromHtml(message.getRemark()).toString();
                }
                tvQueryOutgoing.setText(remark);
                txtReplyDate.setText(message.getDate());
            }
        }
    }

    /**
     * Draws an entry with a student id: attachments in a grid, all replies in one list, and the
     * entry's remark followed by a student name.
     */
    public class ReceivedHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView, recyclerViewRemarksSent, recyclerViewRemarksReceived;
        private TextView tvQueryIncoming, txtReplyDate, txtAttachmentDateReceived;
        private RelativeLayout viewQueryIncoming;
        RelativeLayout viewRecyclerviewIncoming;
        GridLayoutManager gridLayoutManager;
        private String studentName;

        ReceivedHolder(View itemView) {
            super(itemView);

            viewRecyclerviewIncoming = itemView.findViewById(R.id.viewRecyclerviewIncoming);
            recyclerView = itemView.findViewById(R.id.recyclerViewItemImageReceived);
            recyclerViewRemarksSent = itemView.findViewById(R.id.recyclerViewItemTextSent);
            recyclerViewRemarksReceived = itemView.findViewById(R.id.recyclerViewItemTextReceived);
            viewQueryIncoming = itemView.findViewById(R.id.viewQueryIncoming);
            tvQueryIncoming = itemView.findViewById(R.id.tvQueryIncoming);
            txtReplyDate = itemView.findViewById(R.id.txtReplyDate);
            txtAttachmentDateReceived = itemView.findViewById(R.id.txtAttachmentDateReceived);

            viewRecyclerviewIncoming.setVisibility(View.GONE);
        }

        /**
         * The first step passes the entry's lock flag to the hosting activity, so the adapter's
         * context must be an AssignmentRemarksActivity or the cast throws.
         */
        void bind(ArrayList urlImage, AssignmentRemarkItem.assignmentremarks message, List<AssignmentRemarkItem.replies> assignmentRemarks) {
            ((AssignmentRemarksActivity) context).setLockStatus(message.getIsLocked());

            if (urlImage.size() > 0) {

                viewRecyclerviewIncoming.setVisibility(View.VISIBLE);
                gridLayoutManager = new GridLayoutManager(context, 2);

                DataAdapter data = new DataAdapter(context, urlImage, "Teacher", message.getSubmissionId(), "Assignment");

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (data.getItemViewType(position) == 1) ? 1 : 2;
                    }
                });
                recyclerView.setAdapter(data);
                recyclerView.setLayoutManager(gridLayoutManager);

                txtAttachmentDateReceived.setText(listImages.get(firstShownImageIndex()).getUploadDate());
            }

            // All replies are shown in a single list
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerViewRemarksSent.setLayoutManager(linearLayoutManager);
            TextAdapter textAdapter = new TextAdapter(context, assignmentRemarks);
            recyclerViewRemarksSent.getLayoutManager().setMeasurementCacheEnabled(false);
            recyclerViewRemarksSent.setAdapter(textAdapter);

            // Splits replies by author as SentHolder does and keeps the student name of the last
            // reply that has one; e.g. replies from student A, a teacher, then student B leave B.
            // The field is not cleared here, so a name from an earlier bind stays when this entry
            // has none.
            for (int i = 0; i < assignmentRemarks.size(); i++) {

                if (assignmentRemarks.get(i).getStudentName().trim() != null && assignmentRemarks.get(i).getStudentName().trim().length() > 0) {

                    remarksStudent.add(assignmentRemarks.get(i));
                    studentName = assignmentRemarks.get(i).getStudentName();
                }

                if (assignmentRemarks.get(i).getTeacherName().trim() != null && assignmentRemarks.get(i).getTeacherName().trim().length() > 0) {

                    remarksTeacher.add(assignmentRemarks.get(i));
                }
            }


            // The bubble is shown when the entry has any replies, not when its remark is
            // non-empty, and its text is the entry's remark, not a reply.
            if (assignmentRemarks.size() > 0) {

                Log.e("getRemarkReceived", "message.getRemark(): "+message.getRemark());

                viewQueryIncoming.setVisibility(View.VISIBLE);

                String  remark;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    remark =   Html.fromHtml(message.getRemark(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    remark =   Html.fromHtml(message.getRemark()).toString();
                }

                if(studentName != null)
                {
                    // e.g. remark "Done" and student name "S" give two lines, "Done" then "S".
                    remark = remark + "\n" + studentName;
                }

                tvQueryIncoming.setText(remark);
                txtReplyDate.setText(message.getDate());
            }
        }
    }

    /**
     * Replaces the entries without notifying the adapter, so the caller must call a notify method
     * afterwards for the list to redraw. The items are copied into the adapter's own list, and a
     * null argument throws from addAll.
     */
    public void updateValue(List<AssignmentRemarkItem.assignmentremarks> list) {

        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(list);
    }

    /**
     * Returns the index in listImages of the first attachment with a non-blank path, which is the
     * first image in the grid; e.g. paths " ", "a.jpg", "b.jpg" give 1. Falls back to 0 when none
     * qualifies, but bind only calls it when at least one URL exists.
     */
    private int firstShownImageIndex() {
        for (int i = 0; i < listImages.size(); i++) {
            if (listImages.get(i).getImagePath().trim().length() > 0) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
