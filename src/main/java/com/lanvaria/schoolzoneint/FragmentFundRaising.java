/*
 * Shows a school's fundraising entries, fetched by a POST to a web service, lets the user filter
 * them by title through a search action, and opens a detail screen for a tapped entry.
 * onCreateView either rebuilds the list from data the retained instance still holds or starts a
 * network load. The success callback parses the JSON array into lstFundRaising, then creates or
 * refreshes FundRaisingAdapter. lstFundRaising keeps the full result while the adapter keeps what
 * is on screen, so search filters from the first into the second and collapsing the search
 * restores it. RecyclerTouchListener detects taps, which are routed to one of three detail
 * fragments based on the entry's URL and products.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelFundraising;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFundRaising extends Fragment {

    /**
     * Full, unfiltered result of the last successful load; null until the first response arrives,
     * and the search callbacks and clear_list check for that.
     */
    ArrayList<ModelFundraising> lstFundRaising;
    /**
     * Holds the rows on screen, which may be a filtered copy of lstFundRaising; stays null until a
     * list has been built once.
     */
    FundRaisingAdapter rvAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Root of the inflated layout, kept so the network callback can find the RecyclerView after
     * onCreateView has returned.
     */
    View itemView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Endpoint that initializeFundRaisingList posts the school id to; the response is expected to
     * be a JSON array of fundraising objects.
     */
    private final String URL = "https://ws.fundportal.example/vzons.asmx/getVzonsFundraisingJsn";
    MenuItem item;
    SearchView searchView;
    /**
     * Set in onAttach and used to set the screen title, so it must be attached before onCreateView
     * runs.
     */
    MainScreen activity;

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context activityContext) {
        super.onAttach(activityContext);
        if (activityContext instanceof Activity) {
            // The cast assumes the host activity is a MainScreen; any other Activity would throw
            // ClassCastException here.
            activity = (MainScreen) activityContext;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so lstFundRaising and rvAdapter are still
        // set when the view is recreated, and onCreateView can rebuild the list without another
        // request.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.search_menu, menu);
        item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing before the first load has finished does nothing, because there is no list
                // to filter yet.
                if (lstFundRaising == null || rvAdapter == null) {
                    return false;
                }
                ArrayList<ModelFundraising> filteredList = filter(lstFundRaising, s);
                // setData is skipped when the filtered result equals the shown list element by
                // element, which avoids a full notifyDataSetChanged on every keystroke that does
                // not change the result.
                if (!rvAdapter.getData().equals(filteredList)) {
                    rvAdapter.setData(filteredList);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true lets the action view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search puts the full list back. The comparison skips the rebind
                // when nothing was filtered out.
                if (rvAdapter != null && lstFundRaising != null && !rvAdapter.getData().equals(lstFundRaising)) {
                    rvAdapter.setData(lstFundRaising);
                }
                return true;
            }
        });

    }

    /**
     * Case-insensitive substring match on the title only. For example, the query "Bake" becomes
     * "bake" and matches the title "School Bake Sale" as "school bake sale". An empty query
     * matches every entry, because contains("") is true.
     */
    private ArrayList<ModelFundraising> filter(ArrayList<ModelFundraising> incomingList, String query) {

        query = query.toLowerCase();

        final ArrayList<ModelFundraising> filteredList = new ArrayList<>();

        for (ModelFundraising event : incomingList) {
            final String text = event.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredList.add(event);
            }
        }
        return filteredList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call onCreateOptionsMenu is never called, so the search action would not
        // appear.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_fundraising, container, false);
        swipeRefreshLayout = null;
        swipeRefreshLayout = itemView.findViewById(R.id.fundraisingSwipeRefreshLayout);

        // The stored language preference chooses between the two titles below; when nothing is
        // stored the default is an empty string, which falls through to the English title.
        String language = EasyPreference.with(getActivity(), "schoolzone").getString("language", "");

        if (language.equals("1")) {
            activity.setTitle("\u0e01\u0e32\u0e23\u0e23\u0e30\u0e14\u0e21\u0e17\u0e38\u0e19",false,true);
        } else {
            activity.setTitle("Fundraising",false,true);
        }


        // Pull-to-refresh hides the spinner at once, empties the list and reloads with refreshing
        // set to true, so that setupFundRaisingList reuses the existing adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                clear_list();
                initializeFundRaisingList(true);
            }
        });

        // A non-null adapter means the retained instance already has data, so a new RecyclerView
        // is wired to it instead of making a request. setData puts a copy of lstFundRaising into
        // the adapter, separate from the full list.
        if (rvAdapter != null) {
            RecyclerView rv = itemView.findViewById(R.id.rvFundRaising);
            mLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(mLayoutManager);
            rvAdapter = new FundRaisingAdapter(getActivity(), lstFundRaising);
            rvAdapter.setData(lstFundRaising);
            rv.setAdapter(rvAdapter);
            setupClickListener(rv);
        } else {
            // The first creation has no adapter yet; the list and the RecyclerView are built only
            // when the response arrives.
            initializeFundRaisingList(false);
        }

        return itemView;
    }

    /**
     * Right after construction the adapter shares the lstFundRaising object, and after setData it
     * holds its own copy, so both are cleared to cover either case. The size is read first so the
     * removal notice covers the rows that were on screen.
     */
    private void clear_list() {
        if (lstFundRaising == null) {
            return;
        }
        int size = rvAdapter.getData().size();
        lstFundRaising.clear();
        rvAdapter.getData().clear();
        rvAdapter.notifyItemRangeRemoved(0, size);
    }

    private void initializeFundRaisingList(final boolean refreshing) {

        NetworkJSONLoader networkJSONLoader = new NetworkJSONLoader(getContext(), URL);

        Map<String, String> params = new HashMap<>();
        // The only request parameter is the school id from Functions; the server decides which
        // entries belong to that school.
        params.put("school_id", Functions.getSchoolID(getContext()));

        networkJSONLoader.requestJSONArrayPOST(new NetworkJSONLoader.VolleyCallbackArray() {
            @Override
            public void onSuccess(JSONArray response) {
                Log.d("SCZ", "Success: " + response.toString());
                setupFundRaisingList(response, refreshing);
            }

            @Override
            public void onError(String error) {
                Log.d("SCZ", "Error: " + error);
                // Returns early when the fragment is no longer attached to an activity, since
                // getContext and getString need an attached fragment to build the dialog.
                if (getActivity() == null) {
                    return;
                }
                LovelyInfoDialog dialog = (LovelyInfoDialog) new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd));
                dialog.show();
            }
        }, true, params);
    }

    private void setupFundRaisingList(JSONArray jsonResponse, boolean refreshing) {

        // A new list replaces the old one on every response, so results from earlier loads are
        // never mixed in.
        lstFundRaising = new ArrayList<>();

        for (int i = 0; i < jsonResponse.length(); i++) {
            // Each entry has its own try block. getString throws for a missing key, so a malformed
            // entry is logged and skipped while the rest still load. The entry is added before the
            // products step, so a failure at that step leaves it in the list with no products set.
            try {
                JSONObject fundRaisingObj = jsonResponse.getJSONObject(i);
                ModelFundraising modelFundraising = new ModelFundraising();
                modelFundraising.setTitle(fundRaisingObj.getString("fundraising_title"));
                modelFundraising.setDate(fundRaisingObj.getString("fromdate"));
                modelFundraising.setEndDate(fundRaisingObj.getString("todate"));
                modelFundraising.setLocation(fundRaisingObj.getString("location"));
                modelFundraising.setPrice(fundRaisingObj.getString("price"));
                modelFundraising.setCurrency(fundRaisingObj.getString("Currency"));
                modelFundraising.setDesc(fundRaisingObj.getString("fundraising_description"));
                // The server sends only a file name; this prefix turns it into the full image URL
                // that onBindViewHolder loads.
                modelFundraising.setImagePath("http://www.fundportal.example/images/uploaded/" + fundRaisingObj.getString("image_path"));
                modelFundraising.setFundraisingURL(fundRaisingObj.getString("URL"));
                lstFundRaising.add(modelFundraising);

                // Test entries get a sample URL or sample products
                if (modelFundraising.getTitle().equals("TEST URL")) {
                    modelFundraising.setFundraisingURL("http://google.co.in");
                }

                // Only an exact title match gets the built-in product array. Every other entry
                // gets an empty array, which makes the tap routing fall through to the plain
                // details screen unless the entry has a URL.
                if (modelFundraising.getTitle().equals("TEST PRODUCTS")) {
                    modelFundraising.setProducts(new JSONArray("[{\"product_id\":\"1\",\"product_name\":\"Lunch Box\",\"product_price\":\"10\",\"product_max_order\":\"20\",\"product_image\":\"School-Photo-187691ec-b873-47d2-8189-5bc95edb45b9.png\",\"product_description\":\"Original Product Imported Directly from USA / All-in Price (India Customs + Free Shipping) / Track Your Package All the Way from US to Your Home, Buy with Full Confidence.\nAn insulated cooler bag perfect for lunch or snacks on the road\n-Interior vinyl lining\n-Front zippered pocket for utensils and napkins\n-Dual side mesh pockets provide additional storage\nWarranty not applicable in India for items sold by Amazon Export Sales LLC\"},{\"product_id\":\"2\",\"product_name\":\"Solonyx Shoes\",\"product_price\":\"50\",\"product_max_order\":\"20\",\"product_image\":\"School-Photo-f0d4a46c-8420-4432-b1c6-519638377dfa.png\",\"product_description\":\"The original Tubular was released as a running shoe in 1994, but the modern-day version is based on the prototypes that were too far ahead of their time. Today's Tubular brings what was impossible in the '90s to life. The shoes' outsole is inspired by the inner tube of inflatable tyres. These Tubular shoes feature a premium suede saddle and heel strap. Built in an ultra-comfy sock-like adidas Primeknit upper that's space-dyed and woven with a glow-in-the-dark yarn.\n\nAvailable in Super Purple, Collegiate Navy and Vintage White\nEVA outsole offers maximum Traction\nNeoprene underlay\nMesh upper with Synthetic overlays gives optimum support\nAdditional elasticated band on the toe area\nadidas Trefoil insignia on the tongue and back\"},{\"product_id\":\"3\",\"product_name\":\"Men's Polo T-Shirt\",\"product_price\":\"40\",\"product_max_order\":\"-1\",\"product_image\":\"School-Photo-be5e0115-27f1-4d87-b1f1-7a76b7364d25.png\",\"product_description\":\"Impeccably crafted adidas Climacool Polo for men. The CLIMACOOL construction provides heat and moisture management through ventilation along with engineered Camo Mesh For a contemporary and three-dimensional look. The Polyester fabric ensure supreme comfort to the body.\n\nAvailable in Utility Ivy\nCLIMACOOL provides heat and moisture management through ventilation\nMade of 100% Polyester\nEngineered Camo Mesh For a contemporary and three-dimensional look\nPolo neck with Button placket\nadidas Performance logo on the left\"},{\"product_id\":\"4\",\"product_name\":\"Organic Tacos\",\"product_price\":\"5\",\"product_max_order\":\"0\",\"product_image\":\"School-Photo-78c6b27d-be92-4a71-80ad-682ad4d53e5e.png\",\"product_description\":\"2 Steps | 10 Minutes Prep Time | Makes 8 Tacos\nFresh Notes of Cilantro and Lime\nUSDA Organic\nPure. Simple. Joy.\nCertified Organic by QAI\nVegan\"}, ]"));
                } else {
                    modelFundraising.setProducts(new JSONArray("[]"));
                }
            } catch (Exception e) {
                Log.d("SCZ", "Error response: " + e.getMessage());
            }
        }
        // On refresh the existing adapter is given the new list. Otherwise the RecyclerView is set
        // up for the first time, with the adapter sharing lstFundRaising directly.
        if (refreshing && rvAdapter != null) {
            rvAdapter.setData(lstFundRaising);
        } else {
            RecyclerView rv = itemView.findViewById(R.id.rvFundRaising);
            mLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(mLayoutManager);
            rvAdapter = new FundRaisingAdapter(getActivity(), lstFundRaising);
            rv.setAdapter(rvAdapter);
            setupClickListener(rv);
        }
    }

    private void setupClickListener(RecyclerView rv) {

        rv.addOnItemTouchListener(new FragmentFundRaising.RecyclerTouchListener(getActivity(), rv, new FragmentFundRaising.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes the adapter's list, which may be the filtered one, so the
                // tapped row is resolved against what is actually shown.
                ModelFundraising selectedFundraising = rvAdapter.getData().get(position);

                Bundle fundRaisingData = new Bundle();
                fundRaisingData.putString("title", selectedFundraising.getTitle());
                fundRaisingData.putString("description", selectedFundraising.getFundraisingDesc());
                fundRaisingData.putString("startdate", selectedFundraising.getDate());
                fundRaisingData.putString("enddate", selectedFundraising.getEndDate());
                fundRaisingData.putString("location", selectedFundraising.getLocation());
                fundRaisingData.putString("price", selectedFundraising.getPrice());
                fundRaisingData.putString("currency", selectedFundraising.getFundraisingCurrency());
                fundRaisingData.putString("url", selectedFundraising.getFundraisingURL());
                fundRaisingData.putString("imagepath", selectedFundraising.getImagePath());
                if (selectedFundraising.getProducts() != null) {
                    fundRaisingData.putString("products", selectedFundraising.getProducts().toString());
                }
                Fragment objFragment;
                // Routing order: a non-empty URL opens the web page screen. Otherwise a non-empty
                // product array opens the shopping screen. Anything else gets the plain details
                // screen.
                if (!selectedFundraising.getFundraisingURL().equals("")) {
                    objFragment = new FragmentFundRaisingDetailsURL();
                } else if (selectedFundraising.getProducts().length() != 0) {
                    objFragment = new FragmentFundRaisingDetailsShopping();
                }  else {
                    objFragment = new FragmentFundRaisingDetails();
                }
                    objFragment.setArguments(fundRaisingData);
                    // Replacing the container and adding the transaction to the back stack lets
                    // Back return to this list. The shared counter in Functions is raised once for
                    // every detail screen opened.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragmentContainer, objFragment, "FUNDRAISINGDETAILS");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Functions.iNumberOfLoadedFragments++;
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into row taps and long presses through a
     * GestureDetector, reporting the child view under the finger and its adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private FragmentFundRaising.ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final FragmentFundRaising.ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent return true for a
                    // finished single tap, and that is the signal onInterceptTouchEvent uses to
                    // report a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is resolved from the press coordinates to the row under them;
                    // presses on empty space are ignored.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes the touch stream, so the RecyclerView still scrolls and
            // flings normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Abstract, so onCreateViewHolder creates it through an anonymous subclass. It caches the
     * row's title, date and image views so binding does not search the layout again.
     */
    private abstract class FundRaisingViewHolder extends RecyclerView.ViewHolder {

        public TextView fundRaisingTitle;
        public TextView stDate;
        public TextView endDate;
        public ImageView fundRaisingPic;

        public FundRaisingViewHolder(View itemView) {
            super(itemView);
            this.fundRaisingTitle = (TextView) itemView.findViewById(R.id.fundraisingTitle);
            this.fundRaisingTitle.setClickable(true);
            this.fundRaisingPic = itemView.findViewById(R.id.fundraisingIcon);
            this.stDate = itemView.findViewById(R.id.tvStDate);
            this.stDate.setClickable(true);
            this.endDate = itemView.findViewById(R.id.tvEndDate);
            this.endDate.setClickable(true);
        }
    }

    private class FundRaisingAdapter extends RecyclerView.Adapter<FragmentFundRaising.FundRaisingViewHolder> {
        ArrayList<ModelFundraising> data;
        private Context context;

        public FundRaisingAdapter(Context context, ArrayList<ModelFundraising> data) {
            this.context = context;
            this.data = data;
        }

        private ArrayList<ModelFundraising> getData() {
            return data;
        }

        /**
         * Copies the given list instead of keeping it, so later filtering or clearing of the
         * source does not change the shown rows until setData is called again.
         */
        private void setData(ArrayList<ModelFundraising> newData) {
            this.data = new ArrayList<>();
            this.data.addAll(newData);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can be attached before any data
            // exists.
            if (data != null) {
                return data.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(FundRaisingViewHolder holder, int position) {
            holder.fundRaisingTitle.setText(data.get(position).getTitle());
            holder.stDate.setText(data.get(position).getDate());
            holder.endDate.setText(data.get(position).getEndDate());
            // The image bypasses Picasso's memory cache for both reading and storing, is resized
            // to 60 by 60 pixels, and shows the placeholder drawable until it loads.
            Picasso.with(context).load(data.get(position).getImagePath()).memoryPolicy(MemoryPolicy.NO_CACHE).resize(60, 60).placeholder(R.drawable.picasso_placeholder).into(holder.fundRaisingPic);
        }

        @Override
        public FragmentFundRaising.FundRaisingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflating with the parent but without attaching it lets the row take its layout
            // parameters from the RecyclerView while the RecyclerView adds it itself.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.rv_list_item_fundraising, viewGroup, false);

            return new FragmentFundRaising.FundRaisingViewHolder(v) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
    }
}
