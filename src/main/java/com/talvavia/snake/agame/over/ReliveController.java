/*
 * Handles reviving through a rewarded ad. canRelive checks that relives remain and an ad is ready,
 * and showReliveAd plays the ad. On success the view is told, the game logic is notified and the
 * reward is reported to the server, whose reply then sets the stored count of remaining ad
 * relives.
 */
package com.talvavia.snake.agame.over;

import android.content.Context;

import com.talvavia.ad.callback.AdCallback;
import com.talvavia.snake.agame.game.widget.AGameReliveView;
import com.talvavia.snake.lib.util.common.AppUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.ad.AdManager;
import com.talvavia.snake.module.game.logic.GameLogicUtil;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.net.ad.AdRewardApi;
import com.talvavia.snake.module.net.callback.base.reward.RewardListener;

public class ReliveController {
    private AGameReliveView reliveView;
    private Context context;

    public ReliveController(AGameReliveView reliveView) {
        this.reliveView = reliveView;
        context = reliveView.getContext();
    }

    /**
     * The same position 3 is used here and in canRelive, so readiness is checked for the ad that
     * would be shown.
     */
    public void showReliveAd() {
        AdManager.showRewardAd(AppUtil.getPackageName(context), 3,
                1, new AdCallback() {
                    @Override
                    public void onSuccess(String adPosNo) {
                        reliveView.onAdReliveSuccess();
                        GameLogicUtil.onRelive(8, 3);
                        // The upload starts after the view has already been revived, so the relive
                        // does not wait on the network.
                        uploadRelive(adPosNo);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        onReliveFailed(errMsg);
                    }
                }, true);
    }

    public boolean canRelive() {
        final int freeTimes = LoginManager.getAdReliveTimes();
        // Zero or negative remaining times rule out a relive without querying the ad manager.
        if (freeTimes <= 0) return false;
        final String packageName = AppUtil.getPackageName(context);
        final int pos = 3;
        return AdManager.isRewardAdReady(packageName, pos);
    }

    private void uploadRelive(String adPosNo) {
        AdRewardApi.uploadAdReward(1, adPosNo, new RewardListener() {
            @Override
            public void onSuccess(int remainTimes) {
                LoginManager.updateAdReliveTimes(remainTimes);
            }

            // On failure nothing changes, so the stored count keeps its earlier value.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Also reached from the ad callback's failure path; it resets the relive view and shows errMsg
     * as a toast.
     */
    public void onReliveFailed(String errMsg) {
        reliveView.onAdReliveFail();
        ToastUtil.show(errMsg);
    }
}
