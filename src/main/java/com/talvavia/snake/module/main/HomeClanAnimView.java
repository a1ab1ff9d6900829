/*
 * Plays a looping clan-unlock animation over the home clan entry and tells a listener when the
 * static clan image should show instead. refresh decides from UserManager state, the clan config's
 * unlock_star and a per-user SessionPrefs flag. setAnimating then either starts a fresh repeating
 * ValueAnimator or hides the view and drops the animator. onAnimationUpdate moves all four
 * inflated child views from that one animated value, and window attach and detach restart and
 * cancel it.
 */
package com.talvavia.snake.module.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.data.clan.ClanLevelResolver;

public class HomeClanAnimView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    View starLeft;
    View starRight;
    View centerImage;
    View starBurst;

    ValueAnimator animator;
    /**
     * Receives false when the animation starts and true when it hides, which is the inverse of
     * this view's own visibility; HomeView applies the flag to its static clan image.
     */
    ClanAnimListener listener;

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

        starLeft = findViewById(R.id.home_clan_anim_1);
        starRight = findViewById(R.id.home_clan_anim_2);
        centerImage = findViewById(R.id.home_clan_anim_img);
        starBurst = findViewById(R.id.home_clan_star);
    }


    public void setListener(ClanAnimListener listener) {
        this.listener = listener;
    }

    /**
     * Animates when the star requirement is met (or the clan is unlocked) and the per-user flag isn't stored.
     */
    public void refresh() {
        if (UserManager.shouldHideClanAnim()) {
            setAnimating(false);
        } else {
            // Example: with unlock_star 12, a user with 12 stars qualifies, and one with 11
            // qualifies only if isClanUnlocked. In either case a stored true under the
            // uid-suffixed key keeps the view hidden.
            int unlockRank = ClanLevelResolver.getClanConfig().unlock_star;
            boolean isSilver3 = UserManager.getStarCount() >= unlockRank;
            boolean hasShown = SessionPrefs.getInstance().getBoolean("SILVER_III_CLAN_START" + UserManager.getUid(), false);
            if ((isSilver3 || UserManager.isClanUnlocked()) && !hasShown) {
                setAnimating(true);
            } else {
                setAnimating(false);
            }
        }
    }

    private void setAnimating(boolean isAnimating) {
        if (isAnimating) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }

            // Each start builds a new animator, so the old one is detached and cancelled first;
            // otherwise two animators would drive the same views.
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
            }

            // With a single value the animator runs from 0 to 2, so every 2000 ms cycle feeds
            // onAnimationUpdate values from 0 to 2. A repeat count of -1 means it repeats
            // indefinitely.
            animator = ValueAnimator.ofFloat(2);
            animator.setDuration(2000);
            animator.addUpdateListener(this);
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
        } else {
            setVisibility(GONE);
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
                animator = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach only cancels the animator, so a view that is attached again restarts from the
        // beginning of a cycle.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The left star turns up to 72 degrees and pulses with sin, peaking at scale 1.12 at value
        // 0.5 and dipping to 0.88 at 1.5. The right star and the centre image use cos, so they run
        // out of phase, and the centre moves only by 0.06.
        float percent = (float) animation.getAnimatedValue();
        starLeft.setRotation(percent * 360 / 10);
        starLeft.setScaleX(1 + (float) Math.sin(percent * Math.PI) * 0.12f);
        starLeft.setScaleY(1 + (float) Math.sin(percent * Math.PI) * 0.12f);

        starRight.setRotation(-percent * 360 / 10);
        starRight.setScaleX(1 + (float) Math.cos(percent * Math.PI) * 0.12f);
        starRight.setScaleY(1 + (float) Math.cos(percent * Math.PI) * 0.12f);

        centerImage.setScaleX(1 + (float) Math.cos(percent * Math.PI) * 0.06f);
        centerImage.setScaleY(1 + (float) Math.cos(percent * Math.PI) * 0.06f);

        // The burst acts only in the first half: above 1, p is pinned to 0, which gives scale 0.
        // Example: 0.25 gives rotation 45 and scale 0.5, 0.5 gives 90 and scale 1, and 0.75 gives
        // 135 and scale 0.5.
        float p = Float.compare(percent, 1) > 0 ? 0 : percent;
        starBurst.setRotation(360 / 2 * p);
        if (Float.compare(p, 0.5f) < 0) {
            starBurst.setScaleX(1 * p * 2);
            starBurst.setScaleY(1 * p * 2);
        } else {
            starBurst.setScaleX(1 * ((1 - p) * 2));
            starBurst.setScaleY(1 * ((1 - p) * 2));
        }
    }

    public interface ClanAnimListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
