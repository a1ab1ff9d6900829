/*
 * Wraps Universal Image Loader's singleton with preset options for ordinary images, head icons
 * with a default drawable, rounded images and synchronous loading of drawable resources. Most
 * options are static builders that each call turns into DisplayImageOptions with build(). Methods
 * that set drawables or a displayer change that shared builder, so the setting stays for later
 * calls that use it. Every load except loadDrawableBitmap goes through the asynchronous
 * displayImage or loadImage. The loader must be initialised with a configuration before any of
 * these methods run.
 */
package com.talvavia.snake.helper.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.game.util.ScreenUtil;

public class ImageLoaderUtil {
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * With null empty-URI and failure images, the view gets no placeholder in those cases. Results
     * are cached both in memory and on disk.
     */
    private static DisplayImageOptions.Builder normalOptionBuilder = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(null).showImageOnFail(null).cacheOnDisk(true).cacheInMemory(true);

    /**
     * Shared by both placeholder overloads of loadNormalImage, so it holds whatever loading and
     * fail images the last such call set.
     */
    private static DisplayImageOptions.Builder multipleOptionBuilder = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true);

    private static DisplayImageOptions.Builder headIconBuilderWithDefault = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_head_icon).showImageOnFail(R.drawable.default_head_icon)
            .cacheOnDisk(true)
            .cacheInMemory(true);

    /**
     * Built once because it never changes. Disk caching is off because the source is a bundled
     * resource.
     */
    private static DisplayImageOptions drawableBitmapOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(false).cacheInMemory(true)
            .build();

    /**
     * loadRoundImage sets a new rounding displayer on this builder on every call.
     */
    private static DisplayImageOptions.Builder headIconRoundBuilder = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_head_icon).showImageOnFail(R.drawable.default_head_icon)
            .cacheOnDisk(true)
            .cacheInMemory(true);
    /**
     * No placeholders are set; loadHeadImage sets its corner displayer on each call.
     */
    private static DisplayImageOptions.Builder onlineHeadBuilderDefault = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true);

    /**
     * 加载一般的图片 不需要默认图片
     */
    public static void loadNormalImage(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, normalOptionBuilder.build());
    }


    /**
     * loading 和 error 图片要单独设置
     * 多个单独设置的情况
     * <p/>
     * 默认图片是资源包内的图片 不需要网络加载 使用本地的Drawable
     */
    public static void loadNormalImage(String url, ImageView imageView, Drawable defaultDrawable, Drawable errorDrawable) {
        // Both setters run on every call, replacing whatever the previous call left on the shared
        // builder.
        multipleOptionBuilder.showImageOnFail(errorDrawable).showImageOnLoading(defaultDrawable);

        imageLoader.displayImage(url, imageView, multipleOptionBuilder.build());
    }

    /**
     * loading 和 error 图片要单独设置
     * 多个单独设置的情况
     * <p/>
     * 默认图片是资源包内的图片 不需要网络加载
     */
    public static void loadNormalImage(String url, ImageView imageView, int loadImageDrawable, int errId) {
        Drawable loadDrawable = null;
        Drawable errDrawable = null;

        // Both lookups share one try block. If the first id is invalid, neither drawable is set
        // and the builder keeps its previous placeholders.
        try {
            loadDrawable = SkApplication.getInstance().getResources().getDrawable(loadImageDrawable);
            errDrawable = SkApplication.getInstance().getResources().getDrawable(errId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loadDrawable != null) {
            multipleOptionBuilder.showImageOnLoading(loadDrawable);
        }

        if (errDrawable != null) {
            multipleOptionBuilder.showImageOnFail(errDrawable);
        }

        imageLoader.displayImage(url, imageView, multipleOptionBuilder.build());
    }


    /**
     * 加载bitmap
     */
    public static void loadBitmap(String url, ImageLoadingListener imageLoadingListener) {
        imageLoader.loadImage(url, normalOptionBuilder.build(), imageLoadingListener);
    }

    /**
     * 加载头像图片 为空或失败时显示默认头像
     */
    public static void loadHeadImageWithDefault(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, headIconBuilderWithDefault.build());
    }

    /**
     * 加载Bitmap图片
     *
     * @param url
     * @param imageLoadingListener
     */
    public static void loadHeadImageWithDefault(String url, ImageLoadingListener imageLoadingListener) {
        // Uses the loader's configured default options rather than the head-icon builder, so no
        // default head image applies.
        imageLoader.loadImage(url, imageLoadingListener);
    }

    /**
     * 同步加载 Drawable 资源的图片
     *
     * @param resourceId
     * @return Bitmap
     */
    public static Bitmap loadDrawableBitmap(int resourceId) {
        return imageLoader.loadImageSync("drawable://" + resourceId, drawableBitmapOptions);
    }

    /**
     * 加载圆角图片
     *
     * @param imageUrl：图片地址
     * @param cornerRadiusPixels：圆角半径
     * @param imageView：目标view
     */
    public static void loadRoundImage(String imageUrl, int cornerRadiusPixels,  ImageView imageView) {
        headIconRoundBuilder.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels));
        imageLoader.displayImage(imageUrl, imageView, headIconRoundBuilder.build());
    }


    /**
     * 加载头像 - 可设置 圆角的半径(dp)
     * @param headImgUrl
     * @param roundSize
     * @param chatHeadIcon
     */
    public static void loadHeadImage(String headImgUrl, int roundSize, ImageView chatHeadIcon) {
        // roundSize is in dp and is converted to pixels here, whereas loadRoundImage takes pixels
        // directly.
        onlineHeadBuilderDefault.displayer(new RoundedBitmapDisplayer(ScreenUtil.dip2px(roundSize)));
        imageLoader.displayImage(headImgUrl, chatHeadIcon, onlineHeadBuilderDefault.build());
    }
}
