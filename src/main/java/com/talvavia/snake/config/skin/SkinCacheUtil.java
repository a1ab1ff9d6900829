/*
 * Keeps skin images available on the device. A URL counts as cached when the file name after its
 * last slash is in the assets skin folder, or is a non-empty file under the storage cache dir.
 * loadSkinsAndKillStyle walks every skin, every kill style and the team neck list, and hands each
 * uncached URL to FileDownloader with three retries. getSkinBitmapByUrl loads synchronously
 * through ImageLoader, from assets first and then the cache, and starts a download when neither
 * has the file. The asset listing is read once and kept in a static array.
 */
package com.talvavia.snake.config.skin;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.KillStyleConfig;
import com.talvavia.snake.helper.download.FileDownloader;
import com.talvavia.snake.helper.file.StoragePaths;
import com.talvavia.snake.module.account.AccountManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SkinCacheUtil {
    /**
     * Retry count passed to FileDownloader for every download started here.
     */
    private static final int RETRY_COUNT = 3;

    private static final String ASSET_DIR = "skin";
    /**
     * Filled lazily by isInAssets. It stays null if listing fails, so a later call tries again.
     */
    private static String[] assetImages;

    private static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 皮肤图片是否已缓存或会用到
     * @return skinUrl为空则返回true
     */
    public static boolean isSkinCached(String skinUrl) {
        if(!TextUtils.isEmpty(skinUrl)) {
            // Only the part after the last slash is compared, so a/x.png and b/x.png share one
            // cache entry.
            String fileName = getUrlFileName(skinUrl);
            //在asset中或者本地已经有
            if (!isInAssets(fileName) && !isInLocal(fileName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 皮肤图片是否已缓存或会用到
     */
    public static boolean isSkinCached(ArrayList<String> skinUrlList) {
        // Stops at the first uncached URL. An empty list returns true, and a null list throws.
        int size = skinUrlList.size();
        for(int i=0;i<size;i++) {
            if (!isSkinCached(skinUrlList.get(i)))
                return false;
        }
        return true;
    }

    /**
     * 下载皮肤、击杀特效和组队脖子中尚未缓存的图片
     */
    public static void loadSkinsAndKillStyle(ArrayList<SkinConfig> skins, ArrayList<KillStyleConfig> killStyles) {
        int size = skins.size();
        for(int i=0;i<size;i++){
            SkinConfig skinInfo = skins.get(i);
            SkinResourceConfig resourceConfig = skinInfo.resourceConfig;

            // Food and wreck images load for every skin. Whether the static or the dynamic head,
            // body and tail set loads depends on isDynamicSkin.
            loadSingleImage(resourceConfig.snake_food_img_url);
            loadImageArray(resourceConfig.snake_wreck_img_urls);

            if(!skinInfo.isDynamicSkin()) {
                SkinResourceConfig.StaticResource staticResource = resourceConfig.staticResource;

                loadSingleImage(staticResource.snake_head_img_url);
                loadImageArray(staticResource.snake_body_img_urls);
                loadSingleImage(staticResource.snake_tail_img_url);
            } else {
                SkinResourceConfig.DynamicResource dynamicResource = resourceConfig.dynamicResource;

                loadImageArray(dynamicResource.dynamic_head_img_urls);
                loadImageArray(dynamicResource.dynamic_tail_img_urls);
                loadImageArray(dynamicResource.dynamic_body_img_urls);
            }
        }

        size = killStyles.size();
        for(int i=0;i<size;i++) {
            KillStyleConfig killStyleConfig = killStyles.get(i);
            ArrayList<String> urls = killStyleConfig.mKillStyleGameConfig.getImageUrls();
            loadImageArray(urls);
        }

        //组队脖子
        ArrayList<String> teamNeckUrls = AccountManager.getInstance().gameConfig.olGameConfig.team_neck_urls;
        // Reads team_neck_urls from AccountManager's game config, so that config must be loaded
        // before this call.
        loadImageArray(teamNeckUrls);
    }

    /**
     * 图片不在assets和本地缓存中时下载到本地缓存
     */
    public static void loadSingleImage(String url) {
        loadUrlWithRetry(url, RETRY_COUNT);
    }

    /**
     * 逐个加载列表中的图片
     */
    private static void loadImageArray(ArrayList<String> urls) {
        // A null list throws here; null entries are skipped by loadUrlWithRetry.
        int size = urls.size();
        for(int i=0;i<size;i++) {
            loadSingleImage(urls.get(i));
        }
    }

    private static void loadUrlWithRetry(String url, int retryCount) {
        // Empty URLs, and URLs whose file is already in assets or the cache, start no download.
        // This makes repeated calls cheap for files already present.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        if(isSkinCached(url)) {
            return;
        }
        String fileName = getUrlFileName(url);
        String path = getCachePath(fileName);
        // Hands FileDownloader the cache path, which is the same path isInLocal checks later.
        FileDownloader.download(url, path, retryCount, null);
    }

    private static boolean isInAssets(String fileName) {
        // 获取所有assets目录下的文件名称
        if(assetImages == null) {
            // Asset names are listed only while assetImages is null, so the listing normally
            // happens once per process.
            AssetManager am = SkApplication.getInstance().getAssets();
            try {
                assetImages = am.list(ASSET_DIR);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(assetImages != null){
            int size = assetImages.length;
            for(int i=0;i<size;i++){
                // Linear, exact, case-sensitive match against the listed asset names.
                if(fileName.equals(assetImages[i])){
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isInLocal(String fileName) {
        String path = getCachePath(fileName);
        File file = new File(path);
        // A zero-length file counts as absent, so an empty leftover file is downloaded again.
        if(file.exists() && file.length() > 0)
            return true;
        return false;
    }

    private static String getCachePath(String fileName) {
        // Plain concatenation, so cacheDir must already end with a separator.
        return StoragePaths.cacheDir + fileName;
    }


    /**
     * 从assets或本地缓存同步获取图片，都没有时开始下载
     * @return 可能为null
     */
    public static Bitmap getSkinBitmapByUrl(String url) {
        // A null url throws in getUrlFileName. A URL with no slash, or one ending in a slash,
        // gives an empty name and returns null.
        String fileName = getUrlFileName(url);
        if(!TextUtils.isEmpty(fileName)) {
            String loadUrl = null;
            if(isInAssets(fileName)) {
                loadUrl = "assets://" + ASSET_DIR + "/" + fileName;
            } else if(isInLocal(fileName)) {
                String path = getCachePath(fileName);
                loadUrl = "file://" + path;
            }
            Bitmap b = null;
            if(!TextUtils.isEmpty(loadUrl)) {
                b = imageLoader.loadImageSync(loadUrl);
            } else {
                // When neither source has the file, this returns null now and queues a download,
                // so a later call can find the file.
                loadSingleImage(url);
            }
            return b;
        }
        return null;
    }

    private static String getUrlFileName(String url) {
        int index = url.lastIndexOf("/");
        String fileName = "";
        if(index < 0) {
            fileName = "";
        } else {
            fileName = url.substring(index+1);
        }
        return fileName;
    }
}
