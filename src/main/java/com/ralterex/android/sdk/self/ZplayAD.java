/*
 * Initializes the ad SDK: it stores the app key, builds a JSON body of device, app and user info
 * on a background AsyncTask, then sends it to the configured server and parses the reply. A reply
 * with code "0" saves uuid, initBackData and, when present, the config values to shared
 * preferences and reports true to the optional InitCallBack. A collection error, null response,
 * JSON error or any other code reports false. The static sdkInitialized flag starts false and
 * changes only through its setter.
 */
package com.ralterex.android.sdk.self;

import android.app.Activity;
import android.os.AsyncTask;

import com.ralterex.android.sdk.self.ads.info.InfoCollector;
import com.ralterex.android.sdk.self.core.config.SdkConfig;
import com.ralterex.android.sdk.self.util.Logger;
import com.ralterex.android.sdk.self.util.net.RequestCallback;
import com.ralterex.android.sdk.self.util.net.ServerRequester;
import com.ralterex.android.sdk.self.util.storage.SharedPrefs;
import com.ralterex.android.sdk.self.interf.InitCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ZplayAD {

	private static boolean sdkInitialized=false;

	/**
	 * 初始化方法 需要传递activity,appkey以及初始化回调.
	 */
	public static void initAD(Activity activity, String appKey, final InitCallBack back) {
		// Bad arguments throw at once on the caller's thread, before anything is stored or sent.
		if (activity == null) {
			throw new RuntimeException("The param \"activity\" should not be null!!");
		}

		if (appKey == null) {
			throw new RuntimeException("The param \"appKey\" should not be null!!");
		}

		doInit(activity, appKey, back);

	}

	public static void doInit(final Activity activity, final String appKey,
			final InitCallBack back) {

		// The key is saved before any request, so it stays stored even if initialization later
		// fails.
		SharedPrefs.putString(activity, "appKey", appKey);
		final ServerRequester requester = new ServerRequester(SdkConfig.getServerUrl(),
				activity);
		AsyncTask initTask=new AsyncTask<String, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				// If any collector or put throws, the body is left unset and false is returned,
				// which skips the send.
				boolean result = true;
				try {
					JSONObject json = new JSONObject();
					JSONObject deviceInfo = InfoCollector.getDeviceInfo(activity, true);
					json.put("device", deviceInfo);
					JSONObject appInfo = InfoCollector.getAppInfo(activity, appKey);
					json.put("app", appInfo);
					JSONObject userInfo = InfoCollector.getUserInfo();
					json.put("user", userInfo);
					requester.setRequestBody(json);
					Logger.log("ZplayAD", "E:" + json.toString());
				} catch (Exception e) {
					Logger.error("ZplayAD", e.getMessage(), e);
					result = false;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean postResult) {

				// Every callback call checks back for null, because the callback is optional.
				if (!postResult) {
					if (back != null) {
						back.onCallBack(false);
					}
					return;
				}

				requester.send(new RequestCallback() {

					@Override
					public void onResponse(String response, String error) {

						if (response != null) {
							try {
								JSONObject json = new JSONObject(response);
								String resultCode=json.getString("code");
								// Only the string "0" counts as success; a missing "code" throws
								// JSONException and ends in the catch below.
								if("0".equals(resultCode)){
									JSONObject data = json.getJSONObject("data");
									// uuid and initBackData are required; if initBackData is
									// missing, uuid is already saved but false is reported.
									String uuid = data.getString("uuid");
									SharedPrefs.putString(activity, "uuid", uuid);
									String initBackData = data
											.getString("initBackData");
									SharedPrefs.putString(activity,
											"initBackData", initBackData);
									// If config or isClose is missing, earlier values stay stored;
									// bInterval can be saved without isClose.
									try{
										JSONObject configInfo =data.getJSONObject("config");
										int bInterval=configInfo.getInt("bInterval");
										SharedPrefs.putInt(activity, "bInterval", bInterval);
										int isClose=configInfo.getInt("isClose");
										SharedPrefs.putInt(activity, "isClose", isClose);
									}catch(Exception e){
										// the config block is optional
									}
									if (back != null) {
										back.onCallBack(true);
									}
								}else{
									if (back != null) {
										back.onCallBack(false);
									}
								}
							} catch (JSONException e) {
								if (back != null) {
									back.onCallBack(false);
								}
								Logger.error("ZplayAD", "初始化失败", e);
							}

						} else {
							if (back != null) {
								back.onCallBack(false);
							}
						}
					}
				});
				super.onPostExecute(postResult);
			}

		};
		// The empty argument array is ignored by doInBackground.
		initTask.execute(new String[0]);
	}

	public static boolean isSdkInitialized() {
		return sdkInitialized;
	}

	public static void setSdkInitialized(boolean isSdkInitialized) {
		sdkInitialized = isSdkInitialized;
	}

}
