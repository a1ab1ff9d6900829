package com.ralterex.android.sdk.self.util.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the maker's ad SDK (com.ralterex.android.sdk.self): POSTs a JSON body to the SDK
 * server on a worker thread and answers on the main thread. With no server address it answers an
 * error.
 */
public class ServerRequester {

    private final String url;
    private JSONObject body = new JSONObject();

    public ServerRequester(String url, Context context) {
        this.url = url;
    }

    public void setRequestBody(JSONObject json) {
        body = json;
    }

    public void send(final RequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url)) {
            main.post(() -> callback.onResponse(null, "no server address"));
            return;
        }
        new Thread(() -> {
            String response = null;
            String error = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                response = buf.toString("UTF-8");
            } catch (Exception e) {
                error = e.getMessage();
            }
            final String r = response;
            final String err = error;
            main.post(() -> callback.onResponse(r, err));
        }).start();
    }
}
