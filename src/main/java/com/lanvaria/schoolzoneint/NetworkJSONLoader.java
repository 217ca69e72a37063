/*
 * Sends Volley HTTP requests to one URL through VolleySingleton's queue and hands the parsed JSON
 * to a VolleyCallbackObject or VolleyCallbackArray. The GET methods use Volley's JSON request
 * types. The POST methods send form parameters in a StringRequest, decode the body as UTF-8 and
 * parse it into JSON in onResponse. If showDialog is true, a progress dialog is shown before the
 * request is queued. In both listeners it is dismissed before the callback runs.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.yarolegovich.lovelydialog.LovelyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkJSONLoader {
    Context context;
    /**
     * Every request method on this instance uses this URL, so one loader serves one endpoint. POST
     * methods send their parameters in the body, not in the URL.
     */
    String _url;

    public NetworkJSONLoader(Context context, String _url){
        this.context=context;
        this._url=_url;
    }

    public void requestJSONObject(final VolleyCallbackObject callback, final boolean showDialog){
        // A new LoadingView is created on each call even when showDialog is false. It is only
        // shown and dismissed when the flag is true.
        final LoadingView loading = new LoadingView(context);
        if(showDialog)
            loading.showLoading();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                _url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if(showDialog)loading.dismissLoading();
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(showDialog)loading.dismissLoading();
                // Callers receive only error.toString(), the exception's class name and message.
                // The status code and response body are not passed on.
                callback.onError(error.toString());

            }
        });
        // Tagged json_obj_req. The other three methods all use the tag json_arr_req, so requests
        // can be grouped by tag only at that level.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    public void requestJSONArray(final VolleyCallbackArray callback, final boolean showDialog){
        // Unlike the other methods, this one shows a LovelyProgressDialog titled with
        // R.string.please_wait and tinted with the current back colour.
        final LovelyProgressDialog pDialog=new LovelyProgressDialog(context)
                .setTitle(R.string.please_wait).setTopColor(Functions.getBackColor()).setIcon(R.drawable.ic_cast_connected_white_36dp);
        if(showDialog)pDialog.show();


        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,_url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (showDialog)pDialog.dismiss();

                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showDialog)pDialog.dismiss();
                callback.onError(error.toString());
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(jsonArrayRequest, "json_arr_req");
    }
    public void requestJSONArrayPOST(final VolleyCallbackArray callback, final boolean showDialog, final Map<String,String> params){
        final LoadingView pDialog = new LoadingView(context);
        if(showDialog)pDialog.showLoading();

        // A StringRequest is used instead of a JSON request so that getParams can supply form
        // fields. The JSON array is built from the text in onResponse.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (showDialog)pDialog.dismissLoading();
                        // A body that does not parse as a JSON array is reported through onError. By
                        // then the dialog has already been dismissed.
                        try {
                            // If the body is not a JSON array, for example a JSON object or an
                            // HTML error page, JSONArray throws JSONException, and the caller gets
                            // onError instead of onSuccess.
                            JSONArray jsonArray=new JSONArray(response);
                            callback.onSuccess(jsonArray);
                        }
                        catch (JSONException e){
                            callback.onError(e.toString());
                        }
                        catch (Exception e){

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showDialog)pDialog.dismissLoading();
                callback.onError(error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {

                // Volley form-encodes this map into the POST body. If the map is null or empty,
                // Volley sends no body.
                return params;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The override decodes the bytes as UTF-8 whatever the response's Content-Type
                // charset says. Plain StringRequest would use the header charset, or ISO-8859-1 if
                // none is given.
                String jsonString = null;
                try {
                     jsonString = new String(response.data,
                            "UTF-8");
                    // parseCacheHeaders lets Volley cache the response according to the server's
                    // cache headers.
                    return Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Any decoding failure becomes a ParseError. Volley then routes it to
                    // onErrorResponse, so the dialog is dismissed and onError is called.
                    return Response.error(new ParseError(e));
                }catch (Exception je) {
                    return Response.error(new ParseError(je));
                }

            }

        };
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "json_arr_req");
    }

    /**
     * Same flow as requestJSONArrayPOST, but the body must parse as a JSON object and goes to a
     * VolleyCallbackObject.
     */
    public void requestJSONObjectPOST(final VolleyCallbackObject callback, final boolean showDialog, final Map<String,String> params){
        final LoadingView pDialog = new LoadingView(context);
        if(showDialog) pDialog.showLoading();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (showDialog) pDialog.dismissLoading();
                        // A body that does not parse as a JSON object is reported through onError.
                        try {

                            // A top-level JSON array or a non-JSON body throws JSONException here
                            // and is reported through onError.
                            JSONObject jsonObject=new JSONObject(response);
                            callback.onSuccess(jsonObject);
                        }
                        catch (JSONException e){
                            callback.onError(e.toString());
                        }
                        catch (Exception e){

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showDialog) pDialog.dismissLoading();
                callback.onError(error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {

                return params;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Same UTF-8 decoding as the array variant, so both POST methods read the body
                    // the same way.
                    return Response.success(new String(response.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }

            }
        };
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "json_arr_req");
    }


    /**
     * Exactly one of onSuccess or onError is called per request. Errors arrive as text, either a
     * VolleyError's toString or a JSONException's.
     */
    public interface VolleyCallbackArray{
        public void onSuccess(JSONArray response);
        public void onError(String result);
    }
    public interface VolleyCallbackObject{
        public void onSuccess(JSONObject response);
        public void onError(String result);
    }
}
