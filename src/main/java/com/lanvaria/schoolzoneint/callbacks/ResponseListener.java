package com.lanvaria.schoolzoneint.callbacks;

import okhttp3.Headers;

/**
 * Receives the outcome of a RetrofitRequest. onResponse gets the parsed body of a 2xx reply,
 * onError a message for any other reply (or a body that could not be parsed), and onFailure the
 * cause when no reply came back.
 */
public interface ResponseListener<T> {

    void onResponse(T response, Headers headers);

    void onError(String error);

    void onFailure(Throwable t);
}
