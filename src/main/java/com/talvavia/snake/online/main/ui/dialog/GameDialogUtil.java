/*
 * Shows and hides the modal dialogs of an online match: matchmaking, revive, game and team
 * results, resume failure, auto-reconnect and reconnect timeout, all built on the Context given at
 * construction. Each dialog kind keeps its Dialog in a field. A show call builds a new dialog only
 * when that field is empty or not showing, and most hide calls dismiss and clear the field so the
 * next show rebuilds it; the revive dialog is kept and reused instead. Button handlers send
 * requests through GameConnect and close their dialog when the write succeeds, and some cast the
 * Context to OGameActivity to return home, so it must be one. The revive dialog also owns a timer
 * that removes the player from the room if no revive happens in time.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.CloseListener;
import com.talvavia.snake.helper.dialog.InnerDialogUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.controller.entity.TeamInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.ui.match.MatchingView;
import com.talvavia.snake.online.main.ui.team.OTeamOverViewNew;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GameDialogUtil {
    /**
     * Used as the dialog context and, in button handlers, cast to OGameActivity to return home.
     */
    private Context mContext;

    public GameDialogUtil(Context context){
        this.mContext = context;
    }

    //匹配中
    private Dialog matchingDialog;
    private MatchingView matchingView;
    public void showMatchingDialog(){
        // Only the null check guards this, so a second call during matching does nothing until
        // hideMatchingDialog clears the field.
        if(matchingDialog == null){
            matchingDialog = new Dialog(mContext, R.style.dialog_online_game);
            matchingView = new MatchingView(mContext);
            matchingView.refresh();
            matchingView.registerOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    hideMatchingDialog();
                }
            });
            matchingDialog.setContentView(matchingView);
            matchingDialog.setCanceledOnTouchOutside(false);
            matchingDialog.setCancelable(false);
            matchingDialog.show();
        }
    }
    //复活界面
    private Dialog reliveDialog;//复活dialog
    private ReliveDialogView reliveDialogView;
    public void showReliveDialog(final OSnakeInfo snakeSelf, String killerName, final int lastLength){
        // A visible resume-failure dialog takes precedence, and no revive prompt is opened over
        // it.
        if (bindRelayFailDialog != null && bindRelayFailDialog.isShowing()) {
            return;
        }

        // The dialog and view are created once and reused across deaths; hideReliveDialog
        // dismisses without clearing them.
        if(reliveDialog == null){
            reliveDialog = new Dialog(mContext, R.style.dialog_online_game);
            reliveDialogView = new ReliveDialogView(mContext);
        }
        // Runs on every call, so an already open dialog still shows the latest killer and length.
        reliveDialogView.refresh(killerName, lastLength, reliveDialog);
        // The listener, timer and show happen only when opening. While the dialog stays open,
        // later calls change only the text, and the click handler keeps the snake and length from
        // the call that opened it. Nothing opens while the game is resuming.
        if(!reliveDialog.isShowing() && !GameStatus.isResuming()){
            reliveDialog.setContentView(reliveDialogView);
            reliveDialog.setCanceledOnTouchOutside(false);
            reliveDialog.setCancelable(false);
            reliveDialogView.reliveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any user state other than 2 just closes the prompt. In state 2, a snake
                    // whose uid differs from the logged-in user leads to a rejoin request;
                    // otherwise a revive request is sent.
                    if(GameStatus.user_state != 2){

                        hideReliveDialog();

                    }else if(snakeSelf != null && ! LoginHelper.getUid().equals(snakeSelf.uid)){
                        //----断开重连时当前蛇不是自己, 重新加入游戏--------
                        GameConnect.getInstance().re_rq_join_game(new WriteCallback() {
                            @Override
                            public void onWriteFailed() {
                                ToastUtil.show("请求失败");
                            }

                            @Override
                            public void onWriteSuccess() {
                                hideReliveDialog();
                            }
                        });

                    } else {
                        // 选择长度
                        int optionLength = OGameConfig.len_default;
                        // The revive length starts at the default and adds a share of the length
                        // above the scope, capped at the maximum. With default 10, scope 100, rate
                        // 0.2 and max 50, a last length of 200 gives 10 + 100 * 0.2 = 30, and 400
                        // gives 70, capped to 50. The int cast truncates.
                        if(lastLength > OGameConfig.ol_snake_revival_length_scope){
                            optionLength = (int)(OGameConfig.len_default + (lastLength - OGameConfig.ol_snake_revival_length_scope) * OGameConfig.ol_snake_revival_length_rate);
                            if(optionLength > OGameConfig.ol_snake_revival_length_max_length){
                                optionLength = OGameConfig.ol_snake_revival_length_max_length;
                            }
                        }
                        // 进行复活请求
                        GameConnect.getInstance().re_rq_revival(optionLength, new WriteCallback() {
                            @Override
                            public void onWriteFailed() {
                                ToastUtil.show("请求失败");
                            }
                            @Override
                            public void onWriteSuccess() {
                                hideReliveDialog();
                            }
                        });
                    }
                }
            });

            // Cancels any timer left from an earlier opening so only one kick countdown runs.
            closeReviveTimer();
            reliveDialog.show();
            timer = new Timer();
            // java.util.Timer runs this on its own background thread, not the UI thread, after the
            // configured seconds unless the dialog is dismissed first.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    GameConnect.getInstance().rq_exitGame(null);
                    GameCenter.onGameResumeOver("长时间未复活，您已被移出房间。");
                }
            }, OGameConfig.ol_revive_kick_time_seconds * 1000);
            // 监听弹窗销毁
            reliveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, whether by a successful request or by hideReliveDialog, stops
                    // the kick countdown.
                    closeReviveTimer();
                }
            });
        }
    }
    private Timer timer;
    private void closeReviveTimer(){
        // Errors while cancelling are printed and swallowed, and the field is cleared only when
        // cancel returns normally.
        try {
            if(timer != null){
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //游戏结束界面
    private Dialog gameOverDialog;//游戏结束dialog
    public void showGameOverDialog(final OSnakeInfo[] result){
        // Result screens first close any revive or failure prompt.
        hideReliveDialog();
        hideBindRelayFailDialog();
        // A fresh dialog and view are built for each result while none is showing; a call while a
        // result dialog is visible is ignored, even with new data.
        if(gameOverDialog == null || (!gameOverDialog.isShowing())){
            gameOverDialog = new Dialog(mContext, R.style.dialog_online_game);
            OGameOverView gameOverView = new OGameOverView(mContext);
            gameOverView.update(result);
            gameOverView.registerOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    gameOverDialog.dismiss();
                }
            });
            gameOverDialog.setContentView(gameOverView);
            gameOverDialog.setCanceledOnTouchOutside(false);
            gameOverDialog.setCancelable(false);
            gameOverDialog.show();
        }
    }

    //组队结束界面
    private Dialog teamOverDialog;//组队结束dialog
    public void showTeamOverDialog(final ArrayList<TeamInfo> result){
        hideReliveDialog();
        hideBindRelayFailDialog();
        // Same rules as the game-over dialog, applied to team results.
        if(teamOverDialog == null || (!teamOverDialog.isShowing())){
            teamOverDialog = new Dialog(mContext, R.style.dialog_online_game);
            OTeamOverViewNew teamOverView = new OTeamOverViewNew(mContext);
            teamOverView.refresh(result);
            teamOverView.registerOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    teamOverDialog.dismiss();
                }
            });
            teamOverDialog.setContentView(teamOverView);
            teamOverDialog.setCanceledOnTouchOutside(false);
            teamOverDialog.setCancelable(false);
            teamOverDialog.show();
        }
    }

    //游戏数据加载失败弹窗
    private Dialog bindRelayFailDialog;
    public void showGameResumeOverDialog(String msg){
        // Each call builds a new dialog and overwrites the field without dismissing a previous
        // one.
        bindRelayFailDialog = InnerDialogUtil.showSingleBtTip(mContext, "提示", msg, "返回首页", false, new InnerDialogUtil.DialogCallback() {
            @Override
            public void onClickSure() {
                // Clearing the field on either button lets showReliveDialog open again.
                bindRelayFailDialog = null;
                ((OGameActivity)mContext).onReturnHome();
            }

            @Override
            public void onClickCancel() {
                bindRelayFailDialog = null;
            }
        });
    }

    //自动重连界面
    private Dialog disconnectDialog;
    public void showDisconnectDialog(){
        // Recreated only when absent or hidden, so repeated disconnect events keep a single
        // dialog.
        if(disconnectDialog == null || (!disconnectDialog.isShowing())){
            disconnectDialog = new Dialog(mContext, R.style.dialog_online_game);
            OAutoReconnectView view = new OAutoReconnectView(mContext);
            disconnectDialog.setContentView(view);
            disconnectDialog.setCanceledOnTouchOutside(false);
            disconnectDialog.setCancelable(false);
            disconnectDialog.show();
        }
    }
    //断线超时
    private Dialog timeoutDialog;
    public void showTimeoutDialog(final int latestValidTurnNum){
        // The timeout view replaces the auto-reconnect view.
        hideDisconnectDialog();
        if(timeoutDialog == null || (!timeoutDialog.isShowing())){
            timeoutDialog = new Dialog(mContext, R.style.dialog_online_game);
            OTimeOutView view = new OTimeOutView(mContext);
            view.backTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back: close, tell the server the player is leaving, then go home.
                    hideTimeoutDialog();
                    GameConnect.getInstance().rq_exitGame(null);
                    ((OGameActivity)mContext).onReturnHome();
                }
            });
            view.reconnectBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reconnect: show the auto-reconnect dialog again, reset the loss counter and
                    // request history frames starting after the last valid turn; for example, turn
                    // 57 requests from 58.
                    hideTimeoutDialog();
                    showDisconnectDialog();
                    GameStatus.resetLosingCount();
                    //重置轮次, 请求下一帧
                    GameConnect.getInstance().re_rq_historyFrame(latestValidTurnNum + 1);
                }
            });
            timeoutDialog.setContentView(view);
            timeoutDialog.setCanceledOnTouchOutside(false);
            timeoutDialog.setCancelable(false);
            timeoutDialog.show();
        }
    }

    public void hideMatchingDialog(){
        // Stops matching before closing, and clears both fields so the next showMatchingDialog
        // builds a new view.
        if(matchingView != null){
            matchingView.stopMatch();
            matchingView = null;
        }
        if(matchingDialog != null){
            matchingDialog.dismiss();
            matchingDialog = null;
        }
    }
    public void hideReliveDialog(){
        // Keeps the dialog for reuse; its dismiss listener cancels the kick timer.
        if(reliveDialog != null){
            reliveDialog.dismiss();
        }
    }
    public void hideGameOverDialog(){
        if(gameOverDialog != null){
            gameOverDialog.dismiss();
            gameOverDialog = null;
        }
        if(teamOverDialog != null){
            teamOverDialog.dismiss();
            teamOverDialog = null;
        }
    }
    public void hideDisconnectDialog(){
        if(disconnectDialog != null){
            disconnectDialog.dismiss();
        }
        // Cleared even when already null, so the next show always builds a new dialog.
        disconnectDialog = null;
    }
    public void hideTimeoutDialog(){
        if(timeoutDialog != null){
            timeoutDialog.dismiss();
        }
        timeoutDialog = null;
    }



    public void hideBindRelayFailDialog(){
        try {
            // Only a visible dialog is dismissed and cleared; a hidden one keeps its reference.
            if (bindRelayFailDialog != null && bindRelayFailDialog.isShowing()) {
                bindRelayFailDialog.dismiss();
                bindRelayFailDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void hideAllDialog(){
        // Closes every dialog kind, and dismissing the revive dialog also stops its timer.
        hideGameOverDialog();
        hideBindRelayFailDialog();
        hideDisconnectDialog();
        hideMatchingDialog();
        hideReliveDialog();
        hideTimeoutDialog();
    }
}
