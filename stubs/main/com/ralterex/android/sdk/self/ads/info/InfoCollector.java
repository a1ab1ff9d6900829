package com.ralterex.android.sdk.self.ads.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's ad SDK (com.ralterex.android.sdk.self): the device, app and user
 * fields its init request carries.
 */
public class InfoCollector {

    public static JSONObject getDeviceInfo(Context context, boolean withScreen) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("os", "android");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        json.put("brand", Build.BRAND);
        if (withScreen) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            json.put("screen_width", dm.widthPixels);
            json.put("screen_height", dm.heightPixels);
        }
        return json;
    }

    public static JSONObject getAppInfo(Context context, String appKey) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("app_key", appKey);
        json.put("package", context.getPackageName());
        return json;
    }

    public static JSONObject getUserInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("language", java.util.Locale.getDefault().toString());
        return json;
    }
}
