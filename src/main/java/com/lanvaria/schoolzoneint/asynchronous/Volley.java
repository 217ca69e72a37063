package com.lanvaria.schoolzoneint.asynchronous;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.lanvaria.schoolzoneint.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * One string request through the shared Volley queue. method is a Request.Method (GET, POST...); params,
 * when given, are sent as a form body. The listener hears status 1 with the body for a 2xx reply,
 * status 0 with the body of any other reply, and onVolleyError when the server gave no reply.
 * Volley delivers all three on the main thread.
 */
public class Volley {

    /**
     * The shared queue runs on the application context, so the given context is not kept.
     */
    public Volley(Context context) {
    }

    public void makeStringReq(final String tag, int method, String url, final HashMap<String, String> params, final VolleyListner listner) {
        Log.e("URL", "" + url);
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listner.onVolleyRespondString(1, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", tag + " " + error.toString());
                if (error.networkResponse != null) {
                    String body;
                    try {
                        body = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                    } catch (UnsupportedEncodingException e) {
                        body = new String(error.networkResponse.data);
                    }
                    listner.onVolleyRespondString(0, body);
                } else {
                    listner.onVolleyError(error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, tag);
    }
}
