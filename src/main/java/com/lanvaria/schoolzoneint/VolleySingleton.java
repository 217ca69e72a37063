package com.lanvaria.schoolzoneint;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One Volley queue for the whole app, made on first use from the application context.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;

    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance().getApplicationContext(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // Callers put typed values into their URLs as they are. Android's HTTP stack sends
                // the spaces and other characters a URL can't hold percent-encoded (UTF-8), and a
                // '%' that starts no escape as %25; so does this queue, on any JVM.
                String given = url.toString();
                StringBuilder sent = new StringBuilder();
                for (int i = 0; i < given.length(); i += Character.charCount(given.codePointAt(i))) {
                    int c = given.codePointAt(i);
                    if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0
                            && (c != '%' || given.substring(i).matches("(?s)%[0-9A-Fa-f]{2}.*"))) {
                        sent.appendCodePoint(c);
                    } else {
                        for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
                            sent.append(String.format("%%%02X", b & 0xff));
                        }
                    }
                }
                return super.createConnection(new URL(sent.toString()));
            }
        });
    }

    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
