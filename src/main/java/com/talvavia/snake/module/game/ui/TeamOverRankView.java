/*
 * Drives the end-of-match rank screen as one timed sequence. showRank shows the finishing place
 * and spins the rank image. moveToTeamRank shrinks and moves that image, and when its animation
 * ends, showTeamResult reveals the team rank, MVP and reward rows one after another through
 * postDelayed. The star count stored in UserManager is first set back to its pre-match value and
 * drawn; updateStars then reads it as the old count, stores the new count and picks an animation
 * for the change. Each path through updateStars ends by calling the finish listener, if one is
 * set, and showRank must come first because its rank fills the result header.
 */
package com.talvavia.snake.module.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.helper.dialog.DialogCallbacks;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.helper.other.GameTracker;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.net.result.rank.RankResultHolder.RankResult;
import com.talvavia.snake.module.qualifying.QualifyingConfigManager;
import com.talvavia.snake.module.qualifying.QualifyingDetailLauncher;
import com.talvavia.snake.module.qualifying.StarView;
import com.talvavia.snake.module.user.UserManager;

public class TeamOverRankView extends LinearLayout {

    // 排名部分
    private LinearLayout rankNumLayout;
    private TextView rankNumText;
    private FrameLayout rankImgLayout;
    private ImageView animImage;
    private ImageView rankImage;

    // result
    private LinearLayout rankInfoLayout;
    // 问号button
    private ImageView rankQuestion;
    // 团队rank
    private LinearLayout teamRankLayout;
    private TextView teamRankNum;
    private ImageView teamRankStar;
    private TextView rankStarNum;
    // team mvp
    private LinearLayout teamMvpLayout;
    private TextView mvpStarNum;

    // 奖励
    LinearLayout rankRewardLayout;
    ImageView rankRewardIcon;
    TextView rankRewardName;
    // star view
    StarView starView;
    /**
     * The floating star image handed to every StarView animation call below.
     */
    ImageView animStar;
    // 宝箱下光
    private ImageView rewardIconLight;

    private TextView bottomDesc;

    /**
     * Called once at the end of every branch of updateStars when non-null; on some branches this
     * happens right after a star animation starts, not after it ends.
     */
    OnRankAnimFinishListener finishListener;

    public interface OnRankAnimFinishListener {
        void onFinish();
    }

    /**
     * Set by showRank and read by showTeamResult for the header text; stays 1 if showRank was
     * never called.
     */
    private int rank = 1;

    public TeamOverRankView(Context context) {
        super(context);
        initViews();
    }

