/*
 * Runs every API call as a form-encoded POST. post hands the work to ThreadUtil.runInBackground,
 * where resolve may move the URL onto a stored base URL and execute opens the connection, writes
 * the encoded fields, reads the body and parses the JSON envelope. Each outcome is posted to the
 * main looper through mainHandler, so BaseHandler methods run on the main thread. Code 200 goes to
 * onOk, any other code to onFail (after a SidErrorEvent for 401), and network, HTTP status, parse
 * or handler failures go to onError with a FAIL_ type.
 */
package com.talvavia.snake.module.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.module.main.data.SidErrorEvent;
import com.talvavia.snake.module.net.handler.BaseHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP for the API: POSTs form fields on a worker thread and hands the JSON answer
 * {"code":200,"msg":"..","data":{..}} to the handler on the main thread.
 */
public class HttpClient {
    /**
     * This is compared with the JSON "code" field, not the HTTP status; the HTTP status must
     * itself be exactly 200 before the body is parsed at all.
     */
    public static final int CODE_OK = 200;
    // the server's code for a session (sid) that is no longer valid
    public static final int CODE_SID_ERROR = 401;
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Bound to the main looper, so every result posted here runs on the UI thread, in the order it
     * was posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void request(String url, Map<String, String> params, BaseHandler handler) {
        post(url, params, handler);
    }

    public static void post(final String url, final Map<String, String> params, final BaseHandler handler) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // resolve runs on the worker thread, so base_url is read when the request runs,
                // not when it was queued.
                execute(resolve(url), params, handler);
            }
        });
    }

    /**
     * With a base URL set ("base_url": the debug panel or a test), every absolute URL goes to that
     * server, so no run reaches the hosts that the code names.
     */
    public static String resolve(String url) {
        String base = SessionPrefs.getInstance().getString("base_url", "");
        if (TextUtils.isEmpty(base) || url.startsWith(base)) return url;
        Uri u = Uri.parse(url);
        String path = u.getEncodedPath() == null ? "" : u.getEncodedPath();
        // Dropping the leading slash leaves a single slash when the base ends with one, because
        // the base is joined with no separator added.
        if (path.startsWith("/")) path = path.substring(1);
        // Example: with base B and a url whose path is /game/x and whose query is a=1, the result
        // is B + "game/x?a=1". An empty base, or a url that already starts with B, is returned
        // unchanged.
        return base + path + (u.getEncodedQuery() == null ? "" : "?" + u.getEncodedQuery());
    }

    private static void execute(String url, Map<String, String> params, final BaseHandler handler) {
        String body;
        int status;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            status = conn.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null; in
            // either case only a 200 status goes on to JSON parsing.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? "" : read(in);
        } catch (Exception e) {
            Log.e("999", "------>http fail url=" + url + " e=" + e);
            deliverError(handler, BaseHandler.FAIL_NETWORK, 0);
            return;
        } finally {
            // Runs on both the success path and the failure path, after the body has been read in
            // full.
            if (conn != null) conn.disconnect();
        }
        // Any status other than 200, including other 2xx and 3xx codes, is reported as FAIL_SERVER
        // with that status, and the body is ignored.
        if (status != HttpURLConnection.HTTP_OK) {
            deliverError(handler, BaseHandler.FAIL_SERVER, status);
            return;
        }
        final JsonObject json;
        final int code;
        final String msg;
        try {
            // Throws when the body is not a JSON object or has no numeric code, which sends it to
            // the FAIL_PARSE branch; msg falls back to "" when it is absent or JSON null.
            json = new JsonParser().parse(body).getAsJsonObject();
            code = json.get("code").getAsInt();
            msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
        } catch (Exception e) {
            Log.e("999", "------>http parse fail url=" + url + " body=" + body);
            deliverError(handler, BaseHandler.FAIL_PARSE, 0);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Returns before the 401 check, so with a null handler no SidErrorEvent is posted.
                if (handler == null) return;
                if (code == CODE_OK) {
                    try {
                        // An exception from onOk, such as a handler reading a data field that is
                        // missing, is turned into onError(FAIL_PARSE, 0) on the same thread.
                        handler.onOk(json);
                    } catch (Exception e) {
                        Log.e("999", "------>http handler fail e=" + e);
                        handler.onError(BaseHandler.FAIL_PARSE, 0);
                    }
                } else {
                    if (code == CODE_SID_ERROR) {
                        // For a 401 both things happen: the event goes to EventBus subscribers,
                        // and then onFail goes to the caller.
                        EventBus.getDefault().post(new SidErrorEvent(msg));
                    }
                    handler.onFail(msg, json);
                }
            }
        });
    }

    /**
     * Posts network, status and parse failures to the main thread; code is the HTTP status for
     * FAIL_SERVER and 0 in every other case.
     */
    private static void deliverError(final BaseHandler handler, final int failType, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) handler.onError(failType, code);
            }
        });
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty body.
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value leaves its key out of the body entirely.
            if (e.getValue() == null) continue;
            if (sb.length() > 0) sb.append('&');
            // Keys and values are URL-encoded as UTF-8, so a space becomes "+" and "&" becomes
            // "%26"; the field order follows HashMap iteration.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return bos.toString("UTF-8");
    }
}
