/*
 * Keeps its own copy of the cart lines, refilled by updateValue. Each line is bound to a name, a
 * "currency price" text, a quantity spinner and a remove button. Quantity changes and removals are
 * only reported to the ItemListener passed in at construction. The adapter changes neither its
 * list nor any quantity itself, so the caller must update the data and reload.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.ModelCartList;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of FragmentCartList. Each row has a quantity spinner (1 to 10) and a remove button; a
 * quantity picked other than the row's own is handed to the listener as its spinner position.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyViewHolder> {
    private Context context;
    private List<ModelCartList.Cartlist> list = new ArrayList<>();
    private ItemListener listener;

    public interface ItemListener {
        void onItemRemove(ModelCartList.Cartlist item);

        /**
         * position is the zero-based spinner index, so the chosen quantity is position + 1.
         */
        void onItemAddToCart(ModelCartList.Cartlist item, int position);
    }

    public CartListAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_list, parent, false);
        return new MyViewHolder(layoutView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public TextView txtPrice;
        public Spinner spinnerQty;
        public Button btnRemove;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtPrice = itemView.findViewById(R.id.txt_price);
            spinnerQty = itemView.findViewById(R.id.spinner_qty);
            btnRemove = itemView.findViewById(R.id.btn_remove);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ModelCartList.Cartlist item = list.get(position);
        holder.txtName.setText(item.getProduct());
        holder.txtPrice.setText(item.getCurrency() + " " + item.getPrice());
        List<String> quantities = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            quantities.add(String.valueOf(i));
        }
        ArrayAdapter<String> qtyAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, quantities);
        qtyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The old listener is cleared before the adapter and selection are swapped, so a recycled
        // holder cannot report a change for the item it showed before.
        holder.spinnerQty.setOnItemSelectedListener(null);
        holder.spinnerQty.setAdapter(qtyAdapter);
        // The stored quantity is clamped into the spinner's range of indices 0 to 9. For example,
        // quantity 3 gives index 2, quantity 0 gives index 0 (shown as 1), and quantity 15 gives
        // index 9 (shown as 10).
        holder.spinnerQty.setSelection(Math.max(0, Math.min(9, item.getQuantity() - 1)), false);
        holder.spinnerQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Only a quantity different from the stored one is reported. For example, with a
                // stored quantity of 3, picking index 4 gives 5 ≠ 3, so the listener receives pos
                // 4.
                if (pos + 1 != item.getQuantity()) {
                    listener.onItemAddToCart(item, pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is the one captured at bind time for this holder.
                listener.onItemRemove(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A null list empties the cart rows.
     */
    public void updateValue(List<ModelCartList.Cartlist> newlist) {
        // The rows are copied, so later changes to the caller's list do not reach them. No notify
        // is sent here, so the caller must redraw.
        list.clear();
        if (newlist != null) {
            list.addAll(newlist);
        }
    }
}
