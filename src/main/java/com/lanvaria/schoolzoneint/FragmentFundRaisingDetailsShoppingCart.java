/*
 * Reads the current school's cart rows from the local store and sums price times quantity into the
 * total line. It binds the rows to a list in which each row has a remove button. Removing a row
 * deletes it from the store and then rebuilds both the total and the list from the store again.
 * The displayed state therefore never diverges from what is stored.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.ModelCart;
import com.lanvaria.schoolzoneint.Database.CartOperations;

import java.util.ArrayList;

/**
 * The fundraising shop's cart, kept on the phone (CartOperations): each product of the current
 * school with its quantity and line price, a remove button per row, and the total. The "currency"
 * argument follows the amounts, as on the shopping screen.
 */
public class FragmentFundRaisingDetailsShoppingCart extends Fragment {
    /**
     * Shared by onCreateView, loadCart and the adapter. currency is appended right after each
     * amount, with no space between them.
     */
    private View view;
    private CartOperations cart;
    private String currency;
    private RecyclerView recyclerView;
    private TextView txtTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fundraising_shopping_cart, container, false);
        // The fragment must be created with an arguments Bundle; getArguments() returns null
        // otherwise and this call throws.
        currency = getArguments().getString("currency");
        cart = new CartOperations(getContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.rvCart);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        txtTotal = (TextView) view.findViewById(R.id.txt_total);
        loadCart();
        return view;
    }

    /**
     * Rereads the whole cart on every call and replaces the adapter rather than editing the old
     * list.
     */
    private void loadCart() {
        ArrayList<ModelCart> items = cart.getProductsInCart(Functions.getSchoolID(getContext()));
        // A null result from the store is treated as an empty cart, so the empty-cart text shows
        // instead of a crash.
        if (items == null) {
            items = new ArrayList<>();
        }
        double total = 0;
        for (ModelCart item : items) {
            // Each stored price must parse as a double. For example, a price of "2.50" with
            // quantity 3 adds 7.5 to the total.
            total += Double.parseDouble(item.getProduct().getProductPrice()) * item.getQuantity();
        }
        // With the row above as the only item, this shows "Total: 7.50" followed by the currency.
        // An empty list shows the cart_empty string instead, with no amount.
        txtTotal.setText(items.isEmpty() ? getString(R.string.cart_empty) : "Total: " + String.format("%.2f", total) + currency);
        recyclerView.setAdapter(new CartAdapter(items));
    }

    private class CartAdapter extends RecyclerView.Adapter<CartViewHolder> {
        ArrayList<ModelCart> data;

        CartAdapter(ArrayList<ModelCart> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fundraising_cart, parent, false));
        }

        @Override
        public void onBindViewHolder(CartViewHolder holder, int position) {
            final ModelCart item = data.get(position);
            // The quantity line shows the price text as stored, while the line price below is
            // formatted to two places. For example, "2.5" with quantity 3 shows "3 x 2.5" and
            // "7.50".
            double price = Double.parseDouble(item.getProduct().getProductPrice());
            holder.txtName.setText(item.getProduct().getProductName());
            holder.txtQuantity.setText(item.getQuantity() + " x " + item.getProduct().getProductPrice() + currency);
            holder.txtPrice.setText(String.format("%.2f", price * item.getQuantity()) + currency);
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The school id is read again at click time, not captured, so the delete and
                    // the reload both use the current value. loadCart then rebuilds the total and
                    // the rows, because this adapter's list is not changed in place.
                    cart.deleteProduct(false, Functions.getSchoolID(getContext()), item.getProductID());
                    loadCart();
                }
            });
        }
    }

    private class CartViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtQuantity, txtPrice;
        Button btnRemove;

        CartViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtQuantity = (TextView) itemView.findViewById(R.id.txt_quantity);
            txtPrice = (TextView) itemView.findViewById(R.id.txt_price);
            btnRemove = (Button) itemView.findViewById(R.id.btn_remove);
        }
    }
}
