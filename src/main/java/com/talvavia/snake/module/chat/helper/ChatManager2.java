package com.talvavia.snake.module.chat.helper;

/**
 * 聊天列表的刷新标记：从盖在聊天页上的页面返回时，好友会话列表需要刷新
 */
public class ChatManager2 {

    private static ChatManager2 instance;
    private boolean needRefresh;

    public static synchronized ChatManager2 getInstance() {
        if (instance == null) {
            instance = new ChatManager2();
        }
        return instance;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * 读取并清除刷新标记
     */
    public boolean consumeNeedRefresh() {
        boolean result = needRefresh;
        needRefresh = false;
        return result;
    }
}