    public TeamOverRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors inflate the layout into this view and cache its children here; the reward
     * light starts hidden and is only shown by playLightAnim.
     */
    private void initViews() {
        inflate(getContext(), R.layout.game_over_rank_view, this);

        rankNumLayout = (LinearLayout) findViewById(R.id.ll_rank_num_lay);
        rankNumText = (TextView) findViewById(R.id.tv_rank_num);
        rankImgLayout = (FrameLayout) findViewById(R.id.fl_rank_img_lay);
        animImage = (ImageView) findViewById(R.id.iv_img_anim);
        rankImage = (ImageView) findViewById(R.id.iv_img_rank);
        rankInfoLayout = (LinearLayout) findViewById(R.id.ll_rank_info_lay);
        rankQuestion = (ImageView) findViewById(R.id.iv_rank_question);
        teamRankLayout = (LinearLayout) findViewById(R.id.ll_team_rank_lay);
        teamRankNum = (TextView) findViewById(R.id.tv_team_rank_num);
        teamRankStar = (ImageView) findViewById(R.id.iv_team_rank_num_star);
        rankStarNum = (TextView) findViewById(R.id.tv_rank_star_num);
        teamMvpLayout = (LinearLayout) findViewById(R.id.ll_team_mvp_lay);
        mvpStarNum = (TextView) findViewById(R.id.tv_mvp_star_num);
        rankRewardLayout = (LinearLayout) findViewById(R.id.ll_rank_reward_lay);
        rankRewardIcon = (ImageView) findViewById(R.id.iv_rank_reward_icon);
        rankRewardName = (TextView) findViewById(R.id.tv_rank_reward_name);
        starView = (StarView) findViewById(R.id.star_view);
        animStar = (ImageView) findViewById(R.id.iv_anim_star);
        rewardIconLight = (ImageView) findViewById(R.id.iv_rank_reward_icon_light);
        rewardIconLight.setVisibility(GONE);

        bottomDesc = (TextView) findViewById(R.id.bottom_desc);

        // Each click opens a new QualifyingDetailLauncher in a dialog and keeps it in
        // qualifyingPanel, so that closing the dialog can release it through releasePanel.
        rankQuestion.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                qualifyingPanel = new QualifyingDetailLauncher(getContext());
                DialogUtil.showDialog(getContext(), qualifyingPanel, 1, new DialogCallbacks.OnCloseCallback() {
                    @Override
                    public void onClose() {
                        releasePanel();
                    }
                }, null);
            }
        });
    }

    // 释放数据
    public void releasePanel(){
        // Clearing the field after release makes a second call, or a call with no panel open, do
        // nothing.
        if (qualifyingPanel != null) {
            qualifyingPanel.release();
            qualifyingPanel = null;
        }
    }

    /**
     * 显示积分阶段，排名
     * @param rank
     * @param rankImg
     */
    public void showRank(int rank, int rankImg) {
        // Kept for showTeamResult, which runs later from the end of moveToTeamRank.
        this.rank = rank;

        rankNumLayout.setVisibility(VISIBLE);
        rankImgLayout.setVisibility(VISIBLE);

        // The info block and question button stay hidden until showTeamResult and
        // showQuestionAfterResult reveal them.
        rankInfoLayout.setVisibility(INVISIBLE);
        rankQuestion.setVisibility(INVISIBLE);

        // bottom desc 底部提示
        bottomDesc.setVisibility(INVISIBLE);

        // 显示排名
        rankNumText.setText(String.format("第%d名", rank));
        rankImage.setImageResource(rankImg);

        // 旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 630, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One cycle turns 630 degrees about the image centre over 8 s at constant speed, and it
        // repeats until moveToTeamRank or showBottomDesc clears it.
        rotateAnimation.setDuration(8000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        animImage.startAnimation(rotateAnimation);
    }

    /**
     * 显示result
     * @param rankResult
     */
    private void showTeamResult(RankResult rankResult) {
        rankNumLayout.setVisibility(INVISIBLE);
        rankInfoLayout.setVisibility(VISIBLE);
        teamRankLayout.setVisibility(INVISIBLE);
        // With MVP, the row is INVISIBLE so that it keeps its space until slideInMvp shows it;
        // without MVP it is GONE and takes no space.
        teamMvpLayout.setVisibility(rankResult.isMvp() ? INVISIBLE : GONE);
        rankRewardLayout.setVisibility(INVISIBLE);

        // 团队积分, 异步进行动画
        teamRankNum.setText(String.format("队伍获得第%d名：", rank));
        teamRankStar.setVisibility(VISIBLE);
        if (rankResult.starChange.equals("0")) {
            // 积分为0的情况，不升星
            rankStarNum.setText("不升星");
            rankStarNum.setTextColor(Color.parseColor("#ffffff"));
            teamRankStar.setVisibility(GONE);
        } else {
            rankStarNum.setText(rankResult.starChange);
            rankStarNum.setTextColor(Color.parseColor("#FFC102"));
        }

        // Rebuilds the star count from before this match by taking off starChange and one for
        // MVP. Example: star 12, starChange "2" and MVP give 9. It is
        // written to UserManager because updateStars reads it back as the old value.
        int rank = rankResult.star - Integer.parseInt(rankResult.starChange) - (rankResult.isMvp() ? 1 : 0);
        int oldStar = UserManager.getStar();
        if(rank != oldStar){
            UserManager.setStar(rank);
            oldStar = rank;
        }
        // Draws the level and stars as they were before the match, so that updateStars can animate
        // from this state.
        showLevelInfo(oldStar, UserManager.isDiamond());

        // Timeline with MVP: team rank at 500 ms, MVP at 700 ms, reward at 1200 ms. Without MVP:
        // 500 ms and 1000 ms. showReward adds a further 1000 ms before the stars change.
        int delay = 500;
        postDelayed(() -> slideInTeamRank(), delay);

        if (rankResult.isMvp()) {
            delay += 200;
            postDelayed(() -> slideInMvp(), delay);
        }

        delay += 500;
        postDelayed(() -> showReward(rankResult), delay);
    }

    final void slideInTeamRank() {
        slideIn(teamRankLayout);
    }

    final void slideInMvp() {
        slideIn(teamMvpLayout);
    }

    final void showReward(RankResult rankResult) {
        fadeIn(rankRewardLayout);

        // 1000 ms matches the fade-in length in fadeIn, so the stars start changing once the
        // reward is fully shown.
        postDelayed(() -> showQuestionAfterResult(rankResult), 1000);
    }

    final void showQuestionAfterResult(RankResult rankResult) {
        // Star update runs before the question button appears.
        updateStars(rankResult);
        rankQuestion.setVisibility(VISIBLE);
    }

    private void showLevelInfo(int star, boolean isDiamond) {
        // The level objects are compared with ==, so the diamond check holds only when
        // getLevelByStar returns the same instance as getDiamondLevel; a true argument always
        // wins.
        isDiamond = (QualifyingConfigManager.getInstance().getDiamondLevel() == QualifyingConfigManager.getInstance().getLevelByStar(star))
                || isDiamond;

        RankConfig.LevelInfo levelInfo = QualifyingConfigManager.getInstance()
                .getLevelInfo(UserManager.getSeason(), star, isDiamond);
        ImageLoader.load(levelInfo.url, rankRewardIcon);
        rankRewardName.setText(levelInfo.name);

        if (isDiamond) {
            // Diamond levels use the StarView diamond display, and all other levels use plain
            // stars.
            starView.showDiamondStars(star);
        } else {
            starView.showStars(star);
        }
    }

    /**
     * The panel opened by the question button; null when none is open.
     */
    private QualifyingDetailLauncher qualifyingPanel;

    /**
     * 展示星星
     */
    private void updateStars(RankResult rankResult){
        int oldRank = UserManager.getStar();
        RankConfig.LevelInfo info = QualifyingConfigManager.getInstance().getDiamondLevel();
        // 原钻石
        boolean oldIsDiamond = UserManager.isDiamond();
        // The old state counts as diamond when the stored flag says so or when the old star count
        // has reached the diamond level's first star.
        if (oldRank >= info.star_start_num && !oldIsDiamond){
            oldIsDiamond = true;
        }

        // 现在钻石
        boolean nowIsDiamond = rankResult.isDiamond();
        // Same rule for the new state, using the result's flag and star count.
        if (rankResult.star >= info.star_start_num && !nowIsDiamond) {
            nowIsDiamond = true;
        }
        // Final copy so that the anonymous listeners and lambdas below can use it.
        final boolean isDiamondAfter = nowIsDiamond;

        // The new star count and season are stored before any animation runs, so a later call sees
        // the final values even if the animations are cut short.
        UserManager.setStar(rankResult.star);
        UserManager.setSeason(rankResult.season);


        // 无变化
        if(oldRank == rankResult.star && oldIsDiamond == nowIsDiamond){
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }

        // 从钻石段位到钻石段位的升降级
        if(oldIsDiamond && nowIsDiamond){
            starView.updateDiamondStars(rankResult.star);
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }

        RankConfig.LevelInfo newRankLevel, nowRankInfo;
        newRankLevel = QualifyingConfigManager.getInstance().getLevelByStar(rankResult.star);
        nowRankInfo = QualifyingConfigManager.getInstance().getLevelByStar(oldRank);
        // Same level object by reference, and neither side diamond: only stars are added within
        // the current level.
        if (newRankLevel == nowRankInfo && !oldIsDiamond && !nowIsDiamond){
            // 同一段位
            starView.playAddStarAnim(animStar, oldRank, rankResult.star, null);

            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }else if(oldRank > rankResult.star && nowRankInfo.star_start_num - newRankLevel.star_end_num == 1){
            //刚好一次降到低一个等级
            if(!oldIsDiamond){
                // Taken when stars went down into the level directly below, so that old level
                // start minus new level end is 1 (old 10–14, new 5–9 gives 10 − 9 = 1). The count
                // of stars held in the old level is oldRank − start, plus 1 unless the level
                // starts at 0. Example: oldRank 12 in a level starting at 10 gives 3.
                int star = oldRank - nowRankInfo.star_start_num + (nowRankInfo.star_start_num==0 ? 0 : 1);
                // When the lose-star animation ends, the reward fades out over 800 ms, and the
                // lower level is drawn after the same 800 ms, as the fade finishes.
                starView.playLoseStarAnim(animStar, star, star, new StarView.OnAnimEndListener() {
                    @Override
                    public void onAnimEnd() {
                        fadeOut(rankRewardLayout, 800);
                        postDelayed(() -> showLevelResult(newRankLevel, rankResult), 800);
                    }

                    final void showLevelResult(RankConfig.LevelInfo levelInfo, RankResult rankResult) {
                        ImageLoader.load(levelInfo.url, rankRewardIcon);
                        rankRewardName.setText(levelInfo.name);
                        // Star slots in the level, as in the outer showLevelResult.
                        int starNum = (levelInfo.star_end_num - levelInfo.star_start_num) + ((levelInfo.star_start_num==0 ? 0 : 1));
                        starView.setStarCount(starNum, starNum);
                        starView.playAddStarAnim(animStar, levelInfo.star_end_num, rankResult.star, null);
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                });
            }else{
                // From diamond there is no lose-star animation; the fade and the outer
                // showLevelResult do the switch.
                fadeOut(rankRewardLayout, 800);
                postDelayed(() -> showLevelResult(newRankLevel, rankResult), 800);
            }
        }else if(oldRank < rankResult.star && newRankLevel.star_start_num - nowRankInfo.star_end_num == 1){
            // 刚好升到下个等级的第一颗星
            if(!nowIsDiamond){
                // 没有钻石星，先加星到当前段位满星，再升一个等级
                starView.playAddStarAnim(animStar, oldRank, nowRankInfo.star_end_num, new StarView.OnAnimEndListener() {
                    // Taken when stars went up into the level directly above (new level start
                    // minus old level end is 1). This listener runs after the stars fill to the
                    // old level's end. The level-up is tracked 400 ms later, and the new level
                    // appears when the 800 ms fade ends.
                    @Override
                    public void onAnimEnd() {
                        postDelayed(() -> reportDone(), 400);
                        fadeOut(rankRewardLayout, 800);
                        postDelayed(() -> showFirstStars(newRankLevel, rankResult), 800);
                    }

                    void reportDone() {
                        // 打点
                        GameTracker.getInstance().trackLevelUp();
                    }

                    final void showFirstStars(RankConfig.LevelInfo levelInfo, RankResult rankResult) {
                        ImageLoader.load(levelInfo.url, rankRewardIcon);
                        rankRewardName.setText(levelInfo.name);
                        int starNum = (levelInfo.star_end_num - levelInfo.star_start_num) + ((levelInfo.star_start_num == 0 ? 0 : 1));
                        // The new level starts with no filled stars out of starNum slots; a level
                        // running 10–14 gives 5 slots.
                        starView.setStarCount(0, starNum);

                        // After a 300 ms pause, the new stars are animated in from zero.
                        postDelayed(() -> afterStarDrop(rankResult, levelInfo), 300);
                    }

                    final void afterStarDrop(RankResult rankResult, RankConfig.LevelInfo levelInfo) {
                        playLightAnim();
                        // Example: 11 stars in a level starting at 10 gives 11 − 10 + 1 = 2 filled
                        // stars; in a level starting at 0, 3 stars stay 3.
                        int star =rankResult.star - levelInfo.star_start_num;
                        star += (levelInfo.star_start_num == 0 ? 0 : 1);
                        starView.playNewLevelStarAnim(animStar, 0, star, null);
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                });
            }else{
                // Going up into diamond fills the old level to its end, then lets showLevelInfo
                // draw the diamond display.
                starView.playAddStarAnim(animStar, oldRank, nowRankInfo.star_end_num, new StarView.OnAnimEndListener() {
                    @Override
                    public void onAnimEnd() {
                        postDelayed(() -> reportDone(), 400);
                        fadeOut(rankRewardLayout, 800);
                        postDelayed(() -> applyStarAndWait(rankResult, isDiamondAfter), 800);
                    }

                    void reportDone() {
                        // 打点
                        GameTracker.getInstance().trackLevelUp();
                    }

                    final void applyStarAndWait(RankResult rankResult, boolean isDiamond) {
                        showLevelInfo(rankResult.star, isDiamond);
                        // The light and the finish call come 300 ms after the diamond display is
                        // drawn.
                        postDelayed(() -> finishAnim(), 300);
                    }

                    final void finishAnim() {
                        playLightAnim();
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                });
            }
        }else{
            // 其他情况，不播放星星动画
            fadeOut(rankRewardLayout, 1000);
            // Every other change, such as skipping a whole level, has no star animation: the
            // reward fades for 1 s and the final level is drawn when the fade ends.
            postDelayed(() -> afterStarChange(rankResult, isDiamondAfter, oldRank), 1000);
        }
    }

    private void showLevelResult(RankConfig.LevelInfo levelInfo, RankResult rankResult) {
        ImageLoader.load(levelInfo.url, rankRewardIcon);
        rankRewardName.setText(levelInfo.name);
        // Slots in the level: end − start, plus 1 unless the level starts at 0. Example: 5–9 gives
        // 5, and 0–4 gives 4. All slots start filled, and playAddStarAnim then runs from the level
        // end down to the new count.
        int starNum = (levelInfo.star_end_num - levelInfo.star_start_num) + ((levelInfo.star_start_num==0 ? 0 : 1));
        starView.setStarCount(starNum, starNum);
        starView.playAddStarAnim(animStar, levelInfo.star_end_num, rankResult.star, null);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Draws the final level, plays the light only when stars went up, then reports the finish.
     */
    final void afterStarChange(RankResult rankResult, boolean nowIsDiamond, int oldRank) {
        showLevelInfo(rankResult.star, nowIsDiamond);
        if (oldRank < rankResult.star) {
            playLightAnim();
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    final void playLightAnim() {
        // 播放宝箱下闪动动画
        rewardIconLight.setVisibility(VISIBLE);
        // The rotation, scale and alpha pieces share this set's ease-in-out interpolator because
        // the set is built with true.
        AnimationSet animationSet = new AnimationSet(true);

        // 旋转
        RotateAnimation rotate = new RotateAnimation(-60, 60, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(4000);
        animationSet.addAnimation(rotate);

        // 放大缩小
        ScaleAnimation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(800);
        animationSet.addAnimation(scale);

        ScaleAnimation scale1 = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(800*2);
        scale1.setStartTime(800);
        animationSet.addAnimation(scale1);

        ScaleAnimation scale2 = new ScaleAnimation(1.5f, 0.5f, 1.5f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale2.setDuration(800*2);
        scale2.setStartTime(800*3);
        animationSet.addAnimation(scale2);

        // 两次alpha
        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.5f);
        alpha.setDuration(2000);
        animationSet.addAnimation(alpha);

        AlphaAnimation alpha1 = new AlphaAnimation(1.5f, 0.5f);
        alpha1.setDuration(2000);
        alpha1.setStartTime(2000);
        animationSet.addAnimation(alpha1);

        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        rewardIconLight.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Returning to GONE keeps the light visible only while its animation runs.
                rewardIconLight.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The argument is the fade length. With no fill-after, the view is back to full opacity and
     * stays VISIBLE once the fade ends, when the callers swap in new content.
     */
    private void fadeOut(View v, int delay) {
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(delay);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(alpha);
    }

    /**
     * Slides in from 30% of its own width to the right, over 200 ms.
     */
    private void slideIn(View v) {
        v.setVisibility(VISIBLE);
        // 右出左进的navi效果
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(200);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(slideIn);
    }

    /**
     * Makes the view visible, then fades it from clear to opaque over 1000 ms.
     */
    private void fadeIn(View v) {
        v.setVisibility(VISIBLE);
        // 播放alpha效果
        AlphaAnimation slideIn = new AlphaAnimation(0.f, 1f);
        slideIn.setDuration(1000);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(slideIn);
    }

    /**
     * rank图片缩小并移动到teamRank位置
     *
     * @param rankResult
     */
    public void moveToTeamRank(RankResult rankResult) {
        // Stops the endless rotation started by showRank before the image moves.
        animImage.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scale = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Moves the image 125 dp left and 20 dp up while it shrinks to 80%; fill-after keeps it
        // there once the animation ends.
        TranslateAnimation translate = new TranslateAnimation(0, -DimenUtil.dp2px(125), 0, -DimenUtil.dp2px(20));

        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);
        animationSet.setDuration(800);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

        rankImgLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of this move starts the whole result sequence in showTeamResult.
                showTeamResult(rankResult);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void showBottomDesc() {
        bottomDesc.setVisibility(VISIBLE);
        // Also stops the rotation, in case moveToTeamRank was never called.
        animImage.clearAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is replaced with the full screen size whatever the parent asked for;
        // the children were still measured by super with the original specs.
        setMeasuredDimension(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight());
    }

    public void setFinishListener(OnRankAnimFinishListener finishListener) {
        // Must be set before updateStars runs, or that run's finish call is skipped.
        this.finishListener = finishListener;
    }
}
