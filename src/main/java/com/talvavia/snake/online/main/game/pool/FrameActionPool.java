/*
 * Keeps a last-in-first-out stack of spare FrameActions under the class lock: obtain pops the
 * newest or makes one when the stack is empty, and recycle resets an action and pushes it back.
 * Lists from obtainList are new on each call and are not pooled.
 */
package com.talvavia.snake.online.main.game.pool;

import com.talvavia.snake.online.entity.game.FrameAction;

import java.util.ArrayList;

/**
 * Reuses the FrameAction objects of received frames (about 20 a second).
 */
public class FrameActionPool {
    private static final ArrayList<FrameAction> pool = new ArrayList<>();

    public static synchronized FrameAction obtain() {
        if (pool.isEmpty()) {
            return new FrameAction();
        }
        return pool.remove(pool.size() - 1);
    }

    public static ArrayList<FrameAction> obtainList() {
        return new ArrayList<>();
    }

    public static synchronized void recycle(FrameAction action) {
        action.recycle();
        pool.add(action);
    }
}
