package com.talvavia.snake.module.chat.ui;

import android.content.Context;
import android.graphics.Rect;

import com.talvavia.snake.base.ViewLifecycle;
import com.talvavia.snake.helper.chat.ChatRoomState;
import com.talvavia.snake.model.event.ReturnChatEvent;
import com.talvavia.snake.model.manager.chat.store.WorldChatStore;
import com.talvavia.snake.module.chat.helper.VoicePlayManager;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页跳转层里的聊天页（广播、世界、好友、战队），即 ChatContainerView 放进 MainJumpView 的页面栈。
 * 关闭时由 MainJumpView 把它从栈里移除。
 */
public class ChatView extends ChatContainerView implements ViewLifecycle {

    public ChatView(Context context) {
        super(context);
    }

    /**
     * 入栈后滑入，并刷新入口页签
     */
    public void onEnter() {
        ChatRoomState.enterTab = getCurrentItem();
        onFragmentEnter(null);
    }

    /**
     * 快捷聊天入口：停在广播页
     */
    public void enterQuickChat() {
        setBroadcastTitleView();
    }

    /**
     * 软键盘弹起时把聊天内容顶到键盘上方
     */
    public void updateRect(Rect keyboardRect) {
        setPadding(0, 0, 0, keyboardRect == null ? 0 : keyboardRect.height());
    }

    public void pauseChat() {
        WorldChatStore.getInstance().setActive(false);
        VoicePlayManager.getInstance().stop();
    }

    @Override
    public void close() {
        FriendListRefreshEvent event = new FriendListRefreshEvent();
        event.view = this;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onViewShow() {
    }

    @Override
    public void onViewHide() {
        pauseChat();
    }

    @Override
    public void onViewPause() {
        pauseChat();
    }

    @Override
    public void onViewResume() {
        EventBus.getDefault().post(new ReturnChatEvent());
    }
}
