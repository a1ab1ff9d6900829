/*
 * Polls the server for an order's rewards after purchase, retrying up to five times 1.5 seconds
 * apart. When the server reports the order finished, the item's diamonds are added to the local
 * balance once per order and the user profile is refetched, before the caller gets the rewards.
 * Change events are posted when that refetch succeeds. If every attempt is unfinished, the caller
 * gets onNotFinished.
 */
package com.talvavia.snake.module.pay.order;

import android.os.Handler;

import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.model.event.DiamondChangedEvent;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.api.UserInfoRequest;
import com.talvavia.snake.module.login.LoginCallback;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.pay.callback.RewardCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ApplePayVerifier {


    public static void verify(final AppleInfo appleInfo, final String orderId, final RewardCallback callback) {
        verifyWithRetry(appleInfo, orderId, 1, callback);
    }

    private static void verifyWithRetry(final AppleInfo appleInfo, final String orderId, final int verifyTime, final RewardCallback callback) {

        // Attempts are numbered 1 to 5, and the sixth call gives up. Trace: attempt 1 is not
        // finished, wait 1500 ms, attempt 2, and so on; attempt 5 is not finished, wait 1500 ms,
        // then call 6 reports onNotFinished, at least 7.5 s after the first request.
        if (verifyTime > 5) {
            if (callback != null) {
                callback.onNotFinished();
            }
            onVerifyFail(orderId);
            return;
        }
        // 等着服务器通知结果
        PayRequests.fetchRewards(orderId, new RewardCallback() {
            @Override
            public void onRewardReceived(ArrayList<RewardInfo> reward) {
                // Diamonds are credited before the caller's onRewardReceived runs.
                addDiamonds(appleInfo, orderId);
                if (callback != null) {
                    callback.onRewardReceived(reward);
                }
            }

            @Override
            public void onNotFinished() {
                // new Handler() binds to the Looper of the thread that delivers onNotFinished, so
                // that thread must have one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyWithRetry(appleInfo, orderId, verifyTime + 1, callback);
                    }
                }, 1500);
            }
        });

    }

    private static void onVerifyFail(String msg) {
        // TODO: 后续检测验证
    }

    /**
     * Only the last credited order is remembered: orders A then A credit once, but A, B, A credit
     * A twice.
     */
    private static String lastOrderId = "";
    private static void addDiamonds(final AppleInfo appleInfo, final String orderId) {

        if (!lastOrderId.equals(orderId)) {

            lastOrderId = orderId;

            LoginManager.setDiamond(LoginManager.getDiamond() + appleInfo.diamond);

            UserInfoRequest.fetch(new LoginCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // Events are posted only after the profile refresh succeeds; on failure the
                    // local diamond update stands and no event is sent.
                    EventBus.getDefault().post(new UserChangeEvent());
                    EventBus.getDefault().post(new DiamondChangedEvent());
                }

                @Override
                public void onFail(String context) {

                }
            });

        }

    }

}
