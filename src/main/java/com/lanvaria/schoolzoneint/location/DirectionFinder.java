/*
 * Builds a Directions web service URL from the origin and destination text, sends it through the
 * shared Volley queue, and turns the JSON reply into Route objects for the listener. The listener
 * hears onDirectionFinderStart before the request is queued and onDirectionFinderSuccess after
 * parsing. A network error or a JSON error ends the call with no further callback. Each route
 * takes its distance, duration, end address and end points from its first leg, and its path from
 * the overview polyline, which is decoded locally.
 */
package com.lanvaria.schoolzoneint.location;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.lanvaria.schoolzoneint.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the Google Directions web service for the driving routes between two "lat,lng" points and
 * hands them to the listener. A request that fails, or an answer without routes, is only logged.
 */
public class DirectionFinder {

    private static final String DIRECTION_URL_API = "https://maps.googleapis.com/maps/api/directions/json?";
    private static final String GOOGLE_API_KEY = "YOUR_API_KEY";

    private DirectionFinderListener listener;
    private String origin;
    private String destination;

    public DirectionFinder(DirectionFinderListener listener, String origin, String destination) {
        this.listener = listener;
        this.origin = origin;
        this.destination = destination;
    }

    public void execute() throws UnsupportedEncodingException {
        // URL encoding keeps the comma in "lat,lng", and any spaces or symbols, from breaking the
        // query string; utf-8 is a charset every Java platform must support.
        String url = DIRECTION_URL_API + "origin=" + URLEncoder.encode(origin, "utf-8")
                + "&destination=" + URLEncoder.encode(destination, "utf-8") + "&key=" + GOOGLE_API_KEY;
        // Called before the request is queued, so a listener may show progress that no later
        // callback ends if the request fails.
        listener.onDirectionFinderStart();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply missing any expected key throws JSONException; it is only
                            // printed, and the listener gets neither a success nor an error call.
                            parseJSon(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("DirectionFinder", "" + error);
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "directions");
    }

    private void parseJSon(String data) throws JSONException {
        List<Route> routes = new ArrayList<>();
        JSONArray jsonRoutes = new JSONObject(data).getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            JSONObject jsonRoute = jsonRoutes.getJSONObject(i);
            // Only legs[0] is read, so a route with several legs reports just the first leg's
            // distance, duration and end points.
            JSONObject jsonLeg = jsonRoute.getJSONArray("legs").getJSONObject(0);
            JSONObject jsonStart = jsonLeg.getJSONObject("start_location");
            JSONObject jsonEnd = jsonLeg.getJSONObject("end_location");

            Route route = new Route();
            route.distance = new Distance(jsonLeg.getJSONObject("distance").getString("text"));
            route.duration = new Duration(jsonLeg.getJSONObject("duration").getString("text"));
            route.endAddress = jsonLeg.getString("end_address");
            route.startLocation = new LatLng(jsonStart.getDouble("lat"), jsonStart.getDouble("lng"));
            route.endLocation = new LatLng(jsonEnd.getDouble("lat"), jsonEnd.getDouble("lng"));
            route.points = decodePolyLine(jsonRoute.getJSONObject("overview_polyline").getString("points"));
            routes.add(route);
        }
        // Also called when the routes array is empty, in which case the list is empty; a missing
        // "routes" key throws before this point is reached.
        listener.onDirectionFinderSuccess(routes);
    }

    /**
     * Reads an encoded polyline: each value is a signed difference from the previous one, in units
     * of 1e-5 degrees, written as 5-bit groups (low group first) offset by 63, with 0x20 marking
     * that another group follows.
     */
    private List<LatLng> decodePolyLine(String poly) {
        List<LatLng> decoded = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < poly.length()) {
            int[] next = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Subtracting 63 gives back a 6-bit group: '?' gives 0 and '@' gives 1, and
                    // any group of 0x20 or more means another group follows.
                    b = poly.charAt(index++) - 63;
                    // Each group's five payload bits go above the groups already read, so the
                    // second group lands at bits 5 to 9.
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit holds the sign: a result of 3 gives ~1, which is -2, and a result of
                // 4 gives 2.
                next[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Each value is an offset, so lat and lng add up across points; only the first point's
            // values are measured from zero.
            lat += next[0];
            lng += next[1];
            // Converts whole units of 1e-5 degrees back to degrees, so 3850000 becomes 38.5.
            decoded.add(new LatLng(lat / 100000d, lng / 100000d));
        }
        return decoded;
    }
}
