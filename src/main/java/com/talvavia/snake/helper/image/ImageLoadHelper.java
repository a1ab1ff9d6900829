package com.talvavia.snake.helper.image;

import android.widget.ImageView;

/**
 * Shows a bundled image, clearing any image loaded into the view before.
 */
public class ImageLoadHelper {

    public static void display(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }
}
