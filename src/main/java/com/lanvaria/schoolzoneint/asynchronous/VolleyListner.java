package com.lanvaria.schoolzoneint.asynchronous;

/**
 * Replies from Volley.makeStringReq. status is 1 for a 2xx reply and 0 for any other reply; the
 * body is the reply text either way. onVolleyError is called when no reply came back.
 */
public interface VolleyListner {

    void onVolleyRespondString(int status, String response);

    void onVolleyError(String error);
}
