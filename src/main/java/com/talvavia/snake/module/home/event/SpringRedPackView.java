/*
 * Shows the activity red-pack dialog. A closed pack pulses in a loop until the open button is
 * tapped. Opening calls RedPackApi; success plays a frame animation and then swaps to the opened
 * layout with the diamond count, and failures offer a retry dialog or close. The static show skips
 * creating a new dialog while an instance is attached, which the window attach and detach
 * callbacks track.
 */
package com.talvavia.snake.module.home.event;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.base.DialogBuilder;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.dialog.base.impl.DialogCallback;
import com.talvavia.snake.helper.dialog.ui.DoubleButtonDialog;
import com.talvavia.snake.helper.dialog.ui.callback.DoubleButtonCallback;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.model.manager.activity.RedPackApi;
import com.talvavia.snake.model.manager.config.AppConfigManager;
import com.talvavia.snake.model.entity.activity.SpringRedPackInfo;
import com.talvavia.snake.module.net.callback.CertifyCallbacks;

/**
 * Function: 活动红包 <br>
 */
public class SpringRedPackView extends DialogContainerView {

    /**
     * Shared by all instances: true from window attach to detach, and checked by show to avoid
     * stacking a second dialog.
     */
    private static boolean isShowing = false;

    private RelativeLayout closedLayout;
    private FrameLayout openedLayout;
    private ImageView openImage;
    private TextView appleText;
    private ImageView closeButton;
    private TextView descText;
    private TextView stateText;

    /**
     * Set as soon as opening starts, which stops the pulse loop from re-posting itself.
     */
    private boolean opened;

    private AnimatorSet animatorSet;

    public SpringRedPackView(Context context) {
        super(context);
        opened = false;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_active_red_pack_view, this);

        closedLayout = (RelativeLayout) findViewById(R.id.red_pack_no_open_lay);
        openImage = (ImageView) findViewById(R.id.red_packet_open_iv);

        openedLayout = (FrameLayout) findViewById(R.id.red_pack_opened_lay);
        appleText = (TextView) findViewById(R.id.red_pack_apple_tv);

        closeButton = (ImageView) findViewById(R.id.red_packet_close_iv);
        descText = (TextView) findViewById(R.id.red_pack_desc_tv);
        stateText = (TextView) findViewById(R.id.red_pack_state_tv);

        closeButton.setOnClickListener(this::onCloseClicked);

        showState(STATE_CLOSED);
        // The first pulse starts 500 ms after construction.
        postDelayed(animateRunnable, 500);

        openImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View view) {
                openRedPack();
            }
        });
    }

    private void onCloseClicked(View view) {
        close();
    }

    private void openRedPack() {
        // Set before the request, so the pulse loop ends even if the request fails; the retry
        // button of the network dialog calls this method again.
        opened = true;
        RedPackApi.open(new CertifyCallbacks.Callback<SpringRedPackInfo>() {
            @Override
            public void onSuccess(SpringRedPackInfo data, String message) {
                stopAnimation();
                playOpenAnimation();
                // For example, diamond 5 shows as "x5".
                appleText.setText(String.format("x%d",data.diamond));
                // Type 2 means today's pack was already collected, so the state text says so;
                // other types leave it unchanged.
                if (data.type == 2) {
                    stateText.setText("今天已经领取过红包哦～");
                }
            }

            @Override
            public void onFailure(int fromType, int errorCode) {
                // fromType 1 gets the network dialog with retry and give-up; any other source gets
                // the upload dialog, where both buttons close.
                if (fromType == 1) {
                    showNetworkError();
                } else {
                    showUploadError();
                }
            }

            @Override
            public void onError(String message) {
                showNetworkError();
            }
        });
    }

    private void showNetworkError() {
        DoubleButtonDialog.create(getContext())
                .setMessage("很抱歉，由于网络异常，木有成功拆开，请检查网络后再次尝试。")
                .setCancelText("放弃")
                .setSureText("重试")
                .setCallback(new DoubleButtonCallback() {
                    @Override
                    public void onClickSure() {
                        openRedPack();
                    }

                    @Override
                    public void onClickCancel() {
                        close();
                    }
                }).show();
    }

    private void showUploadError() {
        DoubleButtonDialog.create(getContext())
                .setMessage("很抱歉，由于网络异常，最终结果页面上传失败，木有获取到奖励~嘤嘤嘤/(ㄒoㄒ)/~~")
                .setSureText("确定")
                .setCallback(new DoubleButtonCallback() {
                    @Override
                    public void onClickSure() {
                        close();
                    }

                    @Override
                    public void onClickCancel() {
                        close();
                    }
                }).show();
    }

    /**
     * Final int fields with constant values, used as the only two states that showState switches
     * between.
     */
    private final int STATE_CLOSED = 0;
    private final int STATE_OPENED = 1;

    private void showState(int state) {
        closedLayout.setVisibility(state == STATE_CLOSED ? VISIBLE : INVISIBLE);
        openedLayout.setVisibility(state == STATE_OPENED ? VISIBLE : INVISIBLE);
        // The description is reread from the app config on each state change, so it reflects the
        // config at that moment.
        descText.setText(AppConfigManager.getInstance().config.activityConfig.springRedPackConfig.desc);
    }

    private void playOpenAnimation() {
        openImage.setImageResource(R.drawable.anim_red_pack_open);
        AnimationDrawable drawable = (AnimationDrawable) openImage.getDrawable();
        if (drawable != null) {
            drawable.start();
        }
        // Waits 650 ms so the opening frames can play before the opened layout replaces the closed
        // one.
        postDelayed(this::showOpenedState, 650);
    }

    final void showOpenedState() {
        showState(STATE_OPENED);
        DialogUtil.animateIn(openedLayout);
    }

    Runnable animateRunnable = new Runnable() {
        @Override
        public void run() {
            // Built once and reused on later runs. In each 600 ms run, the closed layout pulses to
            // 1.03x twice and the open button pulses to 1.15x twice, together.
            if (animatorSet == null) {
                PropertyValuesHolder scaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.03f, 1.0f, 1.03f, 1.0f);
                PropertyValuesHolder scaleYHolder1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.03f, 1.0f, 1.03f, 1.0f);
                ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(closedLayout, scaleXHolder1, scaleYHolder1).setDuration(600);

                PropertyValuesHolder scaleXHolder2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.15f, 1.0f, 1.15f, 1.0f);
                PropertyValuesHolder scaleYHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.15f, 1.0f, 1.15f, 1.0f);
                ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(openImage, scaleXHolder2, scaleYHolder2).setDuration(600);

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(anim1,anim2);
            }
            // A fresh listener is added on each run and removed at the end, so listeners never
            // pile up. The next run is posted 1000 ms later, giving a cycle of a 600 ms pulse then
            // a 1000 ms pause.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animatorSet.removeAllListeners();
                    if (!opened) {
                        postDelayed(animateRunnable, 1000);
                    }
                }
            });
            animatorSet.start();
        }
    };

    private void stopAnimation() {
        if (animatorSet != null) {
            // Listeners are cleared and the set is dropped, so a later run would build a new one.
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
        // Comes last, so any re-post made by the end listener while cancel runs is cleared too.
        removeCallbacks(animateRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        openImage.clearAnimation();
        isShowing = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isShowing = true;
    }

    public static void show(Context context, DialogCallback callback){
        if(!isShowing){
            // Priority 1, and neither back nor an outside touch cancels it, so it ends only
            // through its own close paths.
            DialogBuilder.getInstance()
                    .setView(new SpringRedPackView(context))
                    .setPriority(1)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setCallback(callback)
                    .show();
        }
    }
}
