/*
 * Lists students' marks entries for a marks screen. Each row is filled through data binding, shows
 * a profile photo loaded by Glide, and hands a tap on the secured-marks view to the OnValueChanged
 * listener. update() fills two lists with the same item objects: stList is what the rows show and
 * stListTemp keeps the full set. searchUpdate() can then put a filtered subset into stList, and
 * the whole set can be restored from getStListTemp(). update() also writes the total marks and
 * exam type into every item before it is shown.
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

public class AdapExamMarksParentSt extends RecyclerView.Adapter<AdapExamMarksParentSt.ViewHolder> {
    /**
     * Rows currently shown; after a search this may be a subset of stListTemp.
     */
    ArrayList<StudentMarksList> stList = new ArrayList<>();
    /**
     * Full set from the last update(), holding the very same objects as stList, so edits to an
     * item show in both.
     */
    ArrayList<StudentMarksList> stListTemp = new ArrayList<>();
    private OnValueChanged mListener;

    public AdapExamMarksParentSt(OnValueChanged mListener) {
        this.mListener = mListener;
    }

    /**
     * Changes the caller's items in place: each item gets totalMarks and examType. Any item whose
     * marks are non-empty is flagged, and this method only ever sets that flag to true, never back
     * to false.
     */
    public void update(ArrayList<StudentMarksList> listOfSt, String totalMarks, String examType) {
        stList.clear();
        stListTemp.clear();
        for (StudentMarksList study : listOfSt) {
            study.setTotalMarks(totalMarks);
            study.setExamType(examType);
            // TextUtils.isEmpty treats null and "" alike, so both leave the flag as it was.
            if (!TextUtils.isEmpty(study.getMarks())) {//it implies it has marks
                study.setAlreadyHasMarks(true);
            }
            stListTemp.add(study);
            stList.add(study);
        }
        notifyDataSetChanged();
    }

    public void searchUpdate(ArrayList<StudentMarksList> listOfSt) {
        // A list with the same items as the shown one leaves it unchanged. Passing getStListTemp()
        // after a search shows the full list again.
        if (listOfSt.equals(stList))
            return;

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
        // SOURCE disk caching stores the original download, and the placeholder drawable shows
        // until the image arrives.
        Glide.with(holder.dataBinding.getRoot().getContext()).load(studentMarksList.getProfileImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                crossFade().placeholder(R.drawable.loading_back).into(holder.dataBinding.imgStudent);
        holder.dataBinding.tvSecuredMarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time is passed on, so the listener works on the same
                // object that also sits in stListTemp.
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
     * Returns the live list rather than a copy, so changes made through it alter what a later
     * searchUpdate() can restore.
     */
    public ArrayList<StudentMarksList> getStListTemp() {
        return stListTemp;
    }
}
