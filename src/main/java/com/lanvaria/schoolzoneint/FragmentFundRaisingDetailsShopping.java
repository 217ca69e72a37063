/*
 * Shows a fund-raising shop as a grid of products parsed from the JSON string in the "products"
 * argument, with a name search, a pull-to-refresh that re-parses that same string, and per-item
 * quantity pickers that write to a cart database. lstProducts holds every parsed product, while
 * GridAdapter holds what is on screen, which after a search is a filtered copy. Click handlers
 * read the adapter's list, so positions match the grid. The cart and checkout buttons open the
 * cart fragment only when the current school's cart has items, and tapping a product opens
 * MyDialogFragment with its details.
 */
package com.lanvaria.schoolzoneint;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.lanvaria.schoolzoneint.Animation.FlipAnimation;
import com.lanvaria.schoolzoneint.Bean.ModelProducts;
import com.lanvaria.schoolzoneint.Database.CartOperations;
import com.nex3z.notificationbadge.NotificationBadge;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.polak.clicknumberpicker.ClickNumberPickerListener;
import pl.polak.clicknumberpicker.ClickNumberPickerView;
import pl.polak.clicknumberpicker.PickerClickType;

public class FragmentFundRaisingDetailsShopping extends Fragment {
    View itemView;
    RelativeLayout rootView;
    /**
     * Full parsed product list; the adapter's list equals it or is a filtered copy of it, and
     * collapsing the search restores it.
     */
    ArrayList<ModelProducts> lstProducts;
    /**
     * Read once per view creation and used by the binder to pick which column is the last one, so
     * it must agree with noOfCols.
     */
    int orientation;

    GridAdapter rvAdapter;
    GridLayoutManager mLayoutManager;
    CartOperations cart;
    NotificationBadge mBadge;

    SearchView searchView;
    MenuItem item;
    /**
     * Grid column count: 2 in portrait, 3 otherwise, set in onCreateView before any adapter or
     * layout manager is built.
     */
    int noOfCols = 2;
    /**
     * Suffix appended to every displayed price and passed on to the cart fragment; it comes from
     * the "currency" argument.
     */
    String currency;

