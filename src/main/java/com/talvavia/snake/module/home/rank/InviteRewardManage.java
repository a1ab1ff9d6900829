/*
 * Claims the invite reward for a named inviter by sending the nickname to invite/reward. On
 * success it stores the returned coins, shows a toast and then passes the result on.
 */
package com.talvavia.snake.module.home.rank;

import android.content.Context;

import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.InviteRewardHandler;

import java.util.HashMap;

/**
 * The new player's invite reward: naming the friend who invited them pays both.
 */
public class InviteRewardManage {

    public static void getInviteReward(String nickname, Context context, final InviteRewardHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        ApiClient.request("invite/reward", params, new InviteRewardHandler(new InviteRewardHandler.Callback() {
            @Override
            public void onSuccess(int coin, int state) {
                // The coin update happens before the caller's onSuccess runs.
                LoginHelper.setCoin(coin);
                ToastUtil.show("领取成功");
                callback.onSuccess(coin, state);
            }

            @Override
            public void onFailure(String msg) {
                // A failure skips the coin update and the toast; it only forwards the message.
                callback.onFailure(msg);
            }
        }));
    }
}
