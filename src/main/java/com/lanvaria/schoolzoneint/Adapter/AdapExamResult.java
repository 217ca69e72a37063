/*
 * Shows exam results for a list of students, with one footer row after the last student.
 * getItemCount() returns the list size plus one, and getItemViewType() treats the position equal
 * to the list size as the footer, so the footer is always last, even for an empty list. Each
 * student row shows marks, grade or percentage depending on examType, which is matched ignoring
 * case. For the "Marks" type only, the footer shows the sums of every student's maximum and
 * secured marks. renderResultUi() packs both sums into one dash-separated string that the footer
 * splits apart again.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvaria.schoolzoneint.databinding.LayoutFooterBinding;
import com.lanvaria.schoolzoneint.databinding.RowItemResultBinding;
import com.lanvaria.schoolzoneint.model.StudentMarksList;

import java.util.ArrayList;

public class AdapExamResult extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the student rows.
     */
    private static final int TYPE_ITEM = 0;
    /**
     * View type for the single trailing footer.
     */
    private static final int TYPE_FOOTER = 1;
    private ArrayList<StudentMarksList> marksLists = new ArrayList<>();
    /**
     * Fixed at construction and compared, ignoring case, with "Marks", "Grade" and "Percentage".
     * Any other value hides the secured-marks view and leaves the total-marks text as the binding
     * set it.
     */
    private final String examType;

    public AdapExamResult(ArrayList<StudentMarksList> marksLists, String examType) {
        this.marksLists = marksLists;
        this.examType = examType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            LayoutFooterBinding footerBinding = LayoutFooterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolderFooter(footerBinding);
        }
        RowItemResultBinding binding = RowItemResultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 students, positions 0 to 2 are rows and position 3 is the footer.
        if (position == marksLists.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder myHolder = (ViewHolder) holder;
            myHolder.binding.setStudent(marksLists.get(position));
            // In the Marks case the total-marks view is given the student's own marks.
            if (examType.equalsIgnoreCase("Marks")) {
                myHolder.binding.tvSecuredMarks.setVisibility(View.VISIBLE);
                myHolder.binding.tvTotalMarks.setText(marksLists.get(position).getMarks());
            } else if (examType.equalsIgnoreCase("Grade")) {
                myHolder.binding.tvTotalMarks.setVisibility(View.VISIBLE);
                myHolder.binding.tvTotalMarks.setText(marksLists.get(position).getGrade());
                myHolder.binding.tvSecuredMarks.setVisibility(View.GONE);

            } else if (examType.equalsIgnoreCase("Percentage")) {
                myHolder.binding.tvTotalMarks.setVisibility(View.VISIBLE);
                myHolder.binding.tvTotalMarks.setText(marksLists.get(position).getPercentage());
                myHolder.binding.tvSecuredMarks.setVisibility(View.GONE);
            } else {
                myHolder.binding.tvSecuredMarks.setVisibility(View.GONE);
            }

        } else {
            // Any holder that is not a student row is the footer, the only other type
            // onCreateViewHolder creates.
            ViewHolderFooter footer = (ViewHolderFooter) holder;
            if (examType.equalsIgnoreCase("Marks")) {
                // A marks or max marks value that does not parse as int throws here; the footer
                // totals are then hidden.
                try {
                    String str = renderResultUi();
                    // Example: "120-95" splits into "120" for max marks and "95" for secured
                    // marks.
                    String[] split = str.split("-");
                    footer.bindingFooter.lHContaineTotal.setVisibility(View.VISIBLE);
                    footer.bindingFooter.maxMarksLabelValue.setText(split[0]);
                    footer.bindingFooter.tvSecuredMarksValue.setText(split[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    footer.bindingFooter.lHContaineTotal.setVisibility(View.INVISIBLE);
                }
            } else {
                // Only the Marks type has totals. For other types the totals block is made
                // INVISIBLE, so it is hidden but still takes up layout space.
                footer.bindingFooter.lHContaineTotal.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Sums maxMarks and marks over all students and returns them as "max-secured". For example,
     * entries of 40 out of 50 and 30 out of 50 give "100-70". A null or empty list gives "0-0". A
     * null or non-numeric value makes Integer.parseInt throw, and the caller catches that.
     */
    private String renderResultUi() {

        String str = "-";
        if (marksLists != null && marksLists.size() != 0) {
            int maxMarks = 0;
            int secMarks = 0;
            for (int i = 0; i < marksLists.size(); i++) {
                final StudentMarksList studentMarksList = marksLists.get(i);
                Log.d("VOLLEY", "MarksList " + studentMarksList.toString());
                secMarks += Integer.parseInt(studentMarksList.getMarks());
                maxMarks += Integer.parseInt(studentMarksList.getMaxMarks());
            }
            StringBuilder builder = new StringBuilder();
            builder.append(maxMarks);
            builder.append(str);
            builder.append(secMarks);
            return builder.toString();
        }
        StringBuilder builder2 = new StringBuilder();
        builder2.append(0);
        builder2.append(str);
        builder2.append(0);
        return builder2.toString();
    }

    @Override
    public int getItemCount() {
        // One more than the list size to make room for the footer.
        return marksLists.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RowItemResultBinding binding;

        public ViewHolder(RowItemResultBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }

    public static class ViewHolderFooter extends RecyclerView.ViewHolder {
        LayoutFooterBinding bindingFooter;

        public ViewHolderFooter(LayoutFooterBinding itemBinding) {
            super(itemBinding.getRoot());
            this.bindingFooter = itemBinding;
        }
    }
}
