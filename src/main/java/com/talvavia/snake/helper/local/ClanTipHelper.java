package com.talvavia.snake.helper.local;

import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.data.clan.ClanMessageManager;

/**
 * The clan entry's red-dot reasons kept on this device: unread clan chat, join applications
 * waiting for a captain or vice captain, a clan notice not yet read.
 */
public class ClanTipHelper {
    public static final String KEY_APPLY_COUNT = "clan_apply_count";
    public static final String KEY_NOTICE_NEW = "clan_notice_new";

    public static boolean hasUnreadMessage() {
        return ClanMessageManager.getInstance().getUnreadCount() > 0;
    }

    public static boolean hasPendingApply(int role) {
        boolean canApprove = role == ClanInfo.ROLE_CAPTAIN || role == ClanInfo.ROLE_VICE_CAPTAIN;
        return canApprove && PrefManager.getInstance().getInt(KEY_APPLY_COUNT, 0) > 0;
    }

    public static boolean hasNewNotice() {
        return PrefManager.getInstance().getBoolean(KEY_NOTICE_NEW, false);
    }
}
