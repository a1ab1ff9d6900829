/*
 * Reads a whole local file into memory, Base64-encodes it without line breaks, and posts it with
 * the file's name to the upload/file endpoint through ApiClient. The server's data.key and
 * data.url go to the callback's onSuccess. A read error or a failed request goes to onFail
 * instead. The callback must not be null, since every path calls it directly.
 */
package com.talvavia.snake.helper.upload;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * 上传本地文件（语音消息），服务器回传文件的 key 和下载地址
 */
public class UploadHelper {

    private static UploadHelper instance;

    public interface UploadCallback {
        void onSuccess(String urlKey, String fileUrl);

        void onFail(String e);
    }

    public static synchronized UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    public void upload(String path, final UploadCallback callback) {
        File file = new File(path);
        // Sized from file.length() before the file is opened; for a missing file the
        // FileInputStream constructor then throws, and that reaches onFail.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                // read may return fewer bytes than asked, so the loop repeats until the buffer is
                // full; a -1 stops it early, leaving any remaining bytes zero.
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (Exception e) {
            callback.onFail("文件读取失败");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("file", Base64.encodeToString(bytes, Base64.NO_WRAP));
        ApiClient.request("upload/file", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                JsonObject data = json.getAsJsonObject("data");
                callback.onSuccess(data.get("key").getAsString(), data.get("url").getAsString());
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                callback.onFail(msg);
            }
        });
    }
}
