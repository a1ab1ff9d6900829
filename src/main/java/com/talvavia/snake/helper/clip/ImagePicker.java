/*
 * Turns an album result into an image address: without upload the picked URI goes back at once;
 * with upload the image is read on a background thread, Base64-encoded and posted to upload/image,
 * and the callback gets the url from the reply's data.
 */
package com.talvavia.snake.helper.clip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * An image the album returned (the home screen's requests 100–104): with upload, it is read and
 * sent to the server, and the callback gets the address the server keeps it at; without, the
 * callback gets the picked image's own address.
 */
public class ImagePicker {
    public static final String PATH_UPLOAD = "upload/image";

    public interface ImagePickCallback {
        void onImageUploaded(String imageUrl);
    }

    public static void handleResult(final Activity activity, boolean upload, int requestCode, int resultCode,
                                    Intent data, final ImagePickCallback callback) {
        // A cancelled pick, or one without a URI, ends here and the callback never runs.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        if (!upload) {
            callback.onImageUploaded(uri.toString());
            return;
        }
        // Reading the stream is file I/O, so it runs off the calling thread; the upload request is
        // made from that background thread too.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                String image;
                InputStream in = null;
                try {
                    in = activity.getContentResolver().openInputStream(uri);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
                    in.close();
                    // NO_WRAP keeps the whole encoded image on one line, with no line breaks
                    // inside the form value.
                    image = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
                } catch (Exception e) {
                    Log.e("999", "------>ImagePicker read fail uri=" + uri + " e=" + e);
                    // A failed read only logs; nothing is uploaded and the callback is not called.
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("image", image);
                ApiClient.request(PATH_UPLOAD, params, new BaseHandler() {
                    @Override
                    public void onOk(JsonObject jsonObject) {
                        // Only onOk is overridden, so the callback runs only for an accepted
                        // upload whose reply holds data.url.
                        callback.onImageUploaded(jsonObject.getAsJsonObject("data").get("url").getAsString());
                    }
                });
            }
        });
    }
}
