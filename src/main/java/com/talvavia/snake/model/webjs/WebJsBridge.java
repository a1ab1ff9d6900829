/*
 * Exposes native Android features to JavaScript in a WebView: each @JavascriptInterface method
 * takes a JSON string naming a page callback, does the native work (sharing, rewards, ads,
 * purchases, jumps, tracking, HTTP, layout queries) and reports back through callJavascript. Calls
 * from the page arrive on a WebView binder thread, not the UI thread, so most methods hop to the
 * UI thread with ThreadUtil before touching views or dialogs. Results travel back as a javascript:
 * snippet posted to the WebView, so each callback name must be a global page function. Parse
 * failures are caught and printed, and usually no callback is made.
 */
package com.talvavia.snake.model.webjs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talvavia.ad.callback.AdCallback;
import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.helper.cutout.DisplayCutoutInfo;
import com.talvavia.snake.helper.cutout.DisplayCutoutManager;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.track.EventTracker;
import com.talvavia.snake.helper.jump.JumpHelper;
import com.talvavia.snake.hotfix.HotfixManager;
import com.talvavia.snake.lib.device.DeviceUtil;
import com.talvavia.snake.lib.plugin.ShareInfo;
import com.talvavia.snake.lib.uncertain_class.purchase.PurchaseManager;
import com.talvavia.snake.lib.util.collection.CollectionUtil;
import com.talvavia.snake.lib.util.common.ActivityUtil;
import com.talvavia.snake.lib.util.common.AppUtil;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.model.store.valuable.ValuableItemManager;
import com.talvavia.snake.model.event.CertifySuccessEvent;
import com.talvavia.snake.model.event.login.LoginSuccessEvent;
import com.talvavia.snake.model.event.web.PageUrlEvent;
import com.talvavia.snake.model.cache.reward.RewardManager;
import com.talvavia.snake.model.entity.js.JsBuyProductAppleInfo;
import com.talvavia.snake.model.entity.js.JsCheckAdInfo;
import com.talvavia.snake.model.entity.js.JsGetDisplayCutout;
import com.talvavia.snake.model.entity.js.JsGetuserInfo;
import com.talvavia.snake.model.entity.js.JsHasAdInfo;
import com.talvavia.snake.model.entity.js.JsHttpPost;
import com.talvavia.snake.model.entity.js.JsShowAdInfo;
import com.talvavia.snake.model.entity.system.JsShareInfo;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.module.ad.AdAvailability;
import com.talvavia.snake.module.ad.AdManager;
import com.talvavia.snake.module.net.HttpClient;
import com.talvavia.snake.module.net.api.RewardSender;
import com.talvavia.snake.module.home.share.ShareHelper;
import com.talvavia.snake.module.net.callback.CertifyCallbacks;
import com.talvavia.snake.module.net.callback.base.reward.RewardListener;
import com.talvavia.snake.module.championsrace.racemain.guess.dialog.SquadDetailDialog;
import com.talvavia.snake.ui.ShareView;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.reward.generalReward.GeneralRewardView;
import com.talvavia.snake.module.reward.valuableDetail.ValuableWholeView;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WebJsBridge {
    /**
     * Used to show dialogs and share sheets and, through ActivityUtil.getActivity, to find the
     * Activity that ads and purchases run in.
     */
    Context context;
    private WebView webView;

    /**
     * May be null; closeWebView then does nothing.
     */
    private CloseListener closeListener;

    public WebJsBridge(Context context, WebView webView, CloseListener listener) {
        // setWebContentsDebuggingEnabled is static, so turning it off here applies to every
        // WebView in the process, not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        this.context = context;
        this.closeListener = listener;
        this.webView = webView;
    }

    /**
     * Expects an object shaped like JsShareInfo; malformed JSON throws in parse and is only
     * printed, so neither share callback fires.
     */
    @JavascriptInterface
    public void share(final String param) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(param).getAsJsonObject();
            Gson gson = new Gson();
            final JsShareInfo info = gson.fromJson(jsonObject, JsShareInfo.class);
            // When an image URL is given, sharing waits for the download; a failed load still
            // shares, just without an image.
            if (!TextUtils.isEmpty(info.imgUrl)) {
                ImageLoader.load(info.imgUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onFail() {
                        doShare(info, null);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        doShare(info, bitmap);
                    }
                });
            } else {
                doShare(info, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share payload and opens the share UI on the UI thread, since ImageLoader
     * callbacks and the JS thread may not be on it.
     */
    private void doShare(final JsShareInfo info, final Bitmap bitmap) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareView.showShare(context, new ShareInfo.ShareInfoBuilder().title(info.title).desc(info.desc).link(info.link).image(bitmap).build(), new ShareView.ShareAdapter() {
                    int shareResult;

                    @Override
                    public void onShareResult(ShareHelper.ShareResult result) {
                        shareResult = result.getCode();
                        // The numeric result code from ShareHelper reaches the page as a bare
                        // number, e.g. successCallback(0).
                        callJavascript(info.successCallback, String.valueOf(shareResult));

                        // Reporting to the server is opt-in: only pages that pass share_type get
                        // the share recorded.
                        if (!TextUtils.isEmpty(info.share_type)) {
                            ShareHelper.reportShare(result, info.share_type, null);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }

                    @Override
                    public void onCancel(String mode) {
                        super.onCancel(mode);
                        // Empty param makes the page call cancelCallback() with no arguments.
                        callJavascript(info.cancelCallback, "");
                    }
                });
            }
        });
    }

    /**
     * Expects a JSON array of RewardInfo objects; the type token is needed because Gson cannot
     * recover the generic element type from ArrayList alone.
     */
    @JavascriptInterface
    public void alertAward(final String param) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(param).getAsJsonArray();
            Gson gson = new Gson();
            Type integerListType = new TypeToken<ArrayList<RewardInfo>>() {
            }.getType();
            final ArrayList<RewardInfo> rewards = gson.fromJson(jsonArray, integerListType);
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GeneralRewardView.show(context, rewards);
                    // The reward view is shown before the rewards are applied; both run on the UI
                    // thread in this order.
                    RewardManager.getInstance().handleRewards(rewards);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void certifySuccess() {
        // State is set before the events go out, so subscribers that read LoginManager already see
        // the certified state.
        LoginManager.setCertifyState(1);
        /**
         * 认证成功
         */
        EventBus.getDefault().post(new CertifySuccessEvent());
        // A login success event is posted as well, so listeners that only watch logins also
        // refresh after certification.
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    private void showSquadDetail(int ID) {
        SquadDetailDialog.show(context, ID);
    }

    /**
     * The squad dialog must be created on the UI thread, so the id is forwarded there.
     */
    @JavascriptInterface
    public void showTeamInfo(final int ID) {
        ThreadUtil.runOnUiThread(() ->
                showSquadDetail(ID)
        );
    }

    /**
     * Runs directly on the JS binder thread; the listener must switch threads itself if it touches
     * views.
     */
    @JavascriptInterface
    public void closeWebView() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @JavascriptInterface
    public void getUserInfo(String param) {
        // device_id, version, market, login_type, uid, sid, patch_version

        try {
            Gson gson = new Gson();
            // Only the callback name is read from param; if param is null or not JSON the parse
            // throws, the error is printed and the page gets no callback.
            JsGetuserInfo info = gson.fromJson(param, JsGetuserInfo.class);

            JSONObject userInfoJs = new JSONObject();

            userInfoJs.put("device_id", DeviceUtil.getDeviceId());
            userInfoJs.put("version", AppUtil.getVersion());
            userInfoJs.put("market", AppUtil.getMarket());
            userInfoJs.put("login_type", LoginManager.getLoginType());
            userInfoJs.put("uid", LoginManager.getUid());
            userInfoJs.put("sid", LoginManager.getSid());
            userInfoJs.put("patch_version", HotfixManager.getPatchVersion());

            // The JSON text is spliced in raw, so the page receives an object literal, e.g.
            // cb({"device_id":...}), not a string.
            callJavascript(info.callback, userInfoJs.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void checkAd(final String param) {
        ThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                // Kept outside the try so that, once the callback name is known, any later failure
                // still answers the page with false; if parsing fails first, nothing is sent.
                String callback = null;
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(param).getAsJsonObject();
                    Gson gson = new Gson();
                    JsCheckAdInfo info = gson.fromJson(jsonObject, JsCheckAdInfo.class);
                    callback = info.adCheckCallback;
                    // The boolean from AdManager.checkAd becomes the literal true or false in the
                    // callback.
                    callJavascript(info.adCheckCallback, String.valueOf(AdManager.checkAd(ActivityUtil.getActivity(context), info.location_type)));
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callJavascript(callback, String.valueOf(false));
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void canWatchAd(final String param) {
        ThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                String callback = null;
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(param).getAsJsonObject();
                    Gson gson = new Gson();
                    JsHasAdInfo info = gson.fromJson(jsonObject, JsHasAdInfo.class);
                    callback = info.hasAdCheckCallback;
                    // Unlike checkAd, this asks the shared AdAvailability cache and needs no
                    // Activity.
                    callJavascript(info.hasAdCheckCallback, String.valueOf(AdAvailability.getInstance().hasAd(info.location_type)));
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callJavascript(callback, String.valueOf(false));
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void showAd(final String param) {
        ThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                String callback = null;
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(param).getAsJsonObject();
                    Gson gson = new Gson();
                    final JsShowAdInfo info = gson.fromJson(jsonObject, JsShowAdInfo.class);
                    callback = info.adShowCallback;
                    // Two steps must both succeed for the page to see true: the ad must finish,
                    // then RewardSender must confirm the reward with the server. An ad failure or
                    // a reward failure each reports false.
                    AdManager.showAd(ActivityUtil.getActivity(context), info.location_type, info.reward_type, new AdCallback() {
                        @Override
                        public void onSuccess(String type) {
                            RewardSender.sendReward(info.reward_type, type, new RewardListener() {
                                @Override
                                public void onSuccess(int countRemindDay) {
                                    // 请求成功
                                    callJavascript(info.adShowCallback, String.valueOf(true));
                                }

                                @Override
                                public void onFailure(String msg) {
                                    callJavascript(info.adShowCallback, String.valueOf(false));
                                }
                            });
                        }

                        @Override
                        public void onFail(String msg) {
                            callJavascript(info.adShowCallback, String.valueOf(false));
                        }
                    }, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callJavascript(callback, String.valueOf(false));
                    }
                }
            }
        });
    }

    /**
     * Purchases open UI, so the whole flow runs on the UI thread.
     */
    @JavascriptInterface
    public void buyProduct(final String param) {
        ThreadUtil.runOnUiThread(() ->
                buyAppleProduct(param)
        );
    }

    /**
     * The callback is sent only after any reward UI has finished. If parsing or
     * PurchaseManager.buy throws, the empty catch ends the call with no callback to the page.
     */
    final void buyAppleProduct(final String param) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(param).getAsJsonObject();
            Gson gson = new Gson();
            final JsBuyProductAppleInfo info = gson.fromJson(jsonObject, JsBuyProductAppleInfo.class);
            PurchaseManager.buy(context, info.item_id, info.item_type, info.currency_type, info.buy_count, 27, new PurchaseManager.PurchaseListener() {
                @Override
                public void onSuccess(List<RewardInfo> rewards) {
                    // Item types 3 and 5 take the ValuableWholeView path; every other type goes
                    // through the general reward flow.
                    switch (info.item_type) {
                        case 3:
                        case 5:
                            int myPosition = LoginManager.getMyPosition();
                            // The item is marked obtained locally before its view opens, and the
                            // page is told true only when that view invokes its completion action.
                            ValuableItemManager.getInstance().markObtained(info.item_type, info.item_id);
                            ValuableWholeView.show(context, info.item_type, info.item_id, myPosition, false, () -> onBuySuccess(info), 2);
                            break;
                        default:
                            // With rewards the page is told after the reward view completes; an
                            // empty or null list reports true at once.
                            if (!CollectionUtil.isEmpty(rewards)) {
                                GeneralRewardView.show(context, rewards, () -> notifyBuySuccess(info));
                            } else {
                                callJavascript(info.buyCallback, String.valueOf(true));
                            }
                            break;
                    }
                }

                void onBuySuccess(JsBuyProductAppleInfo info) {
                    callJavascript(info.buyCallback, String.valueOf(true));
                }

                private void notifyBuySuccess(JsBuyProductAppleInfo info) {
                    callJavascript(info.buyCallback, String.valueOf(true));
                }

                @Override
                public void onFailure(String msg) {
                    // The failure message is not passed on; the page gets only false.
                    callJavascript(info.buyCallback, String.valueOf(false));
                }
            });

        } catch (Throwable e) {
        }
    }


    @JavascriptInterface
    public void jump(String params) {
        // If params is not valid JSON or has no url key, the error is printed and url keeps its
        // initial value, and a jump is still attempted with it.
        String url = "";
        try {
            JSONObject jsonObj = new JSONObject(params);
            url = jsonObj.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A final copy is needed because url is reassigned and the lambda can capture only
        // effectively final locals.
        final String jumpUrl = url;

        ThreadUtil.runOnUiThread(() ->
                openJump(jumpUrl)
        );
    }

    final void openJump(final String jumpUrl) {
        JumpHelper.jump(this.context, jumpUrl, 9);
    }

    /**
     * Expects {"id": ..., "data": {...}}; data is serialized again and read by Gson as a map of
     * string keys to string values, so a missing id or data key throws and nothing is tracked.
     */
    @JavascriptInterface
    public void track(String params) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(params);

            String id = json.getString("id");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            HashMap<String, String> data = gson.fromJson(json.get("data").toString(), type);
            EventTracker.track(context, String.valueOf(id), data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void httpPost(final String params) {
        ThreadUtil.runOnUiThread(() ->
                postHttp(params)
        );
    }

    private void postHttp(final String params) {
        try {
            Gson gson = new Gson();
            final JsHttpPost post = gson.fromJson(params, JsHttpPost.class);
            // post.url is a path appended to AppConfig.baseUrl, e.g. "/user/info" is sent to
            // baseUrl + "/user/info".
            HttpClient.post(AppConfig.baseUrl + post.url, post.param, new CertifyCallbacks() {
                @Override
                public void onSuccess(JsonObject response) throws Exception {
                    // The response object goes in raw, so the page gets an object literal as its
                    // argument.
                    callJavascript(post.httpCallback, response.toString());
                }

                @Override
                public void onFail(String errorMsg, JsonObject errorResponse) {
                    // On failure the callback is invoked with no arguments, so the page sees
                    // undefined.
                    callJavascript(post.httpCallback, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getDisplayCutout(String param) {
        try {
            Gson gson = new Gson();
            JsGetDisplayCutout webInfo = gson.fromJson(param, JsGetDisplayCutout.class);

            DisplayCutoutInfo cutout = DisplayCutoutManager.getCutout();
            // Converts the cutout height from pixels to density-independent units and truncates:
            // 80 px at density 3.0 gives 26. Without cutout info the height is 0.
            int height = (int) ((cutout != null ? cutout.getHeight() : 0) / DimenUtil.density);

            callJavascript(webInfo.jsGetDisplayCutoutCallback, String.valueOf(height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * WebView methods must be called on the UI thread, which is why notifyRedDot routes this call
     * through ThreadUtil.
     */
    final void postCurrentUrl() {
        EventBus.getDefault().post(new PageUrlEvent(webView.getOriginalUrl()));
    }

    @JavascriptInterface
    public void notifyRedDot() {
        ThreadUtil.runOnUiThread(() ->
                postCurrentUrl()
        );
    }


    /**
     * Native code calls this to make the page reload its data; the page must define a global
     * refreshWebFromNative.
     */
    public void refreshWeb() {
        callJavascript("refreshWebFromNative", "");
    }

    /**
     * Builds "javascript:" + function + "(" + param + ")" with no quoting, so param must already
     * be valid JavaScript: String.valueOf(true) gives cb(true), and an empty param gives cb().
     * Posting to the WebView puts the script on the UI thread whatever thread called this.
     */
    protected void callJavascript(final String function, final String param) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb = sb.append("javascript:");
                sb = sb.append(function);
                sb = sb.append("(");
                sb = sb.append(param);
                sb = sb.append(")");
                // Before KitKat only loadUrl can run a javascript: URL; from KitKat on
                // evaluateJavascript runs it without a navigation and returns the script's result
                // to the ValueCallback.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(sb.toString());
                } else {
                    webView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            onValue(value);
                        }

                        public void onValue(String value) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Implemented by the screen hosting the WebView so the page can ask to be closed.
     */
    public interface CloseListener {
        void onClose();
    }
}
