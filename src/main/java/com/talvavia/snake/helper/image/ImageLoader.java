package com.talvavia.snake.helper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talvavia.snake.module.net.HttpClient;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import java.io.InputStream;

/**
 * The app's image loading, over Universal Image Loader: URLs (http, file://, assets://) and
 * drawable resources into ImageViews, with memory and disk caches.
 */
public class ImageLoader {
    public static DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false);

    public interface LoadCallback {
        void onSuccess();

        void onFail();
    }

    public interface ImageLoadListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /**
     * Sets UIL up once; launch's InitHelper and SkApplication call it.
     */
    public static synchronized void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = uil();
        if (loader.isInited()) return;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(displayOptions.build())
                .imageDownloader(new Downloader(context.getApplicationContext()))
                .threadPoolSize(3)
                .build();
        loader.init(config);
    }

    private static com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public static void load(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            uil().cancelDisplayTask(view);
            view.setImageDrawable(null);
            return;
        }
        uil().displayImage(url, view);
    }

    public static void load(int resId, ImageView view) {
        view.setImageResource(resId);
    }

    public static void load(String url, ImageView view, final LoadCallback callback) {
        if (view instanceof GifImageView) {
            loadGif(url, (GifImageView) view, callback);
            return;
        }
        uil().displayImage(url, view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callback != null) callback.onFail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * A GifImageView plays the file itself: UIL fetches it into its disk cache and GifDrawable
     * decodes it (its decoder is native code).
     */
    private static void loadGif(String url, final GifImageView view, final LoadCallback callback) {
        uil().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                if (callback != null) callback.onFail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                try {
                    view.setImageDrawable(new GifDrawable(uil().getDiskCache().get(imageUri)));
                } catch (IOException e) {
                    if (callback != null) callback.onFail();
                    return;
                }
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public static void load(String url, final ImageLoadListener listener) {
        uil().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onFail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(loadedImage);
                }
            }
        });
    }

    public static void display(String url, ImageView view) {
        load(url, view);
    }

    public static void displayImage(String url, ImageView view) {
        load(url, view);
    }

    public static void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public static void loadUrl(String url, ImageView view) {
        load(url, view);
    }

    public static void loadResource(int resId, ImageView view) {
        load(resId, view);
    }

    public static void loadAvatar(String uid, String url, ImageView view) {
        load(url, view);
    }

    public static void loadImage(String url, ImageLoadingListener listener) {
        uil().loadImage(url, listener);
    }

    public static void loadWithListener(String url, ImageLoadingListener listener) {
        uil().loadImage(url, listener);
    }

    public static void loadHeadImage(String uid, String url, ImageLoadingListener listener) {
        uil().loadImage(url, listener);
    }

    /**
     * Shows placeholderRes while loading and when the URL fails or is empty; failRes, when not 0,
     * replaces it on failure.
     */
    public static void loadWithPlaceholder(String url, ImageView view, int placeholderRes, int failRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(displayOptions.build())
                .showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                .showImageOnFail(failRes != 0 ? failRes : placeholderRes).build();
        uil().displayImage(url, view, options);
    }

    /**
     * Shows an image address with a local picture in its place while it loads, when it fails, or
     * when there is no address (the home screen's mode buttons).
     */
    public static void display(ImageView view, String url, int defRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defRes);
        } else {
            loadWithPlaceholder(url, view, defRes, defRes);
        }
    }

    /**
     * UIL's downloader; with a base URL set, http URLs go to that server (see HttpClient.resolve).
     */
    static class Downloader extends BaseImageDownloader {
        Downloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            return super.getStreamFromNetwork(HttpClient.resolve(imageUri), extra);
        }
    }
}
