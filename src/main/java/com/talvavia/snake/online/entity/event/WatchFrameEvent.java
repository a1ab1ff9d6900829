/*
 * Bundles a state code, a list of FrameAction frames and an integer maxNo.
 */
package com.talvavia.snake.online.entity.event;

import com.talvavia.snake.online.entity.game.FrameAction;

import java.util.ArrayList;

public class WatchFrameEvent {
    public int state;
    public ArrayList<FrameAction> frames;
    public int maxNo;
}
