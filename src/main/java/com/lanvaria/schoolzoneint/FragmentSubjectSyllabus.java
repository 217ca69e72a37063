/*
 * Lists the subject syllabuses for the stored school and class, lets the user filter them by
 * subject name from a search menu, reloads them on swipe, and opens a detail fragment for a tapped
 * row. On the first view creation a GET request is sent, and its JSON is parsed into
 * lstSubjectSyllabus, the full list. That list feeds the adapter, which shows either the full list
 * or a filtered copy. The instance is retained, so a recreated view reattaches the existing
 * adapter instead of fetching again. Row taps are detected by RecyclerTouchListener and looked up
 * in the adapter's current data, so a filtered position opens the row actually shown.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelSubjectSyllabus;
import com.lanvaria.schoolzoneint.Utility.URLConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSubjectSyllabus extends Fragment
{
    View itemView;
    /**
     * The host must be MainScreen; the title, drawer adapter, slider and txtPowered calls all go
     * through it.
     */
    MainScreen activity;
    SwipeRefreshLayout swipeRefreshLayout;
    SubjectSyllabusAdapter syllabusAdapter;
    /**
     * The full, unfiltered result of the last response. The adapter may hold this same object or a
     * copy of it, depending on how its data was last set.
     */
    ArrayList<ModelSubjectSyllabus> lstSubjectSyllabus;

    LinearLayoutManager mLayoutManager;
    SearchView searchView;
    MenuItem item;

    private SharedPreferences pref=null;

    public FragmentSubjectSyllabus()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The language preference picks the title: "2" and "1" select fixed strings, and any other
        // value, including the default "0", uses the string resource.
        if ( EasyPreference.with( getActivity(), "schoolzone" ).getString( "language", "0" ).equalsIgnoreCase( "2" ) )
        {
            activity.setTitle( "\u09ac\u09bf\u09b7\u09df\u09f0 \u09aa\u09be\u09a0\u09cd\u09af\u0995\u09cd\u09f0\u09ae", false, true );
        } else if ( EasyPreference.with( getActivity(), "schoolzone" ).getString( "language", "0" ).equalsIgnoreCase( "1" ) )
        {
            activity.setTitle( "\u0e40\u0e19\u0e37\u0e49\u0e2d\u0e2b\u0e32\u0e27\u0e34\u0e0a\u0e32", false, true );
        } else
        {
            activity.setTitle( getResources().getString( R.string.Subject_Syllabus ), false, true );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity = (MainScreen) context;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Retaining the instance keeps lstSubjectSyllabus and syllabusAdapter across configuration
        // changes, which is what lets onCreateView skip the network request.
        setRetainInstance( true );

        // This preferences file supplies the "ClassID" used in the request URL.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
    }

    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        inflater.inflate( R.menu.search_menu, menu );
        item = menu.findItem( R.id.action_search );
        searchView = ( SearchView ) item.getActionView();
        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange( String newText )
            {
                // Always filters the full list, not the adapter's current data, so deleting
                // characters widens the results again. Nothing is filtered until the first
                // response has created the list and the adapter.
                if ( lstSubjectSyllabus == null || syllabusAdapter == null )
                {
                    return false;
                }
                final ArrayList<ModelSubjectSyllabus> filteredModelList = filter( lstSubjectSyllabus, newText );
                // ArrayList.equals compares the elements in order, so a keystroke that leaves the
                // same rows matching skips setData and the full rebind it causes.
                if ( !syllabusAdapter.getData().equals( filteredModelList ) )
                {
                    syllabusAdapter.setData( filteredModelList );
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit( String query )
            {
                return false;
            }
        } );
        item.setOnActionExpandListener( new MenuItem.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionExpand( MenuItem item )
            {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse( MenuItem item )
            {
                // Collapsing the search view puts the full list back, undoing any filter.
                if ( syllabusAdapter != null && !syllabusAdapter.getData().equals( lstSubjectSyllabus ) )
                {
                    syllabusAdapter.setData( lstSubjectSyllabus );
                }
                return true;
            }
        } );
    }

    /**
     * Matches are case-insensitive substrings of the subject name, and the original order is kept.
     * For example, "mat" keeps "Mathematics" and drops "Science". An empty query keeps every
     * model, because every string contains "".
     */
    private ArrayList<ModelSubjectSyllabus> filter( ArrayList<ModelSubjectSyllabus> models, String query )
    {
        query = query.toLowerCase();

        final ArrayList<ModelSubjectSyllabus> filtersyllabus = new ArrayList<>();
        for ( ModelSubjectSyllabus model : models )
        {
            final String text = model.getSubjectName().toLowerCase();
            if ( text.contains( query ) )
            {
                filtersyllabus.add( model );
            }
        }
        return filtersyllabus;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        // Without this call onCreateOptionsMenu is never invoked, so the search item would not
        // appear.
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        itemView = inflater.inflate( R.layout.fragment_subject_syllabus, container, false );
        swipeRefreshLayout = null;
        swipeRefreshLayout = ( SwipeRefreshLayout ) itemView.findViewById( R.id.subjectSyllabusSwipeRefreshLayout );
        // Implement swipe to refresh function.
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The spinner is stopped at once, so the reload runs with no progress indicator;
                // the list is emptied first and filled again when the response arrives.
                swipeRefreshLayout.setRefreshing(false);
                clear_list();
                initializeSubjectSyllabusList( true );
            }
        } );

        // The shared current-item marker is changed to "Edu Bank", and the drawer adapter redrawn,
        // only when it holds something else, so repeated view creation leaves the drawer alone.
        if (!Functions.current_item.equalsIgnoreCase("Edu Bank")){
            Functions.current_item = "Edu Bank";
            activity.sliderEnable(true);
            activity.adapter.notifyDataSetChanged();
        }


        // A null adapter means no response has been processed yet. Otherwise the retained adapter
        // is reattached to the new RecyclerView, which needs its own layout manager and touch
        // listener. setData here also resets any filter left from before.
        if ( syllabusAdapter == null )
        {
            initializeSubjectSyllabusList( false );
            activity.txtPowered.setVisibility(View.GONE);
        } else
        {
            RecyclerView rvSyllabus = ( RecyclerView ) itemView.findViewById( R.id.rvResources );
            mLayoutManager = new LinearLayoutManager( getContext() );
            rvSyllabus.setLayoutManager( mLayoutManager );

            syllabusAdapter.setData( lstSubjectSyllabus );
            rvSyllabus.setAdapter( syllabusAdapter );
            setupClickListner( rvSyllabus );
        }
        return itemView;
    }

    /**
     * Clear the list before reload.
     */
    private void clear_list()
    {
        if ( lstSubjectSyllabus == null )
        {
            return;
        }
        // The count is taken before clearing so notifyItemRangeRemoved can say how many rows went.
        // The adapter is non-null here, because setupSubjectSyllabusList always sets or keeps the
        // adapter whenever it sets the list. Both clears are needed because the adapter may hold a
        // copy rather than the same list.
        int size = syllabusAdapter.getData().size();
        lstSubjectSyllabus.clear();
        syllabusAdapter.getData().clear();
        syllabusAdapter.notifyItemRangeRemoved( 0, size );
    }

    private void initializeSubjectSyllabusList( final boolean isRefresh )
    {
        // Missing preferences default to school "1" and an empty class. For example, school 3 and
        // class 7 give "school_id=3&class_id=7", appended as they are.
        String url_params = "school_id=" + EasyPreference.with( getActivity(), "schoolzone" ).getString( "school_id", "1" ) + "&class_id="+pref.getString("ClassID","");
        final String get_subject_syllabus_url = URLConstants.GET_SUBJECT_SYLLABUS_URL + url_params;
        Log.e( "Result", "GET_SUBJECT_SYLLABUS_URL: " + get_subject_syllabus_url );
        StringRequest request = new StringRequest( Request.Method.GET, get_subject_syllabus_url, new Response.Listener< String >()
        {
            @Override
            public void onResponse( String response )
            {
                Log.e( "Result", "GET_SUBJECT_SYLLABUS_RESPONSE: " + response );
                try
                {
                    JSONObject jObj = new JSONObject( response );
                    JSONArray lstSyllabus = jObj.getJSONArray( "syllabus" );
                    // A response without a "syllabus" array throws JSONException. That asks the
                    // user to try again, and the list is left as it was.
                    setupSubjectSyllabusList( lstSyllabus, isRefresh );
                } catch ( JSONException e )
                {
                    e.printStackTrace();
                    Toast.makeText( activity, activity.getString( R.string.try_agn ), Toast.LENGTH_SHORT ).show();
                }
            }
        }, new Response.ErrorListener()
        {
            // A network error asks the user to try again; after a refresh the list stays empty.
            @Override
            public void onErrorResponse( VolleyError error )
            {
                Toast.makeText( activity, activity.getString( R.string.try_agn ), Toast.LENGTH_SHORT ).show();
            }
        } );
        // The request is queued under the tag "subject_syllabus".
        VolleySingleton.getInstance().addToRequestQueue( request, "subject_syllabus" );
    }

    /**
     * Each call builds a fresh full list. An entry missing "Class_name", "Subject_name" or
     * "Doc_path" is logged and skipped while the rest are kept, so five objects with one lacking
     * "Doc_path" give four rows.
     */
    private void setupSubjectSyllabusList( JSONArray jsonArr, boolean isRefresh )
    {
        lstSubjectSyllabus = new ArrayList<>();
        for ( int i = 0; i < jsonArr.length(); i++ )
        {
            try
            {
                JSONObject obj = jsonArr.getJSONObject( i );
                ModelSubjectSyllabus model = new ModelSubjectSyllabus();
                model.setClassName( obj.getString( "Class_name" ) );
                model.setSubjectName( obj.getString( "Subject_name" ) );
                model.setDocUrl( obj.getString( "Doc_path" ) );
                lstSubjectSyllabus.add( model );
            } catch ( Exception ex )
            {
                Log.d( "SCZ", "Error response: " + ex.getMessage() );
            }
        }
        // A refresh copies the new data into the existing adapter. A first load, or a refresh
        // before any adapter exists, creates the adapter and attaches the row touch listener.
        if ( isRefresh && syllabusAdapter != null )
        {
            // setData copies, so after a refresh the adapter and lstSubjectSyllabus are separate
            // lists with the same elements.
            syllabusAdapter.setData( lstSubjectSyllabus );
        } else
        {
            RecyclerView rvSyllabus = ( RecyclerView ) itemView.findViewById( R.id.rvResources );
            mLayoutManager = new LinearLayoutManager( getContext() );
            rvSyllabus.setLayoutManager( mLayoutManager );
            // Here the adapter receives lstSubjectSyllabus itself, not a copy, so until the next
            // setData both names refer to one list.
            syllabusAdapter = new SubjectSyllabusAdapter( getActivity(), lstSubjectSyllabus );
            rvSyllabus.setAdapter( syllabusAdapter );
            setupClickListner( rvSyllabus );
        }
    }

    /**
     * Abstract, so onCreateViewHolder returns an anonymous subclass; the row's class and subject
     * TextViews are looked up once per holder.
     */
    private abstract class SubjectSyllabusViewHolder extends RecyclerView.ViewHolder
    {
        public TextView className;
        public TextView subjectName;

        public SubjectSyllabusViewHolder( View itemView )
        {
            super( itemView );
            className = ( TextView ) itemView.findViewById( R.id.className );
            subjectName = ( TextView ) itemView.findViewById( R.id.subjectName );
        }
    }

    private class SubjectSyllabusAdapter extends RecyclerView.Adapter< SubjectSyllabusViewHolder >
    {
        private Context context;
        ArrayList<ModelSubjectSyllabus> data;

        public SubjectSyllabusAdapter(Context context, ArrayList<ModelSubjectSyllabus> data ){
            this.context = context;
            this.data = data;
        }

        private ArrayList<ModelSubjectSyllabus> getData(){
            return data;
        }

        /**
         * Copying means later clearing or replacing lstSubjectSyllabus cannot change what the
         * adapter shows, and filtering never alters the full list.
         */
        private void setData(ArrayList<ModelSubjectSyllabus> data) {
            this.data = new ArrayList<>();
            this.data.addAll(data);
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of throwing.
            return null != data ? data.size() : 0;
        }

        @Override
        public void onBindViewHolder( SubjectSyllabusViewHolder holder, int position )
        {
            // The row prefixes follow the same language preference as the title; only the label
            // text differs, not the values.
            if ( EasyPreference.with( getActivity(), "schoolzone" ).getString( "language", "0" ).equalsIgnoreCase( "2" ) )
            {
                holder.className.setText( "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0: " + data.get( position ).getClassName() );
                holder.subjectName.setText( "\u09ac\u09bf\u09b7\u09af\u09bc: " + data.get( position ).getSubjectName() );
            } else if ( EasyPreference.with( getActivity(), "schoolzone" ).getString( "language", "0" ).equalsIgnoreCase( "1" ) )
            {
                holder.className.setText( "\u0e0a\u0e31\u0e49\u0e19: " + data.get( position ).getClassName() );
                holder.subjectName.setText( "\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07: " + data.get( position ).getSubjectName() );
            } else
            {
                holder.className.setText( "Class: " + data.get( position ).getClassName() );
                holder.subjectName.setText( "Subject: " + data.get( position ).getSubjectName() );
            }
        }

        @Override
        public SubjectSyllabusViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {
            View itemView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_row_subject_syllabus, parent, false );

            return new SubjectSyllabusViewHolder( itemView )
            {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
    }

    private interface ClickListener
    {
        void onClick( View view, int position );

        void onLongClick( View view, int position );
    }

    /**
     * Taps read the adapter's current data, not lstSubjectSyllabus, so while a filter is active
     * position 0 is the first visible match.
     */
    private void setupClickListner( final RecyclerView rvSyllabus )
    {
        rvSyllabus.addOnItemTouchListener( new RecyclerTouchListener( getActivity(), rvSyllabus, new ClickListener()
        {
            @Override
            public void onClick( View view, int position )
            {
                ModelSubjectSyllabus model = syllabusAdapter.getData().get( position );

                Bundle bundle = new Bundle();
                bundle.putString( "Doc_path", model.getDocUrl() );
                FragmentSubjectSyllabusDetails fragment2 = new FragmentSubjectSyllabusDetails();
                fragment2.setArguments( bundle );

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace( R.id.fragmentContainer, fragment2, "SYLLABUSDETAILS" );
                // Adding to the back stack lets Back return here, and the retained adapter is
                // reused when the view is recreated.
                fragmentTransaction.addToBackStack( null );
                fragmentTransaction.commit();
                // The shared loaded-fragment count goes up by one for each detail fragment pushed.
                Functions.iNumberOfLoadedFragments++;
            }

            @Override
            public void onLongClick( View view, int position )
            {
            }
        } ) );
    }

    /**
     * Turns raw touches into row clicks with a GestureDetector while always returning false from
     * interception, so the RecyclerView still scrolls and handles touches normally.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
    {
        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener( Context context, final RecyclerView recycleView, final ClickListener clicklistener )
        {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onSingleTapUp( MotionEvent e )
                {
                    // Returning true makes gestureDetector.onTouchEvent report the tap-up event,
                    // which is what fires onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress( MotionEvent e )
                {
                    View child = recycleView.findChildViewUnder( e.getX(), e.getY() );
                    if ( child != null && clicklistener != null )
                    {
                        clicklistener.onLongClick( child, recycleView.getChildAdapterPosition( child ) );
                    }
                }
            } );
        }

        @Override
        public boolean onInterceptTouchEvent( RecyclerView rv, MotionEvent e )
        {

            // The child under the touch point identifies the row; touches between or below rows
            // find no child and are ignored.
            View child = rv.findChildViewUnder( e.getX(), e.getY() );
            if ( child != null && clicklistener != null && gestureDetector.onTouchEvent( e ) )
            {
                clicklistener.onClick( child, rv.getChildAdapterPosition( child ) );
            }
            return false;
        }

        @Override
        public void onTouchEvent( RecyclerView rv, MotionEvent e )
        {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent( boolean disallowIntercept )
        {

        }
    }
}
