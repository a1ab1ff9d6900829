/*
 * Picks chat bubble backgrounds by sender alone: the player's own messages get the self bubble
 * drawable and others get the friend bubble.
 */
package com.talvavia.snake.model.manager.article.bubble;

import android.view.View;

import com.talvavia.snake.R;

/**
 * 聊天气泡外观。没有配置装扮气泡（id 0）时用默认气泡，颜色返回空串由调用方取默认色
 */
public class BubbleManager {

    private static BubbleManager instance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized BubbleManager getInstance() {
        if (instance == null) {
            instance = new BubbleManager();
        }
        return instance;
    }

    public String getBubbleColor(int bubbleId, boolean self, boolean highlight) {
        return "";
    }

    public void setBubbleBackground(View view, int bubbleId, boolean self) {
        view.setBackgroundResource(self ? R.drawable.chat_self_bubble_bg : R.drawable.chat_friend_bubble_bg);
    }
}
