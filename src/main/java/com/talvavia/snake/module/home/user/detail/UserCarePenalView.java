/*
 * Shows the guard panel on a profile: a guard toggle button and up to three guard avatars, with
 * button taps forwarded to the presenter given by setPresenter. playHeartAnimation hides the
 * button and plays a heart Lottie animation in a view owned by the caller. It then posts two
 * delayed tasks: one shows the button again after 500 ms and the other stops the animation after
 * 1000 ms. onDetachedFromWindow removes these tasks and, if the stop task is still pending,
 * performs both steps at once.
 */
package com.talvavia.snake.module.home.user.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.widget.HeadIconView;

/**
 * 个人资料中的守护榜View
 */

public class UserCarePenalView extends FrameLayout {

    // 守护按钮
    private ImageView guardButton;
    // 守护头像
    private HeadIconView[] guardUsers = new HeadIconView[3];

    /**
     * setPresenter must be called before the guard button is tapped, because the click handler
     * calls the presenter directly.
     */
    private UserDetailContract.CarePresenter presenter;

    // Delayed tasks posted by playHeartAnimation
    private final Runnable showGuardButtonTask = this::showGuardButton;
    /**
     * Non-null only while the stop task is posted; the task clears this field itself when it runs,
     * which tells onDetachedFromWindow whether it is still pending.
     */
    private Runnable stopHeartTask;

    public UserCarePenalView(Context context) {
        super(context);
        initViews();
    }

    public UserCarePenalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_detail_care_penal_view, this);

        this.guardButton = (ImageView) this.findViewById(R.id.guard_bt);
        this.guardUsers[0] = (HeadIconView) this.findViewById(R.id.guard_user1);
        this.guardUsers[1] = (HeadIconView) this.findViewById(R.id.guard_user2);
        this.guardUsers[2] = (HeadIconView) this.findViewById(R.id.guard_user3);

        this.guardButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                presenter.guard();
            }
        });

        this.setClickable(true);
    }

    public void setPresenter(UserDetailContract.CarePresenter presenter){
        this.presenter = presenter;
    }

    /**
     * 绑定守护榜数据
     *
     * @param socialInfo 社交信息
     */
    public void bind(UserScoreInfo.SocialInfo socialInfo) {
        // A null socialInfo leaves the panel showing whatever the last bind set.
        if (socialInfo == null) {
            return;
        }

        this.guardButton.setSelected(socialInfo.isCared());

        // With two entries, slots 0 and 1 show avatars and slot 2 is hidden; any entries after the
        // third are ignored.
        int showSize = socialInfo.careList.size();
        for (int i = 0; i < guardUsers.length; i++) {
            if (i >= showSize) {
                this.guardUsers[i].setVisibility(GONE);
            } else {
                this.guardUsers[i].setVisibility(VISIBLE);
                this.guardUsers[i].loadImageUrl(socialInfo.careList.get(i).avatar);
            }
        }
    }

    /**
     * 启动守护动画
     */
    public void playHeartAnimation(LottieAnimationView lottieView) {
        this.guardButton.setVisibility(INVISIBLE);

        lottieView.setVisibility(View.VISIBLE);
        // The animation is loaded from the app's asset path each time it plays.
        lottieView.setAnimation("lottie/heart.json");
        lottieView.playAnimation();

        // 500ms after, show guard button
        this.postDelayed(showGuardButtonTask, 500L);
        // after 1000ms, stop heart animation
        this.stopHeartTask = () -> {
            this.stopHeartTask = null;
            stopHeartAnimation(lottieView);
        };
        this.postDelayed(this.stopHeartTask, 1000L);
    }

    // 显示守护按钮
    final void showGuardButton() {
        this.guardButton.setVisibility(VISIBLE);
    }

    // 停止守护动画
    static void stopHeartAnimation(LottieAnimationView lottieView) {
        lottieView.setVisibility(View.INVISIBLE);
        lottieView.cancelAnimation();
        lottieView.clearAnimation();
    }

    // 清除守护按钮上的icon
    public void clearGuardIcon() {
        this.guardButton.setImageDrawable(null);
    }

    // 设置守护按钮上的icon
    public void setGuardIcon() {
        this.guardButton.setImageResource(R.drawable.sel_shouhu);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeCallbacks(showGuardButtonTask);
        // Running the pending task here hides and stops the Lottie view at once. Showing the
        // button first leaves the panel in its resting state, even though the 500 ms task was
        // removed above.
        if (this.stopHeartTask != null) {
            Runnable pending = this.stopHeartTask;
            this.removeCallbacks(pending);
            showGuardButton();
            pending.run();
        }
    }
}
