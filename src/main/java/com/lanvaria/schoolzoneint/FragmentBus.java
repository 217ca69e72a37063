/*
 * Shows live school-bus positions on a map and refreshes them by polling a server every 10
 * seconds. onCreateView reads the bus list, bus number, optional destination and stop list from
 * the arguments. onViewCreated starts the MapView, and onMapReady draws the first state and starts
 * the timer. Each tick fetches JSON through Volley on the main thread, clears the map and redraws
 * it. With one bus and a destination, stops are drawn and a DirectionFinder route is requested;
 * its callbacks replace the previous route overlays. onPause stops polling and onResume restarts
 * it once the map exists.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.DataModelBusLocation;
import com.lanvaria.schoolzoneint.Bean.DataModelViewPoints;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.location.DirectionFinder;
import com.lanvaria.schoolzoneint.location.DirectionFinderListener;
import com.lanvaria.schoolzoneint.location.Route;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBus extends Fragment implements OnMapReadyCallback, DirectionFinderListener {
    /**
     * Set in onAttach and used for the title, the Volley queue and toasts; the host activity must
     * be a MainScreen or the cast throws.
     */
    MainScreen activity;
    private GoogleMap googleMap;
    private MapView mapView;

    private View rootView;

    /**
     * These three lists track the overlays of the latest directions result so
     * onDirectionFinderStart can remove them before the next one is drawn.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();
    /**
     * A non-null timer means polling is scheduled; runTimer checks for null so at most one timer
     * runs.
     */
    private Timer timer;
    private String busNo;
    private String schoolId;
    /**
     * Both stay null when the arguments hold empty strings, and setUpMapFromRespond treats an
     * empty destLat as "no destination".
     */
    private String destLat, destLng;
    private ArrayList<DataModelBusLocation> busnumberlist;
    private ArrayList<DataModelViewPoints> droplist;
    private NetworkJSONLoaderNew request;
    private PolylineOptions polylineOptions;
    /**
     * Bus markers from the latest draw, used to fit the camera around all buses.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Created lazily by the first poll and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (MainScreen) context;

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bus, container, false);

        // The "language" value in the "schoolzone" preferences picks the title: "2" and "1" select
        // the two localized titles, anything else, including the default "0", gives English.
        if (com.galrofen.easy_preference.EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \u09ac\u09be\u099b", false, true);
        } else if (com.galrofen.easy_preference.EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("รถโรงเรียน", false, true);
        } else {
            activity.setTitle("School Bus", false, true);
        }
        busnumberlist = new ArrayList<>();
        // The list created on the previous line is replaced by the argument list, so polling later
        // clears and refills this same object.
        busnumberlist = getArguments().getParcelableArrayList("BusData");
        busNo = getArguments().getString("BusNo");
        schoolId = getArguments().getString("SchoolId");
        // The arguments must contain "lat" and "lng" strings; an empty one leaves the destination
        // null, which selects plain marker mode.
        if (!getArguments().getString("lat").equals("")) {
            destLat = getArguments().getString("lat");
        }
        if (!getArguments().getString("lng").equals("")) {
            destLng = getArguments().getString("lng");
        }
        droplist = new ArrayList<>();
        droplist = getArguments().getParcelableArrayList("allMarkers");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView needs its lifecycle forwarded; onCreate and onResume are passed on right away,
        // so the map starts loading as soon as the view exists.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);


    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Polling starts only after the map exists because every refresh clears and draws on
        // googleMap.
        this.googleMap = googleMap;
        setUpMapFromRespond(busnumberlist);
        runTimer();

    }

    /**
     * Exactly one bus with a destination draws the stops and requests a route; one bus without a
     * destination gets a marker zoomed to level 15; zero or several buses get markers fitted into
     * view. markerList only forgets old markers, since the map itself is cleared before each
     * refresh.
     */
    private void setUpMapFromRespond(ArrayList<DataModelBusLocation> response) {


        if (markerList.size() > 0) {
            markerList.clear();
        }
        if (response.size() == 1) {

            if (!TextUtils.isEmpty(destLat)) {
                try {
                    setUpdrop(droplist);
                    // Origin and destination are passed as "lat,lng" text, e.g. "26.14,91.73"; if
                    // the call throws UnsupportedEncodingException it is only logged and the map
                    // shows just the stops.
                    new DirectionFinder(this, response.get(0).getBusLat() + "," + response.get(0).getBusLong(), destLat + "," + destLng).execute();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                for (DataModelBusLocation list : response) {
                    // Coordinates arrive as strings; Double.parseDouble throws on non-numeric
                    // text.
                    Marker m = googleMap.addMarker(new MarkerOptions().position
                            (new LatLng(Double.parseDouble(list.getBusLat()),
                                    Double.parseDouble(list.getBusLong()))).title(list.getBusNumber()).anchor(0.3f, 0.3f));
                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bus_marker));
                    m.showInfoWindow();
                    markerList.add(m);
                }
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(response.get(0).getBusLat()),
                        Double.parseDouble(response.get(0).getBusLong())), 15.0f));

            }


        } else {
            // An empty response also reaches this branch; nothing is added and showallmarkerInMap
            // returns at once.
            for (DataModelBusLocation list : response) {
                Marker m = googleMap.addMarker(new MarkerOptions().position
                        (new LatLng(Double.parseDouble(list.getBusLat()),
                                Double.parseDouble(list.getBusLong()))).title(list.getBusNumber()).anchor(0.3f, 0.3f));
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bus_marker));
                m.showInfoWindow();
                markerList.add(m);
            }
            showallmarkerInMap(markerList);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only when the map is ready; the first start happens in onMapReady.
        if (mapView != null)
            mapView.onResume();
        if (googleMap != null)
            runTimer();

    }

    @Override
    public void onPause() {
        // The timer is nulled as well as cancelled because a cancelled java.util.Timer cannot be
        // rescheduled, and runTimer creates a new one only when the field is null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();

    }

    /**
     * Adds a blue marker for each stop except the destination, which setMap marks in green, and
     * except entries with an empty latitude or longitude. The match uses exact string equality, so
     * "26.1" does not match "26.10".
     */
    private void setUpdrop(ArrayList<DataModelViewPoints> droplist) {

        for (DataModelViewPoints details : droplist) {

            if (details.getLat().equals(destLat) && details.getLng().equals(destLng)) {
                continue;
            } else if (TextUtils.isEmpty(details.getLat())) {
                continue;
            } else if (TextUtils.isEmpty(details.getLng())) {
                continue;
            }
            googleMap.addMarker(new MarkerOptions().
                    icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))

                    .title(details.getStoppage())
                    .position(new LatLng(Double.parseDouble(details.getLat()), Double.parseDouble(details.getLng()))));


        }
    }

    /**
     * Method to zoom between all markers
     */
    private void showallmarkerInMap(List<Marker> markerList) {
        // LatLngBounds.Builder.build throws when no point has been included, hence the early
        // return on an empty list.
        if (markerList.size() == 0)
            return;
        LatLngBounds.Builder ldc = new LatLngBounds.Builder();
        for (Marker marker : markerList) {
            ldc.include(marker.getPosition());
            marker.showInfoWindow();
        }
        LatLngBounds bounds = ldc.build();
        // Before layout the view reports 0, so the screen size stands in for the map size.
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : getResources().getDisplayMetrics().heightPixels;
        // Padding is 30% of the smaller map side on each side, e.g. 1080 px gives 324 px.
        int padding = (int) (Math.min(width, height) * 0.30);
        // The width and height overload is used with the map size, falling back to the screen size
        // when the map view has not been laid out yet.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width,
                height, padding);
        googleMap.animateCamera(cu);

    }

    /**
     * Adds a marker centred on the point with the given icon resource, opens its info window and
     * returns it.
     */
    private Marker createMarker(double latitude, double longitude, String title, int iconResID) {

        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(iconResID)));
        marker.showInfoWindow();

        return marker;
    }

    /**
     * The first run comes after 10 s and then every 10 s (10 × 1000 ms). TimerTask runs on a
     * background thread, so each tick posts getLatLon to the main looper because it touches the
     * map.
     */
    private void runTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            getLatLon();
                        }
                    });
                }
            }, DateUtils.SECOND_IN_MILLIS * 10L, DateUtils.SECOND_IN_MILLIS * 10L);
        }
    }


    /**
     * Builds a GET URL such as GET_BUS_URL + "schoolid=5&busnumber=12". The school id comes from
     * the "school_id" preference, default "1", not from the schoolId argument.
     */
    private void getLatLon() {
        String schoolParam = "schoolid=" + com.galrofen.easy_preference.EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        String busParam = "&busnumber=" + busNo;
        String url = URLConstants.GET_BUS_URL + schoolParam + busParam;
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("Result", "" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray array = object.getJSONArray("BusLocations");
                            // clear removes every marker and polyline, including stops and any
                            // route, so each refresh redraws from scratch and route mode asks for
                            // directions again.
                            googleMap.clear();
                            // setupBusTrack refills busnumberlist in place, so the assignment
                            // keeps the same object.
                            busnumberlist = setupBusTrack(array);
                            setUpMapFromRespond(busnumberlist);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // One queue, built on the activity context, is reused for all polls.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(stringRequest);
    }

    /**
     * Each JSON object gives a bus number and its "startlat"/"startlong" position. Any exception
     * stops parsing and keeps the entries read so far. For example, if the second of three objects
     * lacks "startlat", the list ends with only the first bus.
     */
    private ArrayList<DataModelBusLocation> setupBusTrack(JSONArray array) {

        if (busnumberlist.size() > 0) {
            busnumberlist.clear();
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                DataModelBusLocation data = new DataModelBusLocation();

                JSONObject object = array.getJSONObject(i);
                data.setBusNumber(object.getString("busnumber"));
                data.setBusLat(object.getString("startlat"));
                data.setBusLong(object.getString("startlong"));
                busnumberlist.add(data);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return busnumberlist;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only cancelled here; onPause already nulls the field for restarts.
        if (timer != null)
            timer.cancel();


    }

    /**
     * Runs before a new route arrives, so the previous route's markers and polyline do not pile
     * up.
     */
    @Override
    public void onDirectionFinderStart() {
        if (originMarkers != null) {
            for (Marker marker : originMarkers) {
                marker.remove();
            }
        }

        if (destinationMarkers != null) {
            for (Marker marker : destinationMarkers) {
                marker.remove();
            }
        }

        if (polylinePaths != null) {
            for (Polyline polyline : polylinePaths) {
                polyline.remove();
            }
        }
    }

    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        // Fresh lists mean only the overlays of this result are tracked for the next removal.
        polylinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarkers = new ArrayList<>();
        for (Route route : routes) {
            setMap(route);
        }
    }

    /**
     * For each route: move the camera to fit both ends, toast the ETA and distance, add the bus
     * icon titled with busNo at the start, add a green marker titled with the end address, and
     * draw a blue, 10-pixel geodesic polyline through the route points.
     */
    private void setMap(Route route) {
        // The camera is moved before the markers are added, without animation.
        zoomMapInitial(route.endLocation, route.startLocation);
        Toast.makeText(activity, "ETA: " + route.duration.text + " - Distance: " + route.distance.text, Toast.LENGTH_LONG).show();


        Marker origin = googleMap.addMarker(new MarkerOptions()
                .position(route.startLocation)
                .title(busNo)
                .anchor(0.3f, 0.3f));
        origin.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bus_marker));
        origin.showInfoWindow();
        originMarkers.add(origin);


        Marker d = googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                .title(route.endAddress)

                .position(route.endLocation));

        destinationMarkers.add(d);
        polylineOptions = new PolylineOptions().
                geodesic(true).
                color(Color.BLUE).
                width(10);

        for (int i = 0; i < route.points.size(); i++) {
            polylineOptions.add(route.points.get(i));
        }
        polylinePaths.add(googleMap.addPolyline(polylineOptions));
    }

    protected void zoomMapInitial(LatLng coordinateDestination, LatLng coordinateStart) {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(coordinateDestination);

            builder.include(coordinateStart);

            LatLngBounds bounds = builder.build();

            // This newLatLngBounds overload needs the map to have a size. Any exception, such as
            // one thrown before layout, is only logged and leaves the camera where it was.
            int padding = 200; // offset from edges of the map in pixels
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);

            googleMap.moveCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
