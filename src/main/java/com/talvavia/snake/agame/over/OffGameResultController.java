/*
 * Drives the end-of-round flow. It uploads the result and shows a retry dialog if the upload
 * fails; on success it shows the result screen and an ad in a timed order, then offers a relive
 * pack. showGameOver builds a local entry from the round's numbers, calls LifeReliveRequest and
 * routes the reply through dispatch. handleLifeResult and the delayed ResultRunnable share the
 * adPending field, which sets the delay before onAdResult runs. The retry button re-enters
 * showGameOver with the same values, so each attempt gets its own progress dialog and listener.
 */
package com.talvavia.snake.agame.over;

import android.view.View;

import com.talvavia.snake.agame.game.AGameView;
import com.talvavia.snake.lib.util.common.AppUtil;
import com.talvavia.snake.lib.util.handler.HandlerUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.model.data.game.score.RecordManager;
import com.talvavia.snake.model.entity.game.OffGameScoreInfoLife;
import com.talvavia.snake.module.ad.AdConfig;
import com.talvavia.snake.module.ad.AdManager;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.net.callback.LifeResultCallback;

public class OffGameResultController {
    private AGameView gameView;

    /**
     * Written by handleLifeResult and onAdResult; handleLifeResult reads it to choose the delay
     * for the posted task.
     */
    private boolean adPending;

    public OffGameResultController(AGameView gameView) {
        this.gameView = gameView;
    }

