/*
 * Shows assignment remarks as a chat list: a remark with a student id uses the outgoing layout,
 * and any other remark uses the incoming one. Each row shows a grid of its non-blank image
 * attachments, its own text and a nested list of replies. onBindViewHolder gathers the remark's
 * attachments into shared fields and then calls the holder's bind, which reads those fields back,
 * so the two steps must run in that order. On outgoing rows a reply can be swiped right; one
 * detached reply view, inflated once, is then filled with that reply and placed in a container of
 * the host activity, and the close button removes it again.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.AssignmentRemarkItem;
import com.lanvaria.schoolzoneint.Bean.ImageUrl;
import com.lanvaria.schoolzoneint.CalendarAssignmentRemarksActivity;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to SentHolder or
 * ReceivedHolder according to its view type.
 */
public class AssignmentRemarksAdapter
        extends RecyclerView.Adapter {
    private Context context;

    /**
     * The scroll view, the container and its close button belong to the host activity, not to any
     * row; onBindViewHolder looks them up again on every bind.
     */
    private ScrollView svContainer;
    private TextView txtSwipedReplyDate;
    private TextView txtSwipedRemark;
    /**
     * One reply view shared by all rows, so at most one swiped reply is on screen at a time. It
     * must be detached from its old parent before it is added anywhere again.
     */
    private View swipedItemView;
    private ImageView swipedItemContainerClose;

    List<AssignmentRemarkItem.assignmentremarks> list;
    private CardView swipedItemContainer;
    private List<CustomImage> images;

    /**
     * Attachments of the remark bound most recently, blank paths included. Each onBindViewHolder
     * overwrites it, and firstShownImageIndex reads it.
     */
    List<AssignmentRemarkItem.images> listImages;
    List<AssignmentRemarkItem.replies> remarksTeacher;
    List<AssignmentRemarkItem.replies> remarksStudent;
    /**
     * ImageUrl objects for the non-blank attachments of the last bound remark; the holder's bind
     * passes this list on to DataAdapter.
     */
    ArrayList imageUrlList;

    private ImageViewer imageBuliderDilog;
    private ImageOverlayView overlayView;

    /**
     * Returned by getItemViewType: 1 for a remark with a non-empty student id, 2 for the rest.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

    public AssignmentRemarksAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        // Works together with getItemId, which returns the position, so each row's id is simply
        // its index.
        setHasStableIds(true);
    }

    /**
     * Walks the last bound attachments and returns the index of the first path that is not blank
     * after trimming, or 0 if there is none. For paths "", " ", "a.jpg" it returns 2. The holders
     * call it only when the filtered image list is non-empty, so at that point a match exists.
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
        // Because ids equal positions, a removal or insertion gives every row behind it a new id.
        return position;
    }

    public AssignmentRemarkItem.assignmentremarks getItem(int position) {
        return list.get(position);
    }

    /**
     * Position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException before any
     * notification is sent.
     */
    public void removeItem(int position) {
        list.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Position may range from 0 to size inclusive; passing size appends the item at the end.
     */
    public void restoreItem(AssignmentRemarkItem.assignmentremarks item, int position) {
        list.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Replaces the remark at position with item by removing it and inserting it again at the same
     * index. RecyclerView therefore runs a remove and an insert and binds that row anew. Position
     * must be an existing index.
     */
    public void refreshItem(AssignmentRemarkItem.assignmentremarks item, int position) {
        list.remove(position);
        // notify item removed by position
        notifyItemRemoved(position);
        list.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Both branches set up the shared reply view on the first holder of either type only, so
        // later holders reuse the same view and text fields.
        switch (viewType) {
            case VIEW_TYPE_MESSAGE_SENT:
                // View shown in the container when a reply is swiped
                if (swipedItemView == null) {
                // Inflated without a parent, so the root layout params from the XML are not
                // applied. The container supplies its defaults when setAnswerView adds the view.
                swipedItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text_received, null);
                txtSwipedRemark = swipedItemView.findViewById(R.id.tvQuery);
                txtSwipedReplyDate = swipedItemView.findViewById(R.id.txtReplyDate);
                }

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_image_sent, parent, false);
                return new SentHolder(view);
            case VIEW_TYPE_MESSAGE_RECEIVED:
                // View shown in the container when a reply is swiped
                if (swipedItemView == null) {
                swipedItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text_received, null);
                txtSwipedRemark = swipedItemView.findViewById(R.id.tvQuery);
                txtSwipedReplyDate = swipedItemView.findViewById(R.id.txtReplyDate);
                }

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_image_received, parent, false);
                return new ReceivedHolder(view);
        }

        // Reached only for a view type other than the two constants, which getItemViewType does
        // not return.
        return null;
    }

    /**
     * Detaches the shared reply view and hides the container. If the view has no parent, getParent
     * returns null and removeView throws; the catch absorbs that, so the call works whether or not
     * a reply is shown. The container field is set only by the first bind, hence the null check.
     */
    public void removeSwipedView() {
        try {
        ((ViewGroup) swipedItemView.getParent()).removeView(swipedItemView);
        }
        catch (Exception e){}
        if (swipedItemContainer != null) {
            swipedItemContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holders only ever switch views to VISIBLE or tint the checkmark green, and never
        // reset them. Keeping each holder out of the recycle pool means a row never inherits
        // another remark's images, text or read mark.
        holder.setIsRecyclable(false);

        // These casts require the adapter's context to be an AppCompatActivity whose layout holds
        // these ids, or a ClassCastException is thrown here.
        swipedItemContainer = ((AppCompatActivity) context).findViewById(R.id.swipedItemContainer);
        swipedItemContainerClose = ((AppCompatActivity) context).findViewById(R.id.swipedItemContainerClose);
        svContainer = ((AppCompatActivity) context).findViewById(R.id.svContainer);

        // Replaced on every bind with the same behavior as removeSwipedView: detach the reply
        // view, ignoring the null-parent case, then hide the container.
        swipedItemContainerClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    ((ViewGroup) swipedItemView.getParent()).removeView(swipedItemView);
                } catch (Exception e) {

                }
                swipedItemContainer.setVisibility(View.GONE);
            }
        });

        // Get attachments of this remark
        AssignmentRemarkItem.assignmentremarks messageitem = list.get(position);

        // Must be stored before the holder's bind, because bind reads the attachment date back
        // through this field via firstShownImageIndex.
        listImages = messageitem.attachments;

        // Get replies of this remark
        List<AssignmentRemarkItem.replies> listReplies = messageitem.assignmentRemarks;

        // Rebuilt on every bind, so they only ever hold the remark at this position.
        imageUrlList = new ArrayList<>();
        images = new ArrayList<>();
        remarksTeacher = new ArrayList<>();
        remarksStudent = new ArrayList<>();
        // Only paths that are not blank after trimming are kept. With attachments "x.jpg", " " and
        // "y.jpg", two ImageUrl entries reach bind, and the grid shows two images.
        for (int i = 0; i < listImages.size(); i++) {
            if (listImages.get(i).getImagePath().trim().length() > 0) {
                ImageUrl url = new ImageUrl();
                url.setImageUrl(listImages.get(i).getImagePath());
                imageUrlList.add(url);

                images.add(new CustomImage(listImages.get(i).getImagePath(), "1"));
            }

        }

        // get the item type by (position)
        int viewType = holder.getItemViewType();

        // set the right layout on (position)
        switch (viewType) {

            case VIEW_TYPE_MESSAGE_SENT:
                // call the function created on view holder
                ((SentHolder) holder).bind(imageUrlList, messageitem, listReplies);
                break;

            case VIEW_TYPE_MESSAGE_RECEIVED:
                // call the function created on view holder
                ((ReceivedHolder) holder).bind(imageUrlList, messageitem, listReplies);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The student id decides the layout: null or "" gives the received layout, and any other
        // value, even " ", gives the sent one.
        final boolean hasStudentID = (list.get(position).getStudentId() != null) && (list.get(position).getStudentId().length() > 0);
        if (hasStudentID) {
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents but notifies nothing, so RecyclerView shows the new rows only after
     * something calls a notify method. If list is the adapter's own list, clear empties it first
     * and the adapter ends up empty. A null argument makes addAll throw.
     */
    public void updateValue(List<AssignmentRemarkItem.assignmentremarks> list) {

        if (this.list != null) {
            if (this.list.size() > 0) {
                this.list.clear();
            }
        }

        this.list.addAll(list);
    }

    /**
     * Row for a remark with a student id. Its replies can be swiped right to show one in the
     * activity's container.
     */
    private class SentHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private RecyclerView recyclerViewRemarksSent;
        private RecyclerView recyclerViewRemarksReceived;
        private RelativeLayout viewQueryOutgoing;
        private TextView tvQueryOutgoing;
        private TextView txtReplyDate;
        private TextView txtAttachmentDateSent;
        RelativeLayout viewRecyclerviewOutGoing;
        AppCompatImageView imgCheckmark;

        GridLayoutManager gridLayoutManager;

        SentHolder(View itemView) {
            super(itemView);

            viewRecyclerviewOutGoing = itemView.findViewById(R.id.viewRecyclerviewOutGoing);

            recyclerView = itemView.findViewById(R.id.recyclerViewItemImageSent);
            imgCheckmark = itemView.findViewById(R.id.imgCheckmark);

            recyclerViewRemarksSent = itemView.findViewById(R.id.recyclerViewItemTextSent);
            recyclerViewRemarksReceived = itemView.findViewById(R.id.recyclerViewItemTextReceived);

            viewQueryOutgoing = itemView.findViewById(R.id.viewQueryOutGoing);
            tvQueryOutgoing = itemView.findViewById(R.id.tvQueryOutGoing);
            txtReplyDate = itemView.findViewById(R.id.txtReplyDate);
            txtAttachmentDateSent = itemView.findViewById(R.id.txtAttachmentDateSent);

            // Both sections start hidden; bind reveals them only when there are images or remark
            // text to show.
            viewQueryOutgoing.setVisibility(View.GONE);
            viewRecyclerviewOutGoing.setVisibility(View.GONE);

        }

        /**
         * Fills the shared reply view with a reply, attaches it to the activity's container and
         * scrolls the page to the bottom.
         */
        private void setAnswerView(AssignmentRemarkItem.replies replies) {

            String strRemark = "";

            // The view may still sit in the container from an earlier swipe. addView would throw
            // on a view that already has a parent, so it is detached first; the null-parent case
            // is swallowed.
            try {
                ((ViewGroup) swipedItemView.getParent()).removeView(swipedItemView);
            } catch (Exception e) {

            }

            // A blank reply leaves the text fields as the previous swipe set them, but the view is
            // still shown.
            if (replies.getReply().trim().length() > 0) {
                // The flag overload of Html.fromHtml exists from API 24. Older devices use the
                // one-argument form. toString drops the styling and keeps plain text.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    strRemark = Html.fromHtml(replies.getReply(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    strRemark = Html.fromHtml(replies.getReply()).toString();
                }

                txtSwipedRemark.setText(strRemark);
                txtSwipedReplyDate.setText(replies.getReplyDate());
            }
            swipedItemContainer.addView(swipedItemView);
            swipedItemContainer.setVisibility(View.VISIBLE);

            // Posted so the scroll runs after the next layout pass, when the newly visible
            // container has its size; scrolling at once could stop short of it.
            svContainer.post(new Runnable() {
                @Override
                public void run() {
                    svContainer.fullScroll(View.FOCUS_DOWN);
                }
            });

        }

        void bind(final ArrayList listImages, AssignmentRemarkItem.assignmentremarks messageText, final List<AssignmentRemarkItem.replies> textRemarksList) {

            String strRemark = "";

            // Only the value 1 turns the checkmark green. Any other value keeps the layout's tint,
            // which is safe because holders are not reused.
            if (messageText.getIsRead() == 1) {
                imgCheckmark.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorGreen));
            }

            ((CalendarAssignmentRemarksActivity) context).setLockStatus(messageText.getIsLocked());
            ((CalendarAssignmentRemarksActivity) context).setAssignmentSubmissionId(messageText.getSubmissionId());

            // Show images
            if (listImages.size() > 0) {

                viewRecyclerviewOutGoing.setVisibility(View.VISIBLE);

                // Two columns. The span lookup below sizes each cell by the item type that
                // DataAdapter reports.
                gridLayoutManager = new GridLayoutManager(context, 2);

                final DataAdapter dataAdapter = new DataAdapter(context, listImages, "Student", messageText.getSubmissionId(), "");
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items of type 1 take one column, so two sit side by side. Every other
                        // type spans both columns and gets a row to itself.
                        return (dataAdapter.getItemViewType(position) == 1) ? 1 : 2;
                    }
                });

                recyclerView.setAdapter(dataAdapter);
                recyclerView.setLayoutManager(gridLayoutManager);

                // This reads the outer field, which holds the unfiltered attachments of the most
                // recently bound remark. Here the listImages parameter is the filtered list. The
                // date comes from the first attachment that is shown.
                txtAttachmentDateSent.setText(AssignmentRemarksAdapter.this.listImages.get(firstShownImageIndex()).getUploadDate());
            }

            // show Text Remarks Received
            LinearLayoutManager textLayoutManagerReceived = new LinearLayoutManager(context);
            // An outgoing remark's replies are listed in the "received" list, with
            // TextAdapterStudent.
            recyclerViewRemarksReceived.setLayoutManager(textLayoutManagerReceived);
            final TextAdapterStudent textAdapterReceived = new TextAdapterStudent(context, textRemarksList);
            // Turns off the layout manager's cache of measure specs, so reply rows are measured
            // again each time.
            recyclerViewRemarksReceived.getLayoutManager().setMeasurementCacheEnabled(false);
            recyclerViewRemarksReceived.setAdapter(textAdapterReceived);

            // No drag directions, and swipe to the right only; onMove returns false, so rows
            // cannot be reordered.
            ItemTouchHelper.SimpleCallback simpleitemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
                    if (swipeDir == ItemTouchHelper.RIGHT) {

                        // Captured before the delay. The Runnable then restores and shows the
                        // reply that was swiped, even if the adapter position changes in the
                        // meantime.
                        final       int position = viewHolder.getAdapterPosition();

                        // Each swipe sets the submission id again from the remark that owns this
                        // reply list, so the activity tracks the remark whose reply was swiped
                        // last.
                        String assignmentsubmissionid= messageText.getSubmissionId();

                        Log.e("Position","Position: " + assignmentsubmissionid);

                        ((CalendarAssignmentRemarksActivity) context).setAssignmentSubmissionId(assignmentsubmissionid);

                        // Read before the delayed Runnable runs, so refreshItem receives the same
                        // reply object that was swiped.
                        final AssignmentRemarkItem.replies replies = textAdapterReceived.getItem(position);

                        // Put the reply back in the list and show it in the swiped container
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                textAdapterReceived.refreshItem(replies, position);
                                setAnswerView(replies);
                            }
                        }, 300);
                    }
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            };

            // A new helper is attached on every bind of this holder, and it drives swipes on the
            // reply list only.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleitemTouchCallback);
            itemTouchHelper.attachToRecyclerView(recyclerViewRemarksReceived);

            // Show Text Remark
            if (messageText.getRemark().trim().length() > 0) {

                // Shown only when the remark is not blank after trimming; otherwise the row keeps
                // the hidden state from the constructor.
                viewQueryOutgoing.setVisibility(View.VISIBLE);

                // Same HTML-to-plain-text conversion as in setAnswerView, applied to the remark
                // itself.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    strRemark = Html.fromHtml(messageText.getRemark(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    strRemark = Html.fromHtml(messageText.getRemark()).toString();
                }

                tvQueryOutgoing.setText(strRemark);
                // The date shown is the remark's date, not the date of any reply.
                txtReplyDate.setText(messageText.getDate());
            }
        }
    }

    /**
     * Row for a remark without a student id. Unlike SentHolder, it sets no read mark, passes
     * nothing to the activity, and its replies cannot be swiped.
     */
    public class ReceivedHolder extends RecyclerView.ViewHolder {
        private RelativeLayout viewQueryIncoming;
        RelativeLayout viewRecyclerviewIncoming;
        private TextView tvQueryIncoming;
        private TextView txtReplyDate;
        private TextView txtAttachmentDateReceived;
        private RecyclerView recyclerView;
        private RecyclerView recyclerViewRemarksSent;
        private RecyclerView recyclerViewRemarksReceived;

        GridLayoutManager gridLayoutManager;

        ReceivedHolder(View itemView) {
            super(itemView);

            viewRecyclerviewIncoming = itemView.findViewById(R.id.viewRecyclerviewIncoming);
            recyclerView = itemView.findViewById(R.id.recyclerViewItemImageReceived);

            recyclerViewRemarksSent = itemView.findViewById(R.id.recyclerViewItemTextSent);
            recyclerViewRemarksReceived = itemView.findViewById(R.id.recyclerViewItemTextReceived);

            viewQueryIncoming = itemView.findViewById(R.id.viewQueryIncoming);
            tvQueryIncoming = itemView.findViewById(R.id.tvQueryIncoming);
            txtAttachmentDateReceived = itemView.findViewById(R.id.txtAttachmentDateReceived);
            txtReplyDate = itemView.findViewById(R.id.txtReplyDate);

            viewQueryIncoming.setVisibility(View.GONE);
            // Hidden at construction; bind makes them visible only for rows that have images or
            // remark text.
            viewRecyclerviewIncoming.setVisibility(View.GONE);

        }

        /**
         * Mirrors SentHolder.bind for the images and the remark text, but lists the replies in the
         * "sent" list.
         */
        void bind(final ArrayList listImages, AssignmentRemarkItem.assignmentremarks messageText, final List<AssignmentRemarkItem.replies> textRemarksList) {

            String strRemark = "";

            // Show Images
            if (listImages.size() > 0) {
                viewRecyclerviewIncoming.setVisibility(View.VISIBLE);

                // Create Grid layout manager
                gridLayoutManager = new GridLayoutManager(context, 2);

                // Built with the same arguments as on outgoing rows, including the "Student" label
                // and the remark's submission id.
                final DataAdapter dataAdapter = new DataAdapter(context, listImages, "Student", messageText.getSubmissionId(), "");
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Same span rule as on outgoing rows: type 1 takes one of two columns, and
                        // anything else fills the row.
                        return (dataAdapter.getItemViewType(position) == 1) ? 1 : 2;
                    }
                });

                recyclerView.setAdapter(dataAdapter);
                recyclerView.setLayoutManager(gridLayoutManager);

                // Reads the adapter's unfiltered attachment field, set just before this bind, so
                // the date belongs to this remark's first non-blank attachment.
                txtAttachmentDateReceived.setText(AssignmentRemarksAdapter.this.listImages.get(firstShownImageIndex()).getUploadDate());
            }

            // Show Text Remarks sent
            LinearLayoutManager textLayoutManagerSent = new LinearLayoutManager(context);
            recyclerViewRemarksSent.setLayoutManager(textLayoutManagerSent);
            // An incoming remark's replies use TextAdapter in the "sent" list, so they are laid
            // out the opposite way from those on outgoing rows.
            TextAdapter textAdapterSent = new TextAdapter(context, textRemarksList);
            // As on outgoing rows, measure specs are not cached, so each reply row is measured
            // again.
            recyclerViewRemarksSent.getLayoutManager().setMeasurementCacheEnabled(false);

            recyclerViewRemarksSent.setAdapter(textAdapterSent);


            // Show Text Remark
            if (messageText.getRemark().trim().length() > 0) {
                // Shown only for a remark that is not blank after trimming. The HTML is then
                // flattened to plain text with the API-dependent fromHtml call.
                viewQueryIncoming.setVisibility(View.VISIBLE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    strRemark = Html.fromHtml(messageText.getRemark(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    strRemark = Html.fromHtml(messageText.getRemark()).toString();
                }

                tvQueryIncoming.setText(strRemark);
                txtReplyDate.setText(messageText.getDate());
            }
        }
    }
}
