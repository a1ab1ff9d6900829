/*
 * Resolves a gift's animation resources for a given count: the image address, a locally downloaded
 * background music file and a parsed Lottie composition. Cache lookups happen on the calling
 * thread. Downloading and parsing run on a single worker thread, and results are posted back to
 * the main looper, where the cache is written and the listener is called. Only successful loads
 * are stored, so after a failure the next call tries again.
 */
package com.talvavia.snake.module.resource.gift;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.gift.GiftAnimLocalResModel;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.config.gift.GiftNumberAnimConfig;
import com.talvavia.snake.module.manager.gift.GiftManager;
import com.talvavia.snake.module.net.callback.ActionCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 礼物动画资源：图片地址、下载到本地的背景音、解析好的 lottie 动画。按礼物和数量缓存。
 */
public class GiftAnimResManager {

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static GiftAnimResManager instance;

    /**
     * Keyed by model.getAnimKey(resVersion); holds only fully successful loads.
     */
    private final HashMap<String, GiftAnimLocalResModel> cache = new HashMap<>();
    /**
     * A single worker thread runs the jobs in submission order, one download at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized GiftAnimResManager getInstance() {
        if (instance == null) {
            instance = new GiftAnimResManager();
        }
        return instance;
    }

    /**
     * @param resVersion 礼物数量，选 num_config 中对应的动画配置
     * @param reload     true 时忽略缓存重新下载
     */
    public void loadGiftAnimRes(final int giftId, final int resVersion, boolean reload,
                                final ActionCallbacks.ActionListener<GiftAnimLocalResModel> listener) {
        // An unknown gift id fails at once on the calling thread without reaching the worker.
        final GiftModel model = GiftManager.getInstance().getGiftModel(giftId);
        if (model == null) {
            listener.onFail("未知礼物");
            return;
        }
        final String key = model.getAnimKey(resVersion);
        GiftAnimLocalResModel cached = cache.get(key);
        // With reload true the cached entry is skipped; it is replaced only if the new load
        // succeeds, so a failed reload leaves the old entry in place.
        if (cached != null && !reload) {
            listener.onSuccess(cached, null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final GiftAnimLocalResModel res = new GiftAnimLocalResModel();
                String error = null;
                try {
                    GiftNumberAnimConfig anim = model.getGiftNumberAnimConfig(resVersion);
                    // Falls back to the gift's own image when the count config is missing or has
                    // no image address; the path is the same address because images aren't
                    // downloaded here.
                    res.imgUrl = anim != null && !TextUtils.isEmpty(anim.imgUrl) ? anim.imgUrl : model.imgUrl;
                    res.imgPath = res.imgUrl;
                    if (anim != null && anim.containAudio()) {
                        res.bgmUrl = anim.bgmUrl;
                        // The file name is the key with ':' replaced by '_', so each key gets its
                        // own cache file and a reload overwrites it.
                        res.bgmPath = download(anim.bgmUrl, "gift_bgm_" + key.replace(':', '_'));
                    }
                    if (anim != null && anim.isLottie() && !TextUtils.isEmpty(anim.lottieJsonUrl)) {
                        res.lottieUrl = anim.lottieJsonUrl;
                        // fromUrlSync blocks the worker until the JSON is fetched and parsed; a
                        // null value means the load failed without throwing.
                        LottieResult<LottieComposition> result = LottieCompositionFactory.fromUrlSync(SkApplication.getInstance(), anim.lottieJsonUrl);
                        res.lottieComposition = result.getValue();
                        if (res.lottieComposition == null) {
                            error = "动画加载失败";
                        }
                    }
                } catch (Exception e) {
                    // Any exception, from the audio download or the Lottie fetch, ends in this one
                    // message.
                    error = "资源下载失败";
                }
                // Copied into a final local so the posted Runnable can capture it.
                final String fail = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fail != null) {
                            listener.onFail(fail);
                        } else {
                            cache.put(key, res);
                            listener.onSuccess(res, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Streams the URL into the app's cache directory under name, overwriting any existing file,
     * and returns its absolute path. Connection and read errors propagate to the caller's catch,
     * and the connection is disconnected either way.
     */
    private String download(String url, String name) throws Exception {
        File file = new File(SkApplication.getInstance().getCacheDir(), name);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // Copying stops as soon as read returns 0 or -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        return file.getAbsolutePath();
    }
}
