package com.talvavia.snake.module.chat.manager;

import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.module.user.UserManager;

/**
 * 聊天角标里除私聊、战队外的部分：陌生人（粉丝）消息。未折叠粉丝消息时算必显红点，
 * 折叠时算可选红点（只在打开粉丝消息通知时计入）。
 */
public class RedDotManager {

    private static RedDotManager instance;

    public static synchronized RedDotManager getInstance() {
        if (instance == null) {
            instance = new RedDotManager();
        }
        return instance;
    }

    private int fansUnread() {
        return ConversationStore.getInstance().getUnreadCount(ConversationStore.FANS);
    }

    private boolean folded() {
        return UserManager.getUserInfo().gameSettingInfo.isFansInformationFold();
    }

    public int getRedDotCount() {
        return folded() ? 0 : fansUnread();
    }

    public int getOptionalRedDotCount() {
        return folded() ? fansUnread() : 0;
    }
}
