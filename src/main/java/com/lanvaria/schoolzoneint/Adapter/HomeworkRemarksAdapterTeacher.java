/*
 * Shows a list of homework remark entries, each drawn as an incoming or outgoing chat row
 * depending on whether the entry carries a student id. For each row, onBindViewHolder rebuilds the
 * adapter-level lists (attachments, image URLs, teacher and student replies) from that entry, then
 * hands off to the matching holder's bind. The holder reads those shared fields directly, so bind
 * is only valid right after onBindViewHolder has set them for the same row. Each row nests a
 * two-column grid of attachments (DataAdapter) and one or more reply lists
 * (TextAdapterHomeworkRemarksTeacher).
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

import com.lanvaria.schoolzoneint.Bean.HomeworkRemarkItem;
import com.lanvaria.schoolzoneint.Bean.ImageUrl;
import com.lanvaria.schoolzoneint.HomeworkRemarksActivity;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.Utility.common.views.ImageOverlayView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class HomeworkRemarksAdapterTeacher extends RecyclerView.Adapter {

  private Context context;
  /**
   * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
   * onBindViewHolder.
   */
  private static final int VIEW_TYPE_MESSAGE_SENT = 1;
  private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
  List<HomeworkRemarkItem.homeworkremarks> list;
  /**
   * Reassigned on every bind, so these lists always describe the row bound most recently. The
   * holders and firstShownImageIndex read them from here rather than receiving them as parameters.
   */
  List<HomeworkRemarkItem.images> listImages;
  ArrayList imageUrlList;
  List<HomeworkRemarkItem.replies> remarksTeacher;
  List<HomeworkRemarkItem.replies> remarksStudent;
  private ImageOverlayView overlayView;
  private ImageViewer imageBuliderDilog;
  private List<CustomImage> images;

  public HomeworkRemarksAdapterTeacher(Context context) {
    this.context = context;
    this.list = new ArrayList<>();
    // Stable ids are on, but getItemId returns the position, so an entry's id changes whenever its
    // position does.
    setHasStableIds(true);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType) {
      case VIEW_TYPE_MESSAGE_SENT:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_chat_image_sent, parent, false);
        viewHolder = new SentHolder(view);
        break;
      case VIEW_TYPE_MESSAGE_RECEIVED:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_chat_image_received, parent, false);
        viewHolder = new ReceivedHolder(view);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Keeps this holder out of the recycling pool, so a row's view is not reused to show a
    // different entry.
    holder.setIsRecyclable(false);
    HomeworkRemarkItem.homeworkremarks item = list.get(position);
    listImages = item.attachments;
    List<HomeworkRemarkItem.replies> remarks = item.homeworkRemarks;
    imageUrlList = new ArrayList<>();
    remarksTeacher = new ArrayList<>();
    remarksStudent = new ArrayList<>();
    images = new ArrayList<CustomImage>();
    // Keeps only attachments whose path is non-blank after trimming. For example, paths "", "  "
    // and "a.jpg" yield one ImageUrl.
    for (int i = 0; i < listImages.size(); i++) {
      if (listImages.get(i).getImagePath().trim().length() > 0) {
        ImageUrl imgItem = new ImageUrl();
        imgItem.setImageUrl(listImages.get(i).getImagePath());
        imageUrlList.add(imgItem);


        images.add(new CustomImage(listImages.get(i).getImagePath(), "1"));
      }
    }
    // Both casts match the holder types created for the same view type in onCreateViewHolder.
    switch (holder.getItemViewType()) {
      case VIEW_TYPE_MESSAGE_SENT:
        ((SentHolder) holder).bind(imageUrlList, item, remarks);
        break;
      case VIEW_TYPE_MESSAGE_RECEIVED:
        ((ReceivedHolder) holder).bind(imageUrlList, item, remarks);
        break;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // A non-null, non-empty student id makes the row incoming; null or "" makes it outgoing.
    if ((list.get(position).getStudentId() != null) &&
        (list.get(position).getStudentId().length() > 0)) {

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
   * Replaces the contents of the existing list rather than the reference, and sends no change
   * notification. A null argument makes addAll throw.
   */
  public void updateValue(List<HomeworkRemarkItem.homeworkremarks> homeworkRemarks) {
    if (list != null && list.size() > 0) {
      list.clear();
    }
    list.addAll(homeworkRemarks);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Returns the index of the first attachment with a non-blank path, using the same test as
   * onBindViewHolder, so it matches the first image in the grid. For example, paths "", "b.jpg"
   * give 1. Falls back to 0 when there is no match; callers only reach it when at least one image
   * was kept.
   */
  private int firstShownImageIndex() {
    for (int i = 0; i < listImages.size(); i++) {
      if (listImages.get(i).getImagePath().trim().length() > 0) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Row for entries that have a student id: attachments, all replies, and the remark text signed
   * with a student name.
   */
  public class ReceivedHolder extends RecyclerView.ViewHolder {
    RelativeLayout viewRecyclerviewIncoming;
    GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView, recyclerViewRemarksSent, recyclerViewRemarksReceived;
    private TextView tvQueryIncoming, txtReplyDate, txtAttachmentDateReceived;
    private String studentName;
    private RelativeLayout viewQueryIncoming;

    ReceivedHolder(View itemView) {
      super(itemView);
      viewRecyclerviewIncoming = (RelativeLayout) itemView.findViewById(R.id.viewRecyclerviewIncoming);
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerViewItemImageReceived);
      recyclerViewRemarksSent = (RecyclerView) itemView.findViewById(R.id.recyclerViewItemTextSent);
      recyclerViewRemarksReceived = (RecyclerView) itemView.findViewById(R.id.recyclerViewItemTextReceived);
      viewQueryIncoming = (RelativeLayout) itemView.findViewById(R.id.viewQueryIncoming);
      tvQueryIncoming = (TextView) itemView.findViewById(R.id.tvQueryIncoming);
      txtReplyDate = (TextView) itemView.findViewById(R.id.txtReplyDate);
      txtAttachmentDateReceived = (TextView) itemView.findViewById(R.id.txtAttachmentDateReceived);
      // Hidden by default; bind shows it only when the entry has at least one usable image.
      viewRecyclerviewIncoming.setVisibility(View.GONE);
    }

    void bind(ArrayList imageUrls, HomeworkRemarkItem.homeworkremarks item, List<HomeworkRemarkItem.replies> remarks) {
      ((HomeworkRemarksActivity) context).setLockStatus(item.getIsLocked());
      if (imageUrls.size() > 0) {
        viewRecyclerviewIncoming.setVisibility(View.VISIBLE);
        // Two columns: items of DataAdapter view type 1 take one column each, and every other type
        // takes the full width of both.
        gridLayoutManager = new GridLayoutManager(context, 2);
        final DataAdapter dataAdapter = new DataAdapter(context, imageUrls, "Teacher", item.getSubmissionId(), "Homework");
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
            switch (dataAdapter.getItemViewType(position)) {
              case 1:
                return 1;
            }
            return 2;
          }
        });
        recyclerView.setAdapter(dataAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The date comes from the first attachment that is shown.
        txtAttachmentDateReceived.setText(listImages.get(firstShownImageIndex()).getUploadDate());
      }

      // Lists every reply of the entry unfiltered, with the measurement cache off so rows of
      // varying height are re-measured.
      LinearLayoutManager homeworkRemarksSentManager = new LinearLayoutManager(context);
      recyclerViewRemarksSent.setLayoutManager(homeworkRemarksSentManager);
      TextAdapterHomeworkRemarksTeacher homeworkRemarksTeacher = new TextAdapterHomeworkRemarksTeacher(context, remarks);
      recyclerViewRemarksSent.getLayoutManager()
          .setMeasurementCacheEnabled(false);
      recyclerViewRemarksSent.setAdapter(homeworkRemarksTeacher);

      // Reset per bind so a name from a previously bound entry cannot leak in. After the loop, it
      // holds the student name of the last reply that has one.
      studentName = null;
      // Splits replies into the shared student and teacher lists by non-blank names. A reply with
      // both names goes into both lists. The name getters must not return null, because both
      // operands of & are evaluated.
      for (int i = 0; i < remarks.size(); i++) {
        if ((remarks.get(i).getStudentName()
            .trim() != null) & (remarks.get(i)
            .getStudentName()
            .trim()
            .length() > 0)) {
          remarksStudent.add(remarks.get(i));
          studentName = remarks.get(i)
              .getStudentName();
        }
        if ((remarks.get(i)
            .getTeacherName()
            .trim() != null) & (remarks.get(i)
            .getTeacherName()
            .trim()
            .length() > 0)) {
          remarksTeacher.add(remarks.get(i));
        }
      }
      // The remark bubble appears only when the entry has replies. The remark is treated as HTML
      // and reduced to plain text, with the compact mode on API 24 and above and the
      // single-argument form below that.
      if (remarks.size() > 0) {
        Log.e("getRemarkReceived", "message.getRemark(): " + item.getRemark());
        viewQueryIncoming.setVisibility(View.VISIBLE);
        String str;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          str = Html.fromHtml(item.getRemark(), Html.FROM_HTML_MODE_COMPACT)
              .toString();
        } else {
          str = Html.fromHtml(item.getRemark())
              .toString();
        }
        // Appends the signer on a new line. For example, the remark "Done" with a last student
        // reply becomes "Done\n<name>".
        if (studentName != null) {
          str = str.concat("\n" + studentName);
        }
        tvQueryIncoming.setText(str);
        txtReplyDate.setText(item.getDate());
      }
    }
  }

  /**
   * Row for entries without a student id: attachments, teacher and student replies in separate
   * lists, and the unsigned remark text.
   */
  private class SentHolder extends RecyclerView.ViewHolder {
    RelativeLayout viewRecyclerviewOutGoing;
    GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView, recyclerViewRemarksSent, recyclerViewRemarksReceived;
    private TextView tvQueryOutgoing, txtReplyDate, txtAttachmentDateSent;
    private RelativeLayout viewQueryOutgoing;

    SentHolder(View itemView) {
      super(itemView);
      viewRecyclerviewOutGoing = (RelativeLayout) itemView.findViewById(R.id.viewRecyclerviewOutGoing);
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerViewItemImageSent);
      recyclerViewRemarksSent = (RecyclerView) itemView.findViewById(R.id.recyclerViewItemTextSent);
      recyclerViewRemarksReceived = (RecyclerView) itemView.findViewById(R.id.recyclerViewItemTextReceived);
      viewQueryOutgoing = (RelativeLayout) itemView.findViewById(R.id.viewQueryOutGoing);
      tvQueryOutgoing = (TextView) itemView.findViewById(R.id.tvQueryOutGoing);
      txtReplyDate = (TextView) itemView.findViewById(R.id.txtReplyDate);
      txtAttachmentDateSent = (TextView) itemView.findViewById(R.id.txtAttachmentDateSent);
      viewRecyclerviewOutGoing.setVisibility(View.GONE);
    }

    void bind(ArrayList imageUrls, HomeworkRemarkItem.homeworkremarks item, List<HomeworkRemarkItem.replies> remarks) {
      if (imageUrls.size() > 0) {
        viewRecyclerviewOutGoing.setVisibility(View.VISIBLE);
        gridLayoutManager = new GridLayoutManager(context, 2);
        final DataAdapter dataAdapter = new DataAdapter(context, imageUrls, "Teacher", item.getSubmissionId(), "Homework");
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
            switch (dataAdapter.getItemViewType(position)) {
              case 1:
                return 1;
            }
            return 2;
          }
        });
        recyclerView.setAdapter(dataAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        txtAttachmentDateSent.setText(listImages.get(firstShownImageIndex()).getUploadDate());
      }

      // Same name-based split as in ReceivedHolder; here the two lists feed separate views.
      for (int i = 0; i < remarks.size(); i++) {
        if ((remarks.get(i)
            .getStudentName()
            .trim() != null) & (remarks.get(i)
            .getStudentName()
            .trim()
            .length() > 0)) {
          remarksStudent.add(remarks.get(i));
        }
        if ((remarks.get(i)
            .getTeacherName()
            .trim() != null) & (remarks.get(i)
            .getTeacherName()
            .trim()
            .length() > 0)) {
          remarksTeacher.add(remarks.get(i));
        }
      }

      // Teacher replies go into the received list, opened at the last reply. For example, 3
      // replies scroll to position 2, first directly and then by a smooth scroll once the adapter
      // is set.
      if (remarksTeacher.size() > 0) {
        LinearLayoutManager homeworkRemarksReceivedManager = new LinearLayoutManager(context);
        recyclerViewRemarksReceived.setLayoutManager(homeworkRemarksReceivedManager);
        homeworkRemarksReceivedManager.scrollToPositionWithOffset(remarksTeacher.size() - 1, 0);
        TextAdapterHomeworkRemarksTeacher homeworkRemarksTeacher = new TextAdapterHomeworkRemarksTeacher(context, remarksTeacher);
        recyclerViewRemarksReceived.getLayoutManager()
            .setMeasurementCacheEnabled(false);
        recyclerViewRemarksReceived.setAdapter(homeworkRemarksTeacher);
        recyclerViewRemarksReceived.smoothScrollToPosition(recyclerViewRemarksReceived.getAdapter()
            .getItemCount() - 1);
      }
      // Student replies go into the sent list, also scrolled to the last entry.
      if (remarksStudent.size() > 0) {
        LinearLayoutManager homeworkRemarksManager = new LinearLayoutManager(context);
        recyclerViewRemarksSent.setLayoutManager(homeworkRemarksManager);
        homeworkRemarksManager.scrollToPositionWithOffset(remarksStudent.size() - 1, 0);
        TextAdapterHomeworkRemarksTeacher homeworkRemarksTeacher = new TextAdapterHomeworkRemarksTeacher(context, remarksStudent);
        recyclerViewRemarksSent.getLayoutManager()
            .setMeasurementCacheEnabled(false);
        recyclerViewRemarksSent.setAdapter(homeworkRemarksTeacher);
        recyclerViewRemarksSent.smoothScrollToPosition(recyclerViewRemarksSent.getAdapter()
            .getItemCount() - 1);
      }
      // Shown only for a non-empty remark. Unlike the incoming row, no name is appended.
      if (item.getRemark()
          .length() > 0) {
        viewQueryOutgoing.setVisibility(View.VISIBLE);
        String str;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          str = Html.fromHtml(item.getRemark(), Html.FROM_HTML_MODE_COMPACT)
              .toString();
        } else {
          str = Html.fromHtml(item.getRemark())
              .toString();
        }

        tvQueryOutgoing.setText(str);
        txtReplyDate.setText(item.getDate());
      }
    }
  }
}
