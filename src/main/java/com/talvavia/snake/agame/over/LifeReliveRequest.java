/*
 * Uploads the result of a finished round through GameApi and, on success, applies the server's
 * returned values to local state before passing the entry on. The caller's listener is wrapped so
 * the local updates happen first. GameLogicUtil.onGameFinished runs on both success and failure,
 * after the listener.
 */
package com.talvavia.snake.agame.over;

import com.talvavia.snake.model.data.game.score.LifeScoreManager;
import com.talvavia.snake.model.data.game.score.RecordManager;
import com.talvavia.snake.model.entity.game.OffGameScoreInfoLife;
import com.talvavia.snake.module.game.logic.GameLogicUtil;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.net.GameApi;
import com.talvavia.snake.module.net.callback.LifeResultCallback;

public class LifeReliveRequest {
    /**
     * Passes each argument to uploadLifeResult in the order that call expects, which differs from
     * this method's parameter order; listener may be null.
     */
    public static void request(final int length,
                                               final int killCount,
                                               final int score,
                                               final int comboMax,
                                               final int comboExtra,
                                               final int appleReliveCount,
                                               final int adReliveCount,
                                               final int addGoldCoin,
                                               final int skinId,
                                               final int useHelmet,
                                               final int aliveTime,
                                               final int overType,
                                               final LifeResultCallback.LifeResultListener listener) {

        GameApi.uploadLifeResult(8, skinId, killCount, length,
                score, comboMax, comboExtra, appleReliveCount, adReliveCount,
                addGoldCoin, useHelmet, aliveTime, overType,
                new LifeResultCallback.LifeResultListener() {
                    @Override
                    public void onSuccess(OffGameScoreInfoLife entry) {
                        // Gold coins and the helmet count are set from the remaining values the
                        // server returns, not from local arithmetic.
                        LoginManager.updateGoldCoin(entry.remain_gold_coin);
                        // 20005 为头盔道具
                        LoginManager.updateCommodityCount(20005, entry.remain_helmet);
                        // The score and record are updated locally only on success, so a failed
                        // upload leaves both untouched.
                        LifeScoreManager.getInstance().addScore(score);
                        RecordManager.getInstance().updateRecord(score, 8);
                        // The listener receives the entry after local state has been updated, and
                        // onGameFinished runs after it.
                        if (listener != null) {
                            listener.onSuccess(entry);
                        }
                        GameLogicUtil.onGameFinished(8);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            // Failure forwards only the message and changes no local counts.
                            listener.onFailure(msg);
                        }
                        GameLogicUtil.onGameFinished(8);
                    }
                });
    }
}
