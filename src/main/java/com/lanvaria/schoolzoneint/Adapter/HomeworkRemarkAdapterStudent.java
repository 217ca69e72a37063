/*
 * Binds a list of homework remark threads into a chat-style RecyclerView. A remark with a
 * non-empty student id gets an outgoing layout, and any other remark gets an incoming one.
 * onBindViewHolder turns the item's attachments with non-blank paths into an image URL list, then
 * hands that list, the item and its replies to the holder's bind, which fills a two-column image
 * grid, a nested reply list and the HTML remark text. One swiped-reply view is inflated once and
 * shared: swiping a reply right in an outgoing item re-inserts that reply and moves the shared
 * view into the hosting activity's container, which the close button or removeSwipedView empties
 * again. Per-bind fields such as listImages are overwritten by each onBindViewHolder and read by
 * the holder's bind right after, and the context is cast to AppCompatActivity, and to
 * CalendarHomeworkRemarksActivity for outgoing items.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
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

import com.lanvaria.schoolzoneint.Bean.HomeworkRemarkItem;
import com.lanvaria.schoolzoneint.Bean.ImageUrl;
import com.lanvaria.schoolzoneint.CalendarHomeworkRemarksActivity;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class HomeworkRemarkAdapterStudent extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType; onCreateViewHolder returns null for any other value,
     * and getItemViewType never produces one.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    private Context context;
    List<HomeworkRemarkItem.images> listImages;
    List<HomeworkRemarkItem.replies> remarksTeacher;
    List<HomeworkRemarkItem.replies> remarksStudent;
    List<HomeworkRemarkItem.homeworkremarks> list;
    /**
     * Raw list of ImageUrl objects, rebuilt on every bind from the current item's non-blank
     * attachment paths and passed to DataAdapter.
     */
    ArrayList imageUrlList;
    /**
     * Shared view showing one reply's text and date; it is created by the first onCreateViewHolder
     * and moved into swipedItemContainer by setAnswerView.
     */
    private View swipedItemView;
    /**
     * These activity-level views are looked up again in every onBindViewHolder.
     */
    private CardView swipedItemContainer;
    private ImageView swipedItemContainerClose;
    private TextView txtSwipedRemark;
    private TextView txtSwipedReplyDate;
    private ScrollView svContainer;
    private ImageOverlayView overlayView;
    private ImageViewer imageBuliderDilog;
    private List<CustomImage> images;

    public HomeworkRemarkAdapterStudent(Context context) {
        this.context = context;

        list = new ArrayList<>();
        // Ids come from getItemId, which returns the position itself, so an item's id changes when
        // items before it are added or removed.
        setHasStableIds(true);
    }

    public HomeworkRemarkItem.homeworkremarks getItem(int position) {
        return list.get(position);
    }

    /**
     * Removes by index; a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        list.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    public void restoreItem(HomeworkRemarkItem.homeworkremarks homeworkRemark, int position) {
        list.add(position, homeworkRemark);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Replaces the item at position by removing and re-inserting it, so the row plays a remove
     * animation then an insert animation; the position must already exist in the list.
     */
    public void refreshItem(HomeworkRemarkItem.homeworkremarks homeworkRemark, int position) {
        list.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);

        list.add(position, homeworkRemark);
        // notify item added by position
        notifyItemInserted(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case VIEW_TYPE_MESSAGE_SENT:
                // The shared swiped view is inflated once, on the first holder creation, and
                // reused by setAnswerView. It is inflated without a parent, so the XML root
                // layout params are not applied.
                if (swipedItemView == null) {
                    swipedItemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_chat_text_received, null);

                    txtSwipedRemark = swipedItemView.findViewById(R.id.tvQuery);
                    txtSwipedReplyDate = swipedItemView.findViewById(R.id.txtReplyDate);
                }

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_image_sent, parent, false);
                return new SentHolder(view);
            case VIEW_TYPE_MESSAGE_RECEIVED:
                if (swipedItemView == null) {
                    swipedItemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_chat_text_received, null);

                    txtSwipedRemark = swipedItemView.findViewById(R.id.tvQuery);
                    txtSwipedReplyDate = swipedItemView.findViewById(R.id.txtReplyDate);
                }

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_image_received, parent, false);
                return new ReceivedHolder(view);
        }
        // Reached only for view types other than the two constants above.
        return null;
    }

    /**
     * Detaches the shared swiped view and hides the container. If the view has no parent,
     * getParent returns null and removeView throws. The catch swallows that, and the container
     * keeps its current visibility.
     */
    public void removeSwipedView() {
        try {
            ViewGroup parentViewGroup = (ViewGroup) swipedItemView.getParent();

            parentViewGroup.removeView(swipedItemView);
            swipedItemContainer.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Holders are kept out of the recycle pool, so positions scrolled into view get fresh
        // holders from onCreateViewHolder rather than reused ones.
        holder.setIsRecyclable(false);

        // The cast throws ClassCastException unless the context is an AppCompatActivity, and these
        // lookups expect the activity layout to hold these ids.
        swipedItemContainer = ((AppCompatActivity) context).findViewById(R.id.swipedItemContainer);
        swipedItemContainerClose = ((AppCompatActivity) context).findViewById(R.id.swipedItemContainerClose);
        svContainer = ((AppCompatActivity) context).findViewById(R.id.svContainer);

        // Each bind sets a new but identical listener on the same button, so the one from the last
        // bind is the one that runs.
        swipedItemContainerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewGroup parentViewGroup = (ViewGroup) swipedItemView.getParent();

                    parentViewGroup.removeView(swipedItemView);
                    swipedItemContainer.setVisibility(View.GONE);
                } catch (Exception e) {

                }

                // Runs even when the removal above threw because the shared view had no parent, so
                // the close button always hides the container.
                swipedItemContainer.setVisibility(View.GONE);
            }
        });

        HomeworkRemarkItem.homeworkremarks homeworkRemark = list.get(position);
        listImages = homeworkRemark.attachments;
        List<HomeworkRemarkItem.replies> remarks = homeworkRemark.homeworkRemarks;
        imageUrlList = new ArrayList<>();
        images = new ArrayList<>();
        remarksTeacher = new ArrayList<>();
        remarksStudent = new ArrayList<>();

        // Keeps only attachments whose path is non-blank after trimming; e.g. paths "a.jpg", " ",
        // "b.jpg" give two ImageUrl entries. A null path would throw on trim.
        for (int index = 0; index < listImages.size(); index++) {
            if (listImages.get(index).getImagePath().trim().length() > 0) {
                ImageUrl imageUrl = new ImageUrl();
                imageUrl.setImageUrl(listImages.get(index).getImagePath());
                imageUrlList.add(imageUrl);

                images.add(new CustomImage(listImages.get(index).getImagePath(), "1"));
            }
        }

        // Both holders take the URL list just built; they also read listImages through
        // firstShownImageIndex, which still holds this item's attachments at this point.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentHolder) holder).bind(imageUrlList, homeworkRemark, remarks);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedHolder) holder).bind(imageUrlList, homeworkRemark, remarks);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null, non-empty studentId marks an outgoing item; e.g. null or "" gives
        // VIEW_TYPE_MESSAGE_RECEIVED. No trim is applied, so a whitespace-only id counts as
        // outgoing.
        if (list.get(position).getStudentId() != null && list.get(position).getStudentId().length() > 0) {
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            // image received
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents in place without any notify call, so the RecyclerView shows the new
     * items only after a change notification. A null argument throws on addAll.
     */
    public void updateValue(List<HomeworkRemarkItem.homeworkremarks> listRemarks) {
        if (list != null && list.size() > 0)
            list.clear();
        list.addAll(listRemarks);
    }

    /**
     * Returns the index of the first attachment with a non-blank path, matching the filter in
     * onBindViewHolder, so the date shown belongs to the first image in the grid; e.g. paths " ",
     * "x.jpg" give 1. It falls back to 0 when none qualifies, but both callers reach it only when
     * at least one image exists.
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

    /**
     * Incoming item holding an image grid, a reply list and the remark text; the grid stays hidden
     * until bind finds images.
     */
    public class ReceivedHolder extends RecyclerView.ViewHolder {
        //incoming
        RelativeLayout viewRecyclerviewIncoming;
        private RecyclerView recyclerViewRemarksSent;
        private RecyclerView recyclerViewRemarksReceived;
        private RecyclerView recyclerView;
        private RelativeLayout viewQueryIncoming;
        private TextView tvQueryIncoming, txtReplyDate, txtAttachmentDateReceived;
        GridLayoutManager gridLayoutManager;

        ReceivedHolder(View itemView) {
            super(itemView);

            //incoming
            viewRecyclerviewIncoming = itemView.findViewById(R.id.viewRecyclerviewIncoming);
            recyclerView = itemView.findViewById(R.id.recyclerViewItemImageReceived);
            recyclerViewRemarksSent = itemView.findViewById(R.id.recyclerViewItemTextSent);
            recyclerViewRemarksReceived = itemView.findViewById(R.id.recyclerViewItemTextReceived);
            viewQueryIncoming = itemView.findViewById(R.id.viewQueryIncoming);
            tvQueryIncoming = itemView.findViewById(R.id.tvQueryIncoming);
            txtAttachmentDateReceived = itemView.findViewById(R.id.txtAttachmentDateReceived);
            txtReplyDate = itemView.findViewById(R.id.txtReplyDate);

            viewRecyclerviewIncoming.setVisibility(View.GONE);
        }

        /**
         * Fills the holder from the item passed in. The image date is read through the shared
         * listImages field, so this must run right after onBindViewHolder set that field for the
         * same item.
         */
        void bind(ArrayList imageUrlList, HomeworkRemarkItem.homeworkremarks message, List<HomeworkRemarkItem.replies> remarks) {
            if (imageUrlList.size() > 0) {
                viewRecyclerviewIncoming.setVisibility(View.VISIBLE);
                // Two spans per row. The lookup below gives DataAdapter view type 1 one span, so
                // two such cells share a row, and gives every other type the full row.
                gridLayoutManager = new GridLayoutManager(context, 2);
                DataAdapter dataAdapter = new DataAdapter(context, imageUrlList, "Student", message.getSubmissionId(), "");
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (dataAdapter.getItemViewType(position)) {
                            case 1:
                                return 1;
                            default:
                                return 2;
                        }
                    }
                });

                recyclerView.setAdapter(dataAdapter);
                recyclerView.setLayoutManager(gridLayoutManager);

                // The date comes from the first attachment that is shown.
                txtAttachmentDateReceived.setText(listImages.get(firstShownImageIndex()).getUploadDate());
            }

            //recycler got saved teacher remarks
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            recyclerViewRemarksReceived.setLayoutManager(layoutManager);
            TextAdapterHomeworkRemarksStudent textAdapter = new TextAdapterHomeworkRemarksStudent(context, remarks);
            recyclerViewRemarksReceived.getLayoutManager().setMeasurementCacheEnabled(false);
            recyclerViewRemarksReceived.setAdapter(textAdapter);

            // getRemark must be non-null; a blank remark leaves the remark block at its
            // layout-default visibility.
            if (message.getRemark().trim().length() > 0) {
                viewQueryIncoming.setVisibility(View.VISIBLE);
                String htmlAsString = "";

                // API 24 and up use the overload with flags, and older versions use the
                // single-argument form. toString keeps the text and drops the formatting spans.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    htmlAsString = Html.fromHtml(message.getRemark(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    htmlAsString = Html.fromHtml(message.getRemark()).toString();
                }
                tvQueryIncoming.setText(htmlAsString);
                txtReplyDate.setText(message.getDate());
            }
        }
    }

    /**
     * Outgoing item: it also reports the lock status and submission id to the activity and lets
     * replies be swiped right to show them in the shared view.
     */
    private class SentHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imgCheckmark;
        RelativeLayout viewRecyclerviewOutGoing;
        private RecyclerView recyclerViewRemarksSent;
        private RecyclerView recyclerViewRemarksReceived;
        private RecyclerView recyclerView;
        private RelativeLayout viewQueryOutgoing;
        private TextView tvQueryOutgoing, txtReplyDate, txtAttachmentDateSent;
        GridLayoutManager gridLayoutManager;
        /**
         * Kept per holder so that a later bind can detach the previous helper first.
         */
        private ItemTouchHelper itemTouchHelper;

        //outgoing
        SentHolder(View itemView) {
            super(itemView);

            //outgoing
            viewRecyclerviewOutGoing = itemView.findViewById(R.id.viewRecyclerviewOutGoing);
            recyclerView = itemView.findViewById(R.id.recyclerViewItemImageSent);
            imgCheckmark = itemView.findViewById(R.id.imgCheckmark);
            recyclerViewRemarksSent = itemView.findViewById(R.id.recyclerViewItemTextSent);
            recyclerViewRemarksReceived = itemView.findViewById(R.id.recyclerViewItemTextReceived);
            viewQueryOutgoing = itemView.findViewById(R.id.viewQueryOutGoing);
            tvQueryOutgoing = itemView.findViewById(R.id.tvQueryOutGoing);
            txtReplyDate = itemView.findViewById(R.id.txtReplyDate);
            txtAttachmentDateSent = itemView.findViewById(R.id.txtAttachmentDateSent);

            viewQueryOutgoing.setVisibility(View.GONE);
            viewRecyclerviewOutGoing.setVisibility(View.GONE);
        }

        /**
         * Shows one reply in the shared swiped view inside the activity container. The view is
         * first removed from its current parent, since addView throws IllegalStateException for a
         * view that already has one. With no parent, the resulting exception is swallowed. A blank
         * reply leaves the text and date of the previous reply in place.
         */
        private void setAnswerView(HomeworkRemarkItem.replies reply) {
            try {
                ViewGroup parentViewGroup = (ViewGroup) swipedItemView.getParent();

                parentViewGroup.removeView(swipedItemView);
            } catch (Exception e) {

            }

            if (reply.getReply().trim().length() > 0) {
                String htmlAsString = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    htmlAsString = Html.fromHtml(reply.getReply(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    htmlAsString = Html.fromHtml(reply.getReply()).toString();
                }
                txtSwipedRemark.setText(htmlAsString);
                txtSwipedReplyDate.setText(reply.getReplyDate());
            }

            swipedItemContainer.addView(swipedItemView);
            swipedItemContainer.setVisibility(View.VISIBLE);

            // Posting defers the scroll until after the pending layout, so the scroll range
            // includes the view just added.
            svContainer.post(new Runnable() {
                @Override
                public void run() {
                    svContainer.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

        void bind(ArrayList imageUrlList, HomeworkRemarkItem.homeworkremarks message, List<HomeworkRemarkItem.replies> remarks) {
            // Only isRead == 1 tints the checkmark green; any other value keeps the layout's tint.
            if (message.getIsRead() == 1) {
                imgCheckmark.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorGreen));
            }

            //recycler for images
            ((CalendarHomeworkRemarksActivity) context).setLockStatus(message.getIsLocked());
            ((CalendarHomeworkRemarksActivity) context).setHomeworkSubmissionId(message.getSubmissionId());
            // Same grid setup as in ReceivedHolder.bind, with the outgoing views.
            if (imageUrlList.size() > 0) {
                viewRecyclerviewOutGoing.setVisibility(View.VISIBLE);
                gridLayoutManager = new GridLayoutManager(context, 2);

                DataAdapter dataAdapter = new DataAdapter(context, imageUrlList, "Student", message.getSubmissionId(), "");

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (dataAdapter.getItemViewType(position)) {
                            case 1:
                                return 1;
                            default:
                                return 2;
                        }
                    }
                });

                recyclerView.setAdapter(dataAdapter);
                recyclerView.setLayoutManager(gridLayoutManager);

                // Date of the first attachment with a non-blank path, the same attachment that
                // heads the grid.
                txtAttachmentDateSent.setText(listImages.get(firstShownImageIndex()).getUploadDate());
            }

            //recycler got saved teacher remarks
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerViewRemarksReceived.setLayoutManager(layoutManager);
            final TextAdapterHomeworkRemarksStudent textAdapter = new TextAdapterHomeworkRemarksStudent(context, remarks);
            recyclerViewRemarksReceived.getLayoutManager().setMeasurementCacheEnabled(false);
            recyclerViewRemarksReceived.setAdapter(textAdapter);

            // No drag flags and rightward swipes only, so onMove never reorders replies.
            ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    if (direction == ItemTouchHelper.RIGHT) {
                        // Position within the nested replies adapter, because the helper is
                        // attached to recyclerViewRemarksReceived.
                        final int position = viewHolder.getAdapterPosition();
                        // The submission id comes from the outer item captured when this callback
                        // was built, not from the swiped reply.
                        String submissionId = message.getSubmissionId();

                        Log.e("Position", "Position: " + submissionId);

                        ((CalendarHomeworkRemarksActivity) context).setHomeworkSubmissionId(submissionId);

                        final HomeworkRemarkItem.replies reply = textAdapter.getItem(position);
                        // put the swiped reply back in place and show it as the answer
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // ItemTouchHelper leaves a swiped row translated off screen;
                                // removing and re-inserting the reply at the same position brings
                                // the row back.
                                textAdapter.refreshItem(reply, position);

                                setAnswerView(reply);
                            }
                        }, 300);
                    }
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            };
            // Detaching the old helper first means that rebinding this holder leaves one swipe
            // handler on the list instead of two.
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
            itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
            itemTouchHelper.attachToRecyclerView(recyclerViewRemarksReceived);

            // Same remark handling as the incoming holder. Here the remark block was hidden in the
            // constructor, so it stays hidden when the remark is blank.
            if (message.getRemark().trim().length() > 0) {
                viewQueryOutgoing.setVisibility(View.VISIBLE);
                String htmlAsString = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    htmlAsString = Html.fromHtml(message.getRemark(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    htmlAsString = Html.fromHtml(message.getRemark()).toString();
                }
                tvQueryOutgoing.setText(htmlAsString);
                txtReplyDate.setText(message.getDate());
            }
        }
    }
}
