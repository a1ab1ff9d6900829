package com.talvavia.snake.module.net.handler.picture.callback;

import com.talvavia.snake.entity.PictureInfo;

import java.util.ArrayList;

/**
 * Answer of a picture wall change: the wall as it is now.
 */
public interface PictureDeleteCallback {
    void onSuccess(ArrayList<PictureInfo> result);

    void onFail(String message);
}
