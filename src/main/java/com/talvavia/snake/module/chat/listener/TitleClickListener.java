/*
 * Callbacks for the chat room title bar; implementers define each action.
 */
package com.talvavia.snake.module.chat.listener;

/**
 * 聊天室标题栏的点击
 */
public interface TitleClickListener {
    void onTabClick(int tab);

    void onShowBroadcastTitle();

    void onBroadcastGuideClick();

    void onSettingClick();
}
