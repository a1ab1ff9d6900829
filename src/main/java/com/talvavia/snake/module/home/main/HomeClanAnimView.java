/*
 * Drives a looping rotate-and-scale animation on four child views and decides when it is shown.
 * refreshVisibility works out visibility from visitor status, the star threshold in the clan
 * config, clan membership and a per-user preference flag. It passes the result to setAnimVisible,
 * which toggles the view, notifies the VisibilityListener and creates or discards the shared
 * ValueAnimator. The view is itself the animator's update listener, so every frame lands in
 * onAnimationUpdate. Attach and detach restart or cancel that same animator without recreating it.
 */
package com.talvavia.snake.module.home.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.preference.SharedPrefsHelper;
import com.talvavia.snake.model.manager.clan.ClanConfigManager;
import com.talvavia.snake.module.user.UserManager;

public class HomeClanAnimView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    View imgView, anim1View, anim2View, starView;
    /**
     * Null while hidden; setAnimVisible replaces it on every visible call and nulls it when
     * hidden, so onAttachedToWindow restarts it only when the view is meant to be shown.
     */
    ValueAnimator animator;

    /**
     * Receives true when setAnimVisible hides the view and false when it shows it.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean animHidden);
    }

    VisibilityListener listener;

    public HomeClanAnimView(Context context) {
        super(context);
        initViews();
    }

    public HomeClanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_clan_anim_layout, this);
        anim1View = findViewById(R.id.home_clan_anim_1);
        anim2View = findViewById(R.id.home_clan_anim_2);
        imgView = findViewById(R.id.home_clan_anim_img);
        starView = findViewById(R.id.home_clan_star);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void refreshVisibility() {
        //游客隐藏小圈圈
        if (UserManager.isVisitor()) {
            setAnimVisible(false);
            return;
        }
        // Shown when the star count reaches unlock_star or the user already has a clan; e.g.
        // unlock_star 10 with 9 stars and no clan hides it, while 10 stars shows it.
        int unlockLevel = ClanConfigManager.getClanConfig().unlock_star;

        boolean showClanAnim;
        if (UserManager.getStar() >= unlockLevel || UserManager.hasClan()) {
            showClanAnim = true;
        } else {
            showClanAnim = false;
        }

        //若看过动画，则不再显示
        boolean isWatchedAnim = SharedPrefsHelper.getInstance().getBoolean("SILVER_III_CLAN_START" + UserManager.getUid(), false);
        // The key includes the uid, so the flag is per user; once true it overrides both the star
        // and the clan condition.
        if (isWatchedAnim) {
            showClanAnim = false;
        }
        setAnimVisible(showClanAnim);
    }

    private void setAnimVisible(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }
            //开启动画
            if(animator != null) {
                // Removing listeners before cancelling keeps the old animator from still calling
                // onAnimationUpdate, so repeated visible calls leave exactly one animator driving
                // the views.
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
            // A single value makes the animator run from 0 to 2, restarting at 0 every 2000 ms
            // forever; onAnimationUpdate treats 0..1 and 1..2 as two phases.
            animator = ValueAnimator.ofFloat(2);
            animator.setDuration(2000);
            animator.addUpdateListener(this);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
        } else {
            setVisibility(GONE);
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
                animator = null;
            }
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator survives detach because it is only cancelled there, so re-attaching while
        // visible starts it again from the beginning.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling without nulling keeps the animator for onAttachedToWindow; the view's
        // visibility is left unchanged.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        // Over one cycle ring 1 turns 72 degrees and its scale follows sin(pi*v): 1 at v=0, 1.12
        // at v=0.5, 1 at v=1 and 0.88 at v=1.5. Ring 2 turns the other way and uses cos, so it is
        // at 1.12 when ring 1 is at 1.
        anim1View.setRotation(36 * value);
        anim1View.setScaleX(1 + 0.12f * (float) Math.sin(value * Math.PI));
        anim1View.setScaleY(1 + 0.12f * (float) Math.sin(value * Math.PI));

        anim2View.setRotation(-36 * value);
        anim2View.setScaleX(1 + 0.12f * (float) Math.cos(value * Math.PI));
        anim2View.setScaleY(1 + 0.12f * (float) Math.cos(value * Math.PI));

        // The image pulses at half that amplitude: 1.06 at v=0 and 0.94 at v=1.
        imgView.setScaleX(1 + 0.06f * (float) Math.cos(value * Math.PI));
        imgView.setScaleY(1 + 0.06f * (float) Math.cos(value * Math.PI));

        // Clamping the second half to 0 confines the star to the first half; from v=1 to 2 it is
        // unrotated and scaled to 0, so it is not visible.
        if (Float.compare(value, 1) > 0) {
            value = 0;
        }
        starView.setRotation(180 * value);
        // The star's scale rises and then falls: v=0.25 gives 0.5, v=0.5 gives 1, v=0.75 gives 0.5
        // and v=1 gives 0, while its rotation goes from 0 to 180 degrees.
        if (Float.compare(value, 0.5f) < 0) {
            starView.setScaleX(1 * value * 2);
            starView.setScaleY(1 * value * 2);
        } else {
            starView.setScaleX(1 * (1 - value) * 2);
            starView.setScaleY(1 * (1 - value) * 2);
        }

    }
}
