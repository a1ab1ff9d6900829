package com.talvavia.snake.helper.init;

import android.util.Log;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.image.ImageLoader;

/**
 * Start-up set-up run by StartActivity on a worker thread: the image loader that every screen
 * uses.
 */
public class InitHelper {

    public static void init() {
        ImageLoader.init(SkApplication.getInstance());
        Log.i("999", "------>InitHelper init");
    }
}
