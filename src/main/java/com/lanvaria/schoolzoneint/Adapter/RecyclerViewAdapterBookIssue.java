/*
 * Shows book-issue records from DataModelShopHistory as rows with student name, book name and id,
 * issue and return dates, and a status. The field labels are fixed English text, while the status
 * comes from string resources. As in the absence adapter, the caller's list is read directly on
 * each bind, and setFocus stores an index and rebinds all rows.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.DataModelShopHistory;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterBookIssue extends RecyclerView.Adapter<RecyclerViewAdapterBookIssue.ViewHolder> {

    /**
     * Holds the caller's list reference; the list must not be null, or getItemCount throws.
     */
    private List<DataModelShopHistory> mValues;
    private Context mContext;
    private int focus;

    public RecyclerViewAdapterBookIssue(Context context, List<DataModelShopHistory> values) {
        mValues = values;
        mContext = context;
    }

    /**
     * Raw list: every element must be a DataModelShopHistory, or the cast at bind time throws
     * ClassCastException.
     */
    public RecyclerViewAdapterBookIssue(Context context, ArrayList values) {
        mValues = values;
        mContext = context;
    }

    /**
     * Stores any int without a range check and rebinds every visible row.
     */
    public void setFocus(int focus) {
        this.focus = focus;
        notifyDataSetChanged();
    }

    public int getFocus() {
        return this.focus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_book_issue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView book_name;
        TextView issued_date;
        TextView return_date;
        TextView book_id;
        TextView student_name;
        TextView status;
        DataModelShopHistory item;


        public ViewHolder(View view) {
            super(view);
            // Book name goes in tv_name and the return date in tv_end_date, so those layout ids
            // carry book data in this row.
            this.book_name = view.findViewById(R.id.tv_name);
            this.issued_date = view.findViewById(R.id.tv_date);
            this.return_date = view.findViewById(R.id.tv_end_date);
            this.book_id=view.findViewById(R.id.tv_book_id);
             this.student_name= view.findViewById(R.id.tv_student_name);
            this.status = view.findViewById(R.id.tv_issued);


        }

        public void setData(DataModelShopHistory item) {
            // A null field concatenates as "null", for example "Book Id: null".
            String name_txt = "Student Name: "+item.getName() ;
            String date_txt = "Issue Date: "+item.getDateofIssue();
            String return_date_txt = "Returned Date: "+item.getDateofReturn();
            String book_name_txt = "Book Name: "+item.getBookName();
            String book_id="Book Id: "+item.getBookId();


            this.student_name.setText(name_txt);
            this.issued_date.setText(date_txt);
            this.return_date.setText(return_date_txt);
            this.book_name.setText(book_name_txt);
            this.book_id.setText(book_id);


            // getStatus must not be null. "false" in any letter case shows the returned label;
            // every other value, including an empty string, shows the issued label.
            if(item.getStatus().equalsIgnoreCase("false"))
            {
                this.status.setText(R.string.returned);
            }
            else {
                this.status.setText(R.string.issued);
            }


        }
    }
}
