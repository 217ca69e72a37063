/*
 * Shows a preview list of students' marks using data binding, with a Glide-loaded profile image; a
 * tap on the secured-marks view is reported to OnValueChanged. update() puts the same item objects
 * into both stList, which the rows display, and stListTemp, which keeps the full set.
 * searchUpdate() replaces only stList, so a filtered view can be shown and the full set restored
 * later from getStListTemp().
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.databinding.ItemMarksPreviewBinding;
import com.lanvaria.schoolzoneint.model.StudentMarksList;

import java.util.ArrayList;

public class AdapMarkPreview extends RecyclerView.Adapter<AdapMarkPreview.ViewHolder> {
    /**
     * Rows shown; after a search this may be a subset of stListTemp.
     */
    ArrayList<StudentMarksList> stList = new ArrayList<>();
    /**
     * Full set from the last update(), sharing its objects with stList.
     */
    ArrayList<StudentMarksList> stListTemp = new ArrayList<>();
    private OnValueChanged mListener;

    public AdapMarkPreview(OnValueChanged mListener) {
        this.mListener = mListener;
    }

    /**
     * Changes the caller's items in place, setting totalMarks and examType on each. Items with
     * non-null, non-empty marks are flagged; the flag is never cleared here.
     */
    public void update(ArrayList<StudentMarksList> listOfSt, String totalMarks, String examType) {
        stList.clear();
        stListTemp.clear();
        for (StudentMarksList study : listOfSt) {
            study.setTotalMarks(totalMarks);
            study.setExamType(examType);
            if (!TextUtils.isEmpty(study.getMarks())) {//it implies it has marks
                study.setAlreadyHasMarks(true);
            }
            stListTemp.add(study);
            stList.add(study);
        }
        notifyDataSetChanged();
    }

    /**
     * Always rebuilds and redraws stList, even if the new list matches it. Passing getStListTemp()
     * restores the full set. Passing stList itself clears it before the copy loop runs, which
     * leaves it empty.
     */
    public void searchUpdate(ArrayList<StudentMarksList> listOfSt) {
        stList.clear();
        for (StudentMarksList study : listOfSt) {
            stList.add(study);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMarksPreviewBinding binding = ItemMarksPreviewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StudentMarksList studentMarksList = stList.get(position);
        holder.dataBinding.setStudent(studentMarksList);
        // The placeholder shows while Glide loads the profile image, and SOURCE caches the
        // original download on disk.
        Glide.with(holder.dataBinding.getRoot().getContext()).load(studentMarksList.getProfileImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                crossFade().placeholder(R.drawable.loading_back).into(holder.dataBinding.imgStudent);
        holder.dataBinding.tvSecuredMarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the bound item itself, so any edits by the listener reach the same
                // object held in stListTemp.
                mListener.onMarksEnter(studentMarksList);
            }
        });

    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ItemMarksPreviewBinding dataBinding;

        public ViewHolder(ItemMarksPreviewBinding itemBinding) {
            super(itemBinding.getRoot());
            this.dataBinding = itemBinding;
        }
    }

    public interface OnValueChanged {
        void onMarksEnter(StudentMarksList studentMarksList);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<StudentMarksList> getStListTemp() {
        return stListTemp;
    }
}
