package com.talvavia.snake.online.main.game.dispatch;

import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.online.entity.game.RobCoinUser;

import java.util.ArrayList;

/**
 * Match-room pushes that concern the running game: the rob-coin players' coins and the relay's
 * answer to a revive.
 */
public class MatchRoomController {
    // 夺宝模式中各玩家的金币，最后一次推送
    public static ArrayList<RobCoinUser> robCoinUsers = new ArrayList<>();

    public static void updateRobCoin(ArrayList<RobCoinUser> list) {
        robCoinUsers = list;
    }

    /**
     * A refused revive is told to the player; on success the revive arrives in a later frame.
     */
    public static void onRevival(int code, String desc) {
        Log.i("999", "------->MatchRoomController onRevival code=" + code);
        if (code != 200 && !TextUtils.isEmpty(desc)) {
            ToastUtil.show(desc);
        }
    }
}
