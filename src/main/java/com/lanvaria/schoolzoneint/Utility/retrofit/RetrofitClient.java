/*
 * Holds one process-wide Retrofit instance backed by an OkHttp client with a disk cache and a
 * header interceptor. create(cacheDir) must run once, before retrofit() or getAPIInterface();
 * either of those throws IllegalStateException if it has not.
 */
package com.lanvaria.schoolzoneint.Utility.retrofit;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private Retrofit retrofit = null;

    private static RetrofitClient sInstance = null;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the most the HTTP response cache may store on disk.
     */
    private static final int CACHE_SIZE = 5 * 1024 * 1024;

    /**
     * A second call throws rather than replacing the existing client, so the cache directory
     * chosen first stays in use.
     */
    public static void create(File cacheDir) {
        if (sInstance != null) {
            throw new IllegalStateException("RetrofitClient instance is already been created.");
        }

        synchronized (RetrofitClient.class) {
            if (sInstance == null)
                sInstance = new RetrofitClient(cacheDir);
        }
    }

    private RetrofitClient(File cacheDir) {
        // Connect, write and read each get 120 seconds before the call fails with a timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().
                connectTimeout(120, TimeUnit.SECONDS).
                writeTimeout(120, TimeUnit.SECONDS).
                readTimeout(120, TimeUnit.SECONDS);

        Cache cache = new Cache(cacheDir, CACHE_SIZE);
        builder.cache(cache);

        builder.addInterceptor(new ApplicationInterceptor());

        retrofit = new Retrofit.
                Builder().
                baseUrl("https://api.portal.example").
                client(builder.build()).
                addConverterFactory(GsonConverterFactory.create()).
                build();
    }

    public static Retrofit retrofit() {
        synchronized (RetrofitClient.class) {
            if (sInstance == null)
                throw new IllegalStateException("RetrofitClient instance is not created yet. Call RetrofitClient.create() before calling getInstance()");
        }

        return sInstance.retrofit;
    }

    /**
     * Builds a fresh proxy on each call; callers may keep the result and reuse it.
     */
    public static APIInterface getAPIInterface() {
        return retrofit().create(APIInterface.class);
    }

    // Sets an empty Authorization header on every outgoing request.
    private class ApplicationInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder b = originalRequest.newBuilder();
            b.header(APIInterface.Header.AUTHORIZATION, "").build();
            Request wrappedRequest = b.build();
            // Forwards the modified request down the chain and returns the server's response
            // unchanged.
            Response response = chain.proceed(wrappedRequest);
            return response;
        }
    }
}
