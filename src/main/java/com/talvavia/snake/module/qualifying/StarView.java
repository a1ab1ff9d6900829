/*
 * Rows are built either by setStarCount, which makes one image per star with the first lit ones
 * bright, or by showCountStar, which shows one star and a count, and showStars picks between them.
 * The play*Anim methods move litCount one star per 300 ms through step, which schedules itself
 * again with postDelayed and calls the listener when it is done.
 */
package com.talvavia.snake.module.qualifying;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * 段位星星：一排星，点亮的是本段位已得的星。挑战者（王者/钻石段）只显示一颗星和星数。
 * 本段位星数 = end - start，起点不为 0 的段位把起点也算一颗星。
 */
public class StarView extends LinearLayout {

    private static final long STEP_MS = 300;

    /**
     * Stars lit and shown in the current row; step starts from these, so a row must be set before
     * an animation plays.
     */
    private int litCount;
    private int totalCount;

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    public StarView(Context context) {
        super(context);
        init();
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getLitCount() {
        return litCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setLevelInfo(RankConfig.LevelInfo info, int star, boolean isChallenger) {
        showStars(info.star_start_num, info.star_end_num, star, isChallenger);
    }

    public void setLevel(RankConfig.LevelInfo info, int star, boolean isChallenger) {
        setLevelInfo(info, star, isChallenger);
    }

    public void setStars(int start, int end, int star, boolean isChallenger) {
        showStars(start, end, star, isChallenger);
    }

    public void showStars(int start, int end, int star, boolean isChallenger) {
        if (isChallenger) {
            // A challenger gets the count beyond start, with the same start adjustment as below:
            // start 76 and star 90 give x15.
            showCountStar(star - start + (start == 0 ? 0 : 1));
            return;
        }
        // A level from 0 to 5 has 5 stars, while a level from 6 to 10 also counts its start:
        // 10-6+1=5 stars.
        int total = end - start + (start == 0 ? 0 : 1);
        int lit = star - start + (start == 0 ? 0 : 1);
        // lit is clamped into 0..total: star 12 in a 6 to 10 level lights all 5, and star 3 lights
        // none.
        setStarCount(Math.max(0, Math.min(lit, total)), total);
    }

    /**
     * 按星数查段位后显示
     */
    public void showStars(int star) {
        RankConfig.LevelInfo info = GradeManager.getInstance().getLevelByStar(star);
        showStars(info.star_start_num, info.star_end_num, star, false);
    }

    public void showDiamondStars(int star) {
        RankConfig.LevelInfo info = GradeManager.getInstance().getDiamondLevel();
        showStars(info.star_start_num, info.star_end_num, star, true);
    }

    public void updateDiamondStars(int star) {
        showDiamondStars(star);
    }

    public void setStarCount(int lit, int total) {
        litCount = lit;
        totalCount = total;
        removeAllViews();
        int size = DensityUtil.dpToPx(14f);
        for (int i = 0; i < total; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(i < lit ? R.drawable.qualifying_star_light : R.drawable.qualifying_star_gray);
            addView(star, new LayoutParams(size, size));
        }
    }

    private void showCountStar(int count) {
        litCount = count;
        totalCount = 1;
        removeAllViews();
        int size = DensityUtil.dpToPx(14f);
        ImageView star = new ImageView(getContext());
        star.setImageResource(R.drawable.qualifying_star_light);
        addView(star, new LayoutParams(size, size));
        TextView countText = new TextView(getContext());
        countText.setTextColor(0xFFFFC102);
        countText.setText("x" + Math.max(0, count));
        addView(countText);
    }

    /**
     * 从 from 星加到 to 星，每步点亮一颗；animStar 为飞入的星星特效，可为空
     */
    public void playAddStarAnim(ImageView animStar, int from, int to, OnAnimEndListener listener) {
        // Makes to-from steps of one star up each; from and to only set the step count, and the
        // row starts from litCount.
        step(animStar, to - from, 1, listener);
    }

    public void playLoseStarAnim(ImageView animStar, int from, int to, OnAnimEndListener listener) {
        step(animStar, 1, -1, listener);
    }

    public void playNewLevelStarAnim(ImageView animStar, int from, int to, OnAnimEndListener listener) {
        // The row is first emptied at its current size, so the new level's stars light up from
        // zero.
        setStarCount(0, totalCount);
        step(animStar, to - from, 1, listener);
    }

    private void step(final ImageView animStar, final int remain, final int delta, final OnAnimEndListener listener) {
        // Ends, hiding the flying star and calling the listener once, when no steps remain or the
        // next change would leave 0..totalCount: 4 of 5 lit with 3 steps up lights one more, then
        // ends.
        if (remain <= 0 || litCount + delta < 0 || litCount + delta > totalCount) {
            if (animStar != null) {
                animStar.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        if (animStar != null) {
            animStar.setVisibility(View.VISIBLE);
            // On each step the flying star pops from 1.5 times its size back to normal, around its
            // own centre, over the step's 300 ms.
            ScaleAnimation pop = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, animStar.getWidth() / 2f, animStar.getHeight() / 2f);
            pop.setDuration(STEP_MS);
            animStar.startAnimation(pop);
        }
        // The row changes only after the delay, so the pop plays first; each change rebuilds all
        // the star views.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setStarCount(litCount + delta, totalCount);
                step(animStar, remain - 1, delta, listener);
            }
        }, STEP_MS);
    }
}
