/*
 * Shows the result of opening a chest in a reward dialog. The title and opened-chest icon come
 * from the chest type when the type info is usable; otherwise a plain chest title and the dialog's
 * default icon are used.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import android.content.Context;

import com.talvavia.snake.entity.ChestTypeInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.home.setting.giftbag.RewardDialog;
import com.talvavia.snake.module.net.handler.chest.open.OpenChestResult;

/**
 * 开箱结果：打开的宝箱和获得的奖励
 */
public class ChestRewardDialog {

    public static void show(Context context, OpenChestResult result, ChestTypeInfo typeInfo) {
        // isUseful decides both the title and whether setIcon is called.
        String title = typeInfo.isUseful() ? ChestTypeInfo.getBoxNameByType(typeInfo.chest_type) : "宝箱";
        RewardDialog dialog = new RewardDialog(context, title, result.rewards);
        if (typeInfo.isUseful()) {
            dialog.setIcon(ChestTypeInfo.getBoxOpenIconByType(typeInfo.chest_type));
        }
        DialogUtil.showDialog(context, dialog, 1);
    }
}