    public void showGameOver(final int length,
                             final int killCount,
                             final int score,
                             final int comboMax,
                             final int comboExtra,
                             final int addGoldCoin,
                             final int skinId,
                             final int useHelmet,
                             final int aliveTime,
                             final int appleReliveCount,
                             final int adReliveCount,
                             final boolean canRelive,
                             final boolean needProgressDialog) {
        // 进度
        final LoadingDialog progress;
        // The loading dialog is optional; progress stays null when it is not requested, and both
        // reply paths check for that before dismissing.
        if (needProgressDialog) {
            progress = new LoadingDialog();
            progress.show(gameView.getContext(), null, true);
        } else {
            progress = null;
        }

        // 结算数据
        final OffGameScoreInfoLife entry = new OffGameScoreInfoLife();
        entry.add_gold_coin = addGoldCoin;
        // Local estimate used if the upload fails: helmets held minus helmets used, so 3 held and
        // 1 used gives 2.
        entry.remain_helmet = LoginManager.getCommodityCount(20005) - useHelmet;
        // Likewise the gold after the round, so 100 held plus 15 earned gives 115.
        entry.remain_gold_coin = LoginManager.getGoldCoin() + addGoldCoin;
        entry.limit_text = null;
        entry.score = score;
        entry.killCount = killCount;
        entry.length = length;
        entry.skinId = skinId;
        entry.useHelmet = useHelmet;
        entry.comboMax = comboMax;
        entry.comboExtra = comboExtra;
        entry.aliveTime = aliveTime;
        entry.appleReliveCount = appleReliveCount;
        entry.adReliveCount = adReliveCount;
        entry.canRelive = canRelive;
        entry.needProgressDialog = needProgressDialog;
        // Taken before the upload, so it compares against the record as it stood before the
        // success path in LifeReliveRequest updates the record with this score.
        final boolean newRecord = RecordManager.isNewRecord(score, 8);
        entry.isNewRecord = newRecord;

        // 网络数据
        LifeReliveRequest.request(length, killCount, score, comboMax, comboExtra,
                appleReliveCount, adReliveCount, addGoldCoin,
                skinId, useHelmet, aliveTime, 4,
                new LifeResultCallback.LifeResultListener() {

                    // Set only by onSuccess; dispatch reads it to tell a server reply apart from a
                    // failure.
                    boolean received = false;
                    boolean adWasPending = false;

                    @Override
                    public void onSuccess(OffGameScoreInfoLife entry) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        received = true;
                        // The server entry carries the balances, and the round's own figures and
                        // local flags are copied over it so the later screens see this round's
                        // values.
                        entry.score = score;
                        entry.killCount = killCount;
                        entry.length = length;
                        entry.skinId = skinId;
                        entry.useHelmet = useHelmet;
                        entry.comboMax = comboMax;
                        entry.comboExtra = comboExtra;
                        entry.aliveTime = aliveTime;
                        entry.canRelive = canRelive;
                        entry.needProgressDialog = needProgressDialog;
                        entry.isNewRecord = newRecord;
                        entry.appleReliveCount = appleReliveCount;
                        entry.adReliveCount = adReliveCount;
                        dispatch(entry);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        // On failure the locally built entry, with its estimated balances, is used
                        // instead.
                        dispatch(entry);
                    }

                    // With received false, which is the case after a failure, the retry dialog
                    // appears; after a success the result flow in handleLifeResult runs.
                    private void dispatch(OffGameScoreInfoLife entry) {
                        if (!received) {
                            showRankDialogWithRelive(entry);
                        } else if (adWasPending) {
                            showRankDialog(entry);
                        } else {
                            handleLifeResult(entry);
                        }
                    }
                });
    }

    /**
     * If the result ad is enabled, it tries the ad now and shows the result later from the posted
     * task. Otherwise it shows the result at once, sets adPending, and the posted task then tries
     * an ad after the delay. The relive offer is requested immediately and does not wait for the
     * posted task.
     */
    private void handleLifeResult(final OffGameScoreInfoLife entry) {
        boolean hasFreeAd = AdConfig.getInstance().isResultAdEnabled();
        if (hasFreeAd) {
            // 尝试展示广告
            String packageName = AppUtil.getPackageName(gameView.getContext());
            adPending = AdManager.tryShowAd(packageName);
        } else {
            gameView.showGameResult(entry);
            adPending = true;
        }
        // Example: the ad is enabled but tryShowAd returns false, so the task is posted with a
        // delay of 0 and the result shows on its first run.
        int time = AdConfig.getInstance().getResultDelay();
        HandlerUtil.postDelayed(ResultRunnable.create(this, hasFreeAd, entry), adPending ? time : 0L);   //延迟showResult

        showReliveOrder();
    }

    /*
        延迟任务回调
     */
    final void onAdResult(boolean hasFreeAd, final OffGameScoreInfoLife entry) {
        if (hasFreeAd) {
            gameView.showGameResult(entry);
        } else {
            // 再次尝试展示广告
            String packageName = AppUtil.getPackageName(gameView.getContext());
            adPending = AdManager.tryShowAd(packageName);
        }
    }

    /**
     * Delegates to ReliveOrderHelper, which decides whether a relive pack dialog is due today.
     */
    public void showReliveOrder() {
        ReliveOrderHelper.showReliveIfNeeded(gameView.getContext());
    }

    /**
     * 显示结算界面
     */
    private void showRankDialog(final OffGameScoreInfoLife entry) {
        // Confirming this dialog continues into the normal result flow with the same entry.
        LifeModeRankDialog.show(gameView.getContext(), entry.score, entry.add_gold_coin,
                new SingleClickListener() {
                    @Override
                    public void onClicked(View v) {
                        handleLifeResult(entry);
                    }
                });
    }

    /**
     * 显示网络重试结算界面
     */
    private void showRankDialogWithRelive(final OffGameScoreInfoLife entry) {
        // Cancel accepts the local entry and continues into the result flow. Retry uploads again
        // from the entry's values and passes add_gold_coin back as the earned amount.
        LifeModeRankDialog.showWithRetry(gameView.getContext(), entry.score, entry.add_gold_coin,
                new SingleClickListener() {
                    @Override
                    public void onClicked(View v) {
                        handleLifeResult(entry);
                    }
                },
                new SingleClickListener() {
                    @Override
                    public void onClicked(View v) {
                        showGameOver(entry.length, entry.killCount, entry.score,
                                entry.comboMax, entry.comboExtra, entry.add_gold_coin, entry.skinId,
                                entry.useHelmet, entry.aliveTime,
                                entry.appleReliveCount, entry.adReliveCount,
                                entry.canRelive, entry.needProgressDialog);
                    }
                });
    }
}
