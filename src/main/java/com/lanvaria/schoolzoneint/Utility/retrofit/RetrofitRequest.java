package com.lanvaria.schoolzoneint.Utility.retrofit;

import android.util.Log;

import com.google.gson.stream.MalformedJsonException;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a Retrofit call and hands the outcome to a ResponseListener on the main thread:
 * onResponse for a 2xx reply with a body, onError for any other reply or a body Gson could not
 * read, onFailure when the server could not be reached. A cancelled request reports nothing.
 */
public class RetrofitRequest<T> implements Request {

    private Call<T> call;
    private ResponseListener<T> listener;

    public RetrofitRequest(Call<T> call, ResponseListener<T> listener) {
        this.call = call;
        this.listener = listener;
    }

    @Override
    public void enqueue() {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listener.onResponse(response.body(), response.headers());
                } else if (response.isSuccessful()) {
                    // 2xx without a body
                    listener.onError(response.message());
                } else {
                    Errors errors = RetrofitUtil.parseError(response);
                    Log.e("RetrofitRequest", "code " + response.code() + " " + response.message());
                    listener.onError(errors.getReason() != null ? errors.getReason() : response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (call.isCanceled())
                    return;
                Log.e("RetrofitRequest", "failure " + t);
                if (t instanceof IOException && !(t instanceof MalformedJsonException)) {
                    listener.onFailure(t);
                } else {
                    // The reply came back but its body could not be converted
                    listener.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * Sends the same request again; a call can only be sent once, so a copy goes out.
     */
    @Override
    public void retry() {
        call = call.clone();
        enqueue();
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
