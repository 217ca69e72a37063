/*
 * Shows a menu of exam options as rows with an icon and a title, and reports the tapped row's
 * position through OnItemSelect. The adapter keeps the list passed to it instead of copying it.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.ExamActivity;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;

public class AdapExamMenu extends RecyclerView.Adapter<AdapExamMenu.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so this initial empty list is
     * discarded.
     */
    private ArrayList<ExamActivity.ImageAndText> imageAndTextList = new ArrayList<>();
    private OnItemSelect mListener;

    public AdapExamMenu(ArrayList<ExamActivity.ImageAndText> imageAndTextList, OnItemSelect listener) {
        this.imageAndTextList = imageAndTextList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_menu_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ExamActivity.ImageAndText imageAndText = imageAndTextList.get(position);
        // drawable is used as a resource id, and title is shown as it stands.
        holder.imgViewMenu.setImageResource(imageAndText.drawable);
        holder.tvMenu.setText(imageAndText.title);
        holder.lHMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound; a row reports a new index only
                // after it is bound again.
                mListener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageAndTextList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgViewMenu;
        TextView tvMenu;
        LinearLayout lHMainContainer;

        public ViewHolder(View v) {
            super(v);
            imgViewMenu = (ImageView) v.findViewById(R.id.imgMenu);
            tvMenu = (TextView) v.findViewById(R.id.tvMenu);
            lHMainContainer= (LinearLayout) v.findViewById(R.id.lHMainContainer);
        }
    }

    /**
     * Receives the index into the list that was given to the constructor.
     */
    public interface OnItemSelect {
        void onItemSelected(int pos);
    }
}
