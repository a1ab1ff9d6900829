package com.talvavia.snake.module.event;

import com.talvavia.snake.entity.PictureInfo;

import java.util.ArrayList;

/**
 * A picture joined the player's picture wall: the wall as it is now.
 */
public class PictureUploadEvent {
    public ArrayList<PictureInfo> pictureInfos;

    public PictureUploadEvent(ArrayList<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }
}
