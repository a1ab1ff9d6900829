package com.talvavia.snake.helper.image;

import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows an image address with a local picture in its place while it loads, when it fails, or
 * when there is no address (the home screen's mode buttons).
 */
public class ImageLoader2 {

    public static void display(ImageView view, String url, int defRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defRes);
        } else {
            ImageLoader.loadWithPlaceholder(url, view, defRes, defRes);
        }
    }
}