    Snackbar snackBar;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The same 500 ms flip animation is used for both entering and leaving; enter tells the
        // animation which way to run.
        long duration = 500L;
        return FlipAnimation.create(4, enter, duration);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps lstProducts and rvAdapter across configuration changes, which
        // is what lets onCreateView skip re-parsing when rvAdapter is already set.
        this.setRetainInstance(true);
    }

    //region Search function

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.search_menu, menu);

        item = menu.findItem(R.id.action_search);

        searchView = (SearchView) item.getActionView();

        // Filtering runs on every keystroke; submit returns false so the SearchView keeps its
        // default submit handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The menu can be created before the list is parsed, so typing then does nothing.
                if (lstProducts == null || rvAdapter == null) {
                    return false;
                }
                ArrayList<ModelProducts> filteredModelList = filter(lstProducts, newText);
                // ArrayList.equals compares elements in order, so an unchanged result skips the
                // copy and full redraw in setData.
                if (!rvAdapter.getData().equals(filteredModelList)) {
                    rvAdapter.setData(filteredModelList);
                }
                return false;
            }
        });

        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view restores the full list; setData copies it, so later
                // filtering never changes lstProducts.
                if (rvAdapter != null && !rvAdapter.getData().equals(lstProducts)) {
                    rvAdapter.setData(lstProducts);
                }
                return true;
            }
        });

    }


    /**
     * Case-insensitive substring match on the product name, keeping the original order. An empty
     * query matches every product, because every string contains "". For example, "pen" keeps
     * "Blue Pen Set" and drops "Ruler".
     */
    private ArrayList<ModelProducts> filter(ArrayList<ModelProducts> models, String query) {
        query = query.toLowerCase();

        ArrayList<ModelProducts> filteredModelList = new ArrayList<>();
        for (ModelProducts model : models) {
            final String text = model.getProductName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    //endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enabling the options menu here makes the host call onCreateOptionsMenu, which installs
        // the search listeners.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_fundraising_details_shopping, container, false);

        rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        cart = new CartOperations(getContext());
        mBadge = (NotificationBadge) itemView.findViewById(R.id.cart_badge);
        // The badge starts at the item count stored for the current school; it is refreshed after
        // each add-to-cart in GridViewHolder.onClick.
        mBadge.setNumber(cart.numberOfItemsInCart(Functions.getSchoolID(getContext())));

        ImageView cartImg = (ImageView) itemView.findViewById(R.id.cart_img);
        cartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart only opens when it has items; otherwise a snackbar reports that it is
                // empty. The checkout button below uses the same check.
                if (cart.numberOfItemsInCart(Functions.getSchoolID(getContext())) > 0) {
                    openCart();
                } else {
                    snackBar = Snackbar.make(rootView, getResources().getString(R.string.cart_empty), Snackbar.LENGTH_LONG);
                    snackBar.show();
                }
            }
        });

        ImageView btnCheckout = (ImageView) itemView.findViewById(R.id.btn_checkout);
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cart.numberOfItemsInCart(Functions.getSchoolID(getContext())) > 0) {
                    openCart();
                } else {
                    snackBar = Snackbar.make(rootView, getResources().getString(R.string.cart_empty), Snackbar.LENGTH_LONG);
                    snackBar.show();
                }
            }
        });

        // getArguments() must supply "currency" here and "products" in initializeListItems.
        currency = this.getArguments().getString("currency");
        orientation = this.getResources().getConfiguration().orientation;
        // The orientation is fixed for the life of this view, because a rotation recreates the
        // view and this code runs again.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            noOfCols = 2;
        } else {
            noOfCols = 3;
        }

        SliderLayout group_slider = (SliderLayout) getActivity().findViewById(R.id.slider);
        // The activity-level slider is hidden while this screen is shown; this fragment never
        // makes it visible again.
        group_slider.setVisibility(View.GONE);

        swipeRefreshLayout = null;
        swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.shoppingSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is stopped at once because the refresh only re-parses the
                        // local argument string and makes no network call.
                        swipeRefreshLayout.setRefreshing(false);
                        clear_list();
                        initializeListItems(true);
                    }
                }
        );


        // When the retained instance already has an adapter, the parsed list is reused with a
        // fresh adapter and layout manager bound to the new RecyclerView. Any search filter from
        // before is dropped, because setData loads the full list.
        if (rvAdapter != null) {
            RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.rvFundRaising);
            mLayoutManager = new GridLayoutManager(this.getContext(), noOfCols);
            rv.setLayoutManager(mLayoutManager);
            rvAdapter = new GridAdapter(getActivity(), lstProducts);
            rvAdapter.setData(lstProducts);
            rv.setAdapter(rvAdapter);
        } else {
            initializeListItems(false);
        }

        return itemView;
    }

    private void clear_list() {
        if (lstProducts == null)
            return;

        // The size is read before clearing so that notifyItemRangeRemoved reports how many rows
        // vanished. When the adapter was built directly on lstProducts, both clear calls empty the
        // same list.
        int size = rvAdapter.getData().size();
        lstProducts.clear();
        rvAdapter.getData().clear();
        rvAdapter.notifyItemRangeRemoved(0, size);
    }

    private void initializeListItems(boolean isRefresh) {
        try {
            // A failure to parse the whole string, or a missing argument, ends up in the dialog
            // below. Errors in single items are handled inside setupListItems.
            JSONArray jArrayShop = new JSONArray(this.getArguments().getString("products"));
            setupListItems(jArrayShop, isRefresh);
        } catch (Exception e) {
            new LovelyInfoDialog(getContext())
                    .setConfirmButtonText(getString(R.string.ok))
                    .setTopColor(Functions.getBackColor())
                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                    .setTitle(R.string.error_shopping_list_create)
                    .setMessage(getString(R.string.description) + " - " + e.toString())
                    .show();
        }
    }

    /**
     * Builds a new lstProducts each time and then either feeds it to the existing adapter on
     * refresh or creates the RecyclerView's layout manager and adapter from scratch.
     */
    private void setupListItems(JSONArray jaItems, boolean isRefresh) {
        //region setup products list
        lstProducts = new ArrayList<>();
        //*** Read JSON back into the list
        for (int i = 0; i < jaItems.length(); i++) {
            // Each item is parsed on its own, so an entry missing any of the six keys is logged
            // and skipped while the rest still load.
            try {
                JSONObject jo_inside = jaItems.getJSONObject(i);
                ModelProducts fundRaisingItem = new ModelProducts();

                fundRaisingItem.setProductId(jo_inside.getString("product_id"));
                fundRaisingItem.setProductName(jo_inside.getString("product_name"));
                fundRaisingItem.setProductPrice(jo_inside.getString("product_price"));
                fundRaisingItem.setProductMaxOrder(jo_inside.getString("product_max_order"));
                fundRaisingItem.setProductDesc(jo_inside.getString("product_description"));
                // The image field holds only a file name; a fixed base address is put in front of
                // it to form the URL Picasso loads.
                fundRaisingItem.setProductImage("http://www.app-host.example/images/uploaded/" + jo_inside.getString("product_image"));

                lstProducts.add(fundRaisingItem);
            } catch (Exception e) {
                Log.d("SCZ", "Error response: " + e.getMessage());
            }
        }
        //endregion

        if (isRefresh && rvAdapter != null) {
            // The refresh path copies the new list into the adapter, so the adapter's list and
            // lstProducts become separate objects.
            rvAdapter.setData(lstProducts);
        } else {
            RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.rvFundRaising);
            mLayoutManager = new GridLayoutManager(this.getContext(), noOfCols);
            rv.setLayoutManager(mLayoutManager);
            // On first build the adapter holds lstProducts itself, not a copy, until setData is
            // called.
            rvAdapter = new GridAdapter(getActivity(), lstProducts);
            rv.setAdapter(rvAdapter);
        }
    }

    private void openCart() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        Bundle args = new Bundle();

        args.putString("currency", currency);

        fragment = new FragmentFundRaisingDetailsShoppingCart();
        fragment.setArguments(args);

        // Added to the back stack so Back returns here. Because the instance is kept, the parsed
        // list is then reused.
        transaction.replace(R.id.fragmentContainer, fragment, "FUNDRAISINGDETAILSCART");
        transaction.addToBackStack(null);

        transaction.commit();

        // Counts fragments opened through this screen in a shared static field kept by Functions.
        Functions.iNumberOfLoadedFragments = Functions.iNumberOfLoadedFragments + 1;
    }

    /**
     * Binds products to grid cells. data is the list the user sees, and both search and refresh
     * replace it through setData.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridViewHolder> {
        ArrayList<ModelProducts> data;
        private Context context;

        public GridAdapter(Context context, ArrayList<ModelProducts> data) {
            this.context = context;
            this.data = data;
        }

        private ArrayList<ModelProducts> getData() {
            return data;
        }

        /**
         * Always copies into a new list, so clearing or changing the caller's list afterwards does
         * not change what the grid shows.
         */
        private void setData(ArrayList<ModelProducts> filteredModelList) {
            //noinspection Convert2Diamond
            this.data = new ArrayList<ModelProducts>();
            this.data.addAll(filteredModelList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return (data != null ? data.size() : 0);
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, final int position) {
            // The column index is taken from the position. For example, position 5 with 3 columns
            // gives col 2, the last column, which gets only a bottom border, while the other
            // columns also get a right border.
            final int col = position % noOfCols;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (col == 1) {
                    holder.main_view.setBackgroundResource(R.drawable.shopping_item_border_bottom);
                } else {
                    holder.main_view.setBackgroundResource(R.drawable.shopping_item_border_bottom_right);
                }
            } else {
                if (col == 2) {
                    holder.main_view.setBackgroundResource(R.drawable.shopping_item_border_bottom);
                } else {
                    holder.main_view.setBackgroundResource(R.drawable.shopping_item_border_bottom_right);
                }
            }

            // region TimeOfDay Background
            String dayPeriod = Functions.getDayPeriod();
            if (dayPeriod.equals("NOON")) {
                holder.btn_addcart.setBackgroundResource(R.drawable.btn_rounded_lightblue_bk);
                holder.btn_buy.setBackgroundResource(R.drawable.btn_rounded_lightblue_bk);
            } else if (dayPeriod.equals("NIGHT")) {
                holder.btn_addcart.setBackgroundResource(R.drawable.btn_rounded_blue_bk);
                holder.btn_buy.setBackgroundResource(R.drawable.btn_rounded_blue_bk);
            } else if (dayPeriod.equals("MORNING")) {
                holder.btn_addcart.setBackgroundResource(R.drawable.btn_rounded_sunset_bk);
                holder.btn_buy.setBackgroundResource(R.drawable.btn_rounded_sunset_bk);
            }
            // endregion

            holder.productName.setText(data.get(position).getProductName());
            Picasso.with(context)
                    .load(data.get(position).getProductImage())
                    .placeholder(R.drawable.picasso_placeholder)
                    .into(holder.productImage);
            holder.productPrice.setText("Price: " + data.get(position).getProductPrice() + currency);
            // Holders are recycled, so each bind resets the quantity to 0 and disables both
            // buttons. Otherwise a quantity chosen for one product would carry over to another.
            holder.picker_qty.setPickerValue(0);
            holder.btn_buy.setEnabled(false);
            holder.btn_addcart.setEnabled(false);
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup groupView = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_list_item_shopping_main, parent, false);

            GridViewHolder gridViewHolder = new GridViewHolder(groupView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };

            // Each cell gets a minimum width of half the RecyclerView's measured width.
            groupView.setMinimumWidth(parent.getMeasuredWidth() / 2);
            return gridViewHolder;
        }
    }

    /**
     * One grid cell. The image, name and price open the detail dialog, and the add-to-cart button
     * saves the picked quantity. The buy button is registered but matches no branch in onClick.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout main_view;
        public TextView productName, productPrice;
        public ImageView productImage;
        public ClickNumberPickerView picker_qty;
        public Button btn_buy, btn_addcart;

        public GridViewHolder(View itemView) {
            super(itemView);

            main_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
            picker_qty = (ClickNumberPickerView) itemView.findViewById(R.id.pickerQty);
            btn_buy = (Button) itemView.findViewById(R.id.btn_buy);
            btn_addcart = (Button) itemView.findViewById(R.id.btn_add_to_cart);

            productImage.setOnClickListener(this);
            productName.setOnClickListener(this);
            productPrice.setOnClickListener(this);
            btn_addcart.setOnClickListener(this);
            btn_buy.setOnClickListener(this);

            picker_qty.setClickNumberPickerListener(new ClickNumberPickerListener() {
                @Override
                public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                    // Both buttons are enabled only while the picked quantity is above zero, so an
                    // item cannot be added with zero quantity.
                    if (currentValue > 0) {
                        btn_buy.setEnabled(true);
                        btn_addcart.setEnabled(true);
                    } else {
                        btn_buy.setEnabled(false);
                        btn_addcart.setEnabled(false);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition indexes the adapter's current list, which may be filtered, so the
            // dialog shows the product that was tapped.
            if (view == productImage || view == productName || view == productPrice) {
                MyDialogFragment.newInstance(rvAdapter.getData().get(getAdapterPosition()).getProductName(),
                        rvAdapter.getData().get(getAdapterPosition()).getProductPrice() + currency,
                        rvAdapter.getData().get(getAdapterPosition()).getProductDesc(),
                        rvAdapter.getData().get(getAdapterPosition()).getProductImage()
                )
                        .show(getActivity().getSupportFragmentManager(), "prod_dialog");
            }
            if (view == btn_addcart) {
                String message;
                // The picker's float value is cast to int, and the item is saved under the current
                // school ID.
                long rsp = cart.saveProductToDB(rvAdapter.getData().get(getAdapterPosition()),
                        Functions.getSchoolID(getContext()), (int) picker_qty.getValue());
                // Result codes: -1 means the save failed, -2 means an existing entry was updated,
                // and 1 or more means a new entry was added. 0, or anything below -2, falls
                // through to the generic message.
                if (rsp == -1) {
                    message = getResources().getString(R.string.cart_add_failed);
                } else if (rsp == -2) {
                    message = getResources().getString(R.string.cart_updated);
                } else if (rsp >= 1) {
                    message = getResources().getString(R.string.cart_add_success);
                } else {
                    message = "Ooops!";
                }

                // The picker is reset after each add so the same quantity is not added twice by
                // mistake.
                picker_qty.setPickerValue(0);

                snackBar = Snackbar
                        .make(rootView, message, Snackbar.LENGTH_LONG);
                // The snackbar action offers a shortcut to the cart without checking whether it is
                // empty.
                snackBar.setAction(getResources().getString(R.string.checkout), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCart();
                    }
                });
                snackBar.show();

                //reload items in cart
                mBadge.setNumber(cart.numberOfItemsInCart(Functions.getSchoolID(getContext())));
            }
        }
    }

    /**
     * Shows one product's name, price, description and image. Everything it needs is passed in the
     * argument bundle, so it can be recreated from its arguments alone.
     */
    public static class MyDialogFragment extends DialogFragment {

        public static MyDialogFragment newInstance(
                String name, String price, String desc, String image) {
            MyDialogFragment f = new MyDialogFragment();
            Bundle args = new Bundle();
            args.putString("desc", desc);
            args.putString("image_path", image);
            args.putString("name", name);
            args.putString("price", price);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_fragment_product_details, container);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // requestFeature has to run before the window's content is set, which is why the title
            // is removed here, before the dialog gets its content.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            // The window exists only once the dialog has started, so the full-screen size is
            // applied here rather than in onCreateDialog.
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            // Each argument is read with an empty-string default, so the view can be filled even
            // when a key is absent.
            tvDesc.setText(getArguments().getString("desc", ""));

            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            tvName.setText(getArguments().getString("name", ""));

            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvPrice.setText(getArguments().getString("price", ""));

            ImageView image = (ImageView) view.findViewById(R.id.ivItem);
            Picasso.with(getContext())
                    .load(getArguments().getString("image_path", ""))
                    .placeholder(R.drawable.picasso_placeholder)
                    .into(image);

            ImageView btnClose = (ImageView) view.findViewById(R.id.btn_close);
            ScrollView rootView = (ScrollView) view.findViewById(R.id.root_view);
            // The dialog background uses the same color as the app's info dialogs.
            rootView.setBackgroundColor(Functions.getBackColor());

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialogFragment.this.getDialog().dismiss();
                }
            });
        }
    }

}
