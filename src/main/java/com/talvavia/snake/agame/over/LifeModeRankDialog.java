/*
 * Builds the end-of-round result dialog, which shows a score, a gold-coin amount and one of two
 * error variants, and then hands it to DialogBuilder. The static show and showWithRetry both go
 * through showInternal. showInternal constructs the view, fills it through bindResult and wires
 * all three buttons before the dialog is displayed. The isSysError flag chosen by the entry point
 * decides which buttons are visible: a single confirm button, or a cancel and retry pair. Every
 * button handler closes the dialog before it invokes the caller's listener.
 */
package com.talvavia.snake.agame.over;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.base.DialogBuilder;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.ui.SingleClickListener;

public class LifeModeRankDialog extends DialogContainerView {

    // 游戏结果
    private TextView scoreText;
    private TextView goldCoinText;

    /**
     * Message and hint lines whose texts bindResult picks according to the error variant.
     */
    private TextView errorMsgText;
    private TextView errorSolveText;
    private TextView sysErrorButton;

    private View netErrorLayout;
    private TextView netCancelButton;
    private TextView netTryAgainButton;

    public LifeModeRankDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view itself, so every findViewById below searches its
        // children; the lookups must come after the inflate or they would return null.
        inflate(getContext(), R.layout.life_mode_rank_dialog, this);

        scoreText = (TextView) findViewById(R.id.life_score_tv);
        goldCoinText = (TextView) findViewById(R.id.life_goldcoin_tv);

        errorMsgText = (TextView) findViewById(R.id.single_error_msg_tv);
        errorSolveText = (TextView) findViewById(R.id.single_error_solve_tv);
        sysErrorButton = (TextView) findViewById(R.id.single_sys_error_bt);

        netErrorLayout = findViewById(R.id.single_net_error_lay);
        netCancelButton = (TextView) findViewById(R.id.single_net_cancel_bt);
        netTryAgainButton = (TextView) findViewById(R.id.single_net_again_bt);
    }

    /**
     * Writes the numbers as decimal text, so a score of 1250 shows as "1250", and switches between
     * the two variants. With isSysError set, the hint is emptied, the confirm button is shown and
     * the net layout is hidden; otherwise it is the reverse.
     */
    private void bindResult(int score, int goldCoin, boolean isSysError) {
        // 显示成绩
        scoreText.setText(String.valueOf(score));
        goldCoinText.setText(String.valueOf(goldCoin));

        // 错误提示
        errorMsgText.setText(isSysError ?
                "\u554a\u54e6\uff0c\u7cfb\u7edf\u68c0\u6d4b\u5230\u5f02\u5e38\uff0c\u6210\u7ee9\u4e0a\u4f20\u5931\u8d25..." :
                "\u554a\u54e6\uff0c\u7531\u4e8e\u7f51\u7edc\u95ee\u9898\uff0c\u6210\u7ee9\u4e0a\u4f20\u5931\u8d25...");
        // The system-error variant sets the hint to an empty string, so only the message line
        // carries text.
        errorSolveText.setText(isSysError ?
                "" :
                "(\u8bf7\u68c0\u67e5\u7f51\u7edc\u91cd\u8bd5\u4e00\u4e0b\u5427\uff01)");

        // 系统错误：确定
        sysErrorButton.setVisibility(isSysError ? View.VISIBLE : View.GONE);

        // 网络提示：取消，重试
        netErrorLayout.setVisibility(isSysError ? View.GONE : View.VISIBLE);
    }


    /**
     * Wraps the caller's listener so a tap first closes the dialog and then forwards the view; a
     * null listener still gets a handler that only closes the dialog.
     */
    private void setOnNetTryAgainBtClickListener(final SingleClickListener listener) {
        netTryAgainButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                close();
                if (listener != null) {
                    listener.onClicked(v);
                }
            }
        });
    }

    /**
     * Same close-then-forward wrapping as above, for the cancel button of the network variant.
     */
    private void setOnNetCancelBtClickListener(final SingleClickListener listener) {
        netCancelButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                close();
                if (listener != null) {
                    listener.onClicked(v);
                }
            }
        });
    }

    /**
     * Same wrapping for the confirm button of the system-error variant.
     */
    private void setOnSysCancelBtClickListener(final SingleClickListener listener) {
        sysErrorButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                close();
                if (listener != null) {
                    listener.onClicked(v);
                }
            }
        });
    }

    /**
     * System-error entry point: only the confirm listener is given, so the retry and cancel
     * buttons receive handlers that only close.
     */
    public static void show(Context context, int score, int goldCoin, SingleClickListener listener) {
        showInternal(context, score, goldCoin, true, listener, null, null);
    }

    /**
     * Network-error entry point: the confirm listener is null, and the cancel and retry listeners
     * are wired to the visible pair.
     */
    public static void showWithRetry(Context context,
                                     int score,
                                     int goldCoin,
                                     SingleClickListener cancelListener,
                                     SingleClickListener retryListener) {
        showInternal(context, score, goldCoin, false, null, cancelListener, retryListener);
    }

    private static void showInternal(Context context,
                                     int score,
                                     int goldCoin,
                                     boolean isSysError,
                                     SingleClickListener listener,
                                     SingleClickListener cancelListener,
                                     SingleClickListener retryListener) {

        LifeModeRankDialog dialog = new LifeModeRankDialog(context);
        dialog.bindResult(score, goldCoin, isSysError);

        dialog.setOnSysCancelBtClickListener(listener);
        dialog.setOnNetTryAgainBtClickListener(retryListener);
        dialog.setOnNetCancelBtClickListener(cancelListener);

        // The builder is told the dialog is not cancelable and is not cancelled on an outside
        // touch, which leaves the buttons' close() calls as the way this class dismisses it.
        DialogBuilder.newBuilder()
                .setContentView(dialog)
                .setType(1)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }
}
