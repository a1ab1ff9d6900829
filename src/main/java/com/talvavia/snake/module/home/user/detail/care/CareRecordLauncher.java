/*
 * Opens a four-column gift grid for uid, filled from the profile cached in RankUserManager, with
 * no request of its own.
 */
package com.talvavia.snake.module.home.user.detail.care;

import android.content.Context;

import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.home.rank.RankUserManager;

/**
 * All gifts a player received, from the page data already loaded.
 */
public class CareRecordLauncher {

    public static void launch(Context context, String uid) {
        GiftRecordAdapter adapter = new GiftRecordAdapter();
        UserScoreInfo info = RankUserManager.getInstance().getCache(uid);
        // With no cached profile the adapter stays empty and the dialog shows its empty text.
        if (info != null) {
            adapter.setGifts(info.socialInfo.giftInfos);
        }
        DialogUtil.showDialog(context, new CareListDialog(context, "收到的礼物", adapter, 4), 1);
    }
}
