/*
 * Shows one chest slot and drives its lifecycle. bind reads a UserChestInfo and switches the slot
 * between four looks: an empty outline, a red button that starts the unlock timer, an apple-priced
 * button with a running countdown, and a green button that opens for free. Each button wraps a
 * ChestManager request in the loading dialog and reports back through ChestItemCallback, so the
 * host can refresh and rebind. Shake, stone-shine and Lottie animations loop by restarting
 * themselves while isBoxAnimating or isStoneAnimating stays set; the stop methods clear the flags
 * and the animations. The shared ChestCountdownManager singleton holds the countdown and its
 * listener.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvavia.snake.R;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.entity.ChestTypeInfo;
import com.talvavia.snake.entity.UserChestInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.helper.mode.PlayModeLauncher;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.net.handler.chest.open.OpenChestCallback;
import com.talvavia.snake.module.net.handler.chest.open.OpenChestResult;
import com.talvavia.snake.module.net.handler.chest.unlock.UnlockChestCallback;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.module.pay.manager.PayManager;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 单个宝箱View
 */
public class ChestItemView extends LinearLayout {
    private Context context;


    private RelativeLayout rootLayout;

    /**
     * 空箱子
     */

    //空箱子 箱子虚线icon
    private ImageView emptyIcon;
    //空箱子界面文字提示
    private TextView emptyText;

    /**
     * 未开箱
     */
    private RelativeLayout contentLayout;

    //计时icon
    private ImageView timeIcon;
    //计时文字
    private TextView timeText;
    //--动画--
    private LottieAnimationView levelAnim;

    //宝箱本体
    ImageView boxIcon;

    //宝箱阴影
    ImageView boxShadowIcon;
    //宝箱反光
    ImageView boxLightIcon;
    //宝箱底座
    ImageView stoneFooterIcon;
    //宝箱底座反光
    ImageView stoneLightIcon;

    private TextView openText;

    //开箱按钮
    private LinearLayout openLayout;
    //开箱按钮文字
    private TextView openButtonText;
    //开箱按钮苹果icon
    private ImageView appleIcon;


    //1.锁定状态 背景颜色
    private int lockedBackgroundRes = R.drawable.sel_ff5758_corners14;
    //2.计时中 背景颜色
    private int appleBackgroundRes = R.drawable.sel_ffc102_corners14;
    //3.开箱状态 背景颜色
    private int openBackgroundRes = R.drawable.sel_69c66d_corners14;


    /**
     * 尺寸
     */
    //UI 设计尺寸
    private int boxWidth = DensityUtil.dpToPx(137.0f);
    /**
     * Design size of one slot; initViews may shrink both values, and onMeasure forces the view to
     * them.
     */
    private int boxHeight = DensityUtil.dpToPx(196.0f);

    // [View 左右两边间隔]
    private int sideSpacing = DensityUtil.dpToPx(30.0f);
    //View间的间隔
    private int innerSpacing = DensityUtil.dpToPx(20.0f);
    private int topSpacing = DensityUtil.dpToPx(60.0f);


    /**
     * 回调
     */
    public interface ChestItemCallback {

        //打开箱子成功
        void onOpenSucceeded();

        //倒计时结束
        void onCountdownEnd();

        //操作结束（包括发生错误）
        void onOpenFinished();

    }

    /**
     * Host listener; every call site null-checks it, so a slot without a host still runs but
     * nobody is told about results.
     */
    private ChestItemCallback callback;


    /**
     * One dialog per slot; it is shown before each network request and dismissed first in every
     * success and failure branch.
     */
    final LoadingDialog loadingDialog = new LoadingDialog();

    public ChestItemView(Context context) {
        super(context);
        this.context = context;
        // Both constructors must run initViews, because every other method uses the views it looks
        // up.
        initViews();
    }

    public ChestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    //用于判断是否正在开箱倒计时
    boolean isCountingDown = false;
    //宝箱晃动动画判断标识
    boolean isBoxAnimating = false;
    //底座闪光动画判断标识
    boolean isStoneAnimating = false;


    private void initViews() {
        // Inflated with this view as the root, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.chest_item_view, this);

        /**
         * 1.初始化View
         */
        rootLayout = (RelativeLayout) findViewById(R.id.chest_item_root_lay);

        emptyIcon = (ImageView) findViewById(R.id.chest_item_empty_ic);
        contentLayout = (RelativeLayout) findViewById(R.id.chest_item_content_lay);
        timeIcon = (ImageView) findViewById(R.id.chest_item_time_ic);
        timeText = (TextView) findViewById(R.id.chest_item_time_tx);

        boxIcon = (ImageView) findViewById(R.id.chest_item_box_ic);
        boxShadowIcon = (ImageView) findViewById(R.id.chest_item_box_shadow_ic);

        boxLightIcon = (ImageView) findViewById(R.id.chest_item_box_light_ic);
        stoneFooterIcon = (ImageView) findViewById(R.id.chest_item_box_stone_footer_ic);
        stoneLightIcon = (ImageView) findViewById(R.id.chest_item_box_stone_light_ic);

        openText = (TextView) findViewById(R.id.chest_item_open_tx);

        openButtonText = (TextView) findViewById(R.id.chest_item_open_bt);
        appleIcon = (ImageView) findViewById(R.id.chest_item_apple_ic);
        emptyText = (TextView) findViewById(R.id.chest_item_empty_tx);
        openLayout = (LinearLayout) findViewById(R.id.chest_item_open_lay);

        levelAnim = (LottieAnimationView) findViewById(R.id.chest_level_anim);


        /**
         * 屏幕宽度不足时按比例缩小宝箱view
         */
        int realWidth = sideSpacing * 2 + innerSpacing * 3 + boxWidth * 4;
        // The design row is two side gaps, three inner gaps and four boxes: 2·30 + 3·20 + 4·137 =
        // 668 dp. A screen at least that wide keeps the design size.
        if (DensityUtil.getScreenWidth() < realWidth) {
            int diffWidth = realWidth - DensityUtil.getScreenWidth();
            // The shortfall is spread over four boxes and the aspect ratio is kept. For example,
            // realWidth 668 on a 600-wide screen gives a difference of 68, width 137 − 17 = 120,
            // and height 120·196/137 ≈ 171 after truncation.
            int newWidth = boxWidth - diffWidth / 4;
            int newHeight = (int) (newWidth * 1.0f * boxHeight / boxWidth);
            boxWidth = newWidth;
            int diffHeight = boxHeight - newHeight;

            boxHeight = newHeight;

            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(boxWidth, boxHeight);
            // The inner root gets the reduced size too, so the content shrinks along with the
            // measured size.
            rootLayout.setLayoutParams(linearLp);

        }


        //初始为空状态
        showEmptyState();
    }

    /**
     * 重写onMeasure 固定宝箱view尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass measures the children first; then the view's own size is pinned to the
        // box size, whatever the parent asks.
        setMeasuredDimension(boxWidth, boxHeight);
    }


    public void bind(final UserChestInfo chestInfo) {
        // Reset on every bind. Only showCountdownState sets it again, so openChestWithApple stops
        // a countdown only when this binding started one.
        isCountingDown = false;

        //空状态
        showEmptyState();

        // With no chest or a non-positive type, the slot stays empty and any loops left from an
        // earlier binding are stopped.
        if (chestInfo == null || chestInfo.type <= 0) {
            stopBoxAnimation();
            stopStoneAnimation();
            return;
        }

        //未开启状态
        contentLayout.setVisibility(View.VISIBLE);

        /***
         * 木箱 没有底座
         */
        if (chestInfo.type == 1) {
            // Type 1 has no footer; the animation code also skips light, shadow and stone shine
            // for type 1.
            stoneFooterIcon.setVisibility(View.GONE);
        } else {
            stoneFooterIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(ChestTypeInfo.getBoxStoneFooterByType(chestInfo.type), stoneFooterIcon);
        }

        //更新宝箱状态
        updateBoxState(chestInfo);

        //宝箱类型信息
        final ChestTypeInfo chestTypeInfo = ChestManager.getInstance().getChestTypeInfo(chestInfo.type);
        // isLock gets the red button that starts the timer, canBeOpen gets the green free-open
        // button, and canBeOpenByApple gets the apple countdown. If none match, only the content
        // layout and the updateBoxState animations remain.
        if (chestInfo.isLock()) {
            showReadyState(chestInfo, chestTypeInfo);
        } else if (chestInfo.canBeOpen()) {
            showLockedState(chestInfo.id, chestTypeInfo);
        } else if (chestInfo.canBeOpenByApple()) {
            showCountdownState(chestInfo, chestTypeInfo);
        }
    }


    //------------------------各种状态的ui------------------------

    /**
     * 1.正常状态，等待开启
     */
    private void showReadyState(final UserChestInfo chestInfo, final ChestTypeInfo chestTypeInfo) {
        ImageLoader.load(R.drawable.shape_ebecf4_corner4_stroke2_cccccc, emptyIcon);
        emptyText.setVisibility(View.GONE);

        timeIcon.setVisibility(View.GONE);
        // The timer has not started yet, so the full duration for this chest type is shown.
        String keepTime = ChestTimeUtil.formatDuration(chestTypeInfo.time) + "";
        timeText.setText(keepTime);

        openText.setVisibility(View.INVISIBLE);
        appleIcon.setVisibility(View.GONE);
        //宝箱本体
        ImageLoader.load(ChestTypeInfo.getBoxImageByType(chestTypeInfo.chest_type), boxIcon);
        openLayout.setBackgroundResource(lockedBackgroundRes);
        openButtonText.setText("");
        openLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap asks the server to start this chest's timer, not to open it.
                openChest(chestInfo, chestTypeInfo);
            }
        });
    }

    /**
     * 开箱子
     */
    void openChest(final UserChestInfo chestInfo, final ChestTypeInfo chestTypeInfo) {
        loadingDialog.show(getContext(), null, false);

        ChestManager.getInstance().unlockChest(chestInfo.id, new UnlockChestCallback() {
            @Override
            public void onSuccess(int beRemoved) {
                loadingDialog.dismiss();

                // Wood boxes get no reminder; other types schedule one for the type's full
                // duration, keyed by the box name.
                if (!chestTypeInfo.isWoodBox()) {
                    ChestCountdownManager.scheduleReminder(chestTypeInfo.time, ChestTypeInfo.getBoxNameByType(chestTypeInfo.chest_type));
                }

                if (callback != null) {
                    // Reported through onOpenFinished rather than onOpenSucceeded, because the
                    // chest is not opened yet; the host can then refresh and rebind.
                    callback.onOpenFinished();
                }

            }

            @Override
            public void onFail(String msg) {
                loadingDialog.dismiss();

                // When the server reports that only one chest may be active at a time, an apple
                // offer replaces the toast. The offer opens this chest right away, priced on its
                // full duration.
                if (msg.contains("只能同时激活一个宝箱")) {
                    // 已有计时宝箱
                    final int apples = ChestManager.getApplePrice((int) chestTypeInfo.time);
                    ApplePromptDialog.showActiveChestPrompt(getContext(), apples,
                            view -> openOrBuyApples(apples, chestInfo.id, chestTypeInfo));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 2.正在计时 点击苹果继续开启倒计时
     */
    private void showCountdownState(final UserChestInfo chestInfo, final ChestTypeInfo chestTypeInfo) {
        final int remainTime = chestInfo.remain_time;
        //宝箱本体
        ImageLoader.load(ChestTypeInfo.getBoxImageByType(chestTypeInfo.chest_type), boxIcon);
        ImageLoader.load(R.drawable.shape_ebecf4_corner4_stroke2_cccccc, emptyIcon);
        emptyText.setVisibility(View.GONE);

        timeIcon.setVisibility(View.VISIBLE);
        timeText.setText(ChestTimeUtil.formatRemainTime(remainTime));

        openText.setVisibility(View.VISIBLE);

        // The price is fixed at bind time from remainTime and stays the same until the next bind,
        // even while the countdown runs.
        final int appleCount = ChestManager.getApplePrice(remainTime);
        openButtonText.setText(String.valueOf(appleCount));
        appleIcon.setVisibility(View.VISIBLE);
        openLayout.setBackgroundResource(appleBackgroundRes);
        openLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 苹果打开消耗
                ApplePromptDialog.showOpenPrompt(getContext(), appleCount,
                        view -> openOrBuyApples(appleCount, chestInfo.id, chestTypeInfo));
            }
        });

        //开启计时
        isCountingDown = true;
        // Starts the shared countdown for this chest; isCountingDown records that this slot
        // started it.
        ChestCountdownManager.getInstance().startCountdown(chestInfo, new ChestCountdownManager.CountdownListener() {
            @Override
            public void onCountdownFinish(long last_open_time) {
                if (callback != null) {
                    // The host is told the timer has ended.
                    callback.onCountdownEnd();
                }
            }

            @Override
            public void onCountdownError() {
                if (callback != null) {
                    // Errors are reported to the host as a finished operation after a 2-second
                    // delay; the lambda reads the callback field when it runs.
                    ChestItemView.this.postDelayed(() -> callback.onOpenFinished(), 2000);
                }
            }
        });
    }

    /**
     * 检查苹果数量
     *
     * @param price 苹果所需数量
     */
    void openOrBuyApples(final int price, final int chestId, final ChestTypeInfo chestTypeInfo) {
        // The check uses the locally cached apple count. For example, 30 apples against a price of
        // 25 opens the chest; 20 apples goes to recharge instead.
        final int myApples = UserManager.getAppleCount();
        if (myApples >= price) {
            openChestWithApple(chestId, chestTypeInfo);
        } else {
            //苹果数量不够足 直接前往充值
            PayManager.showRecharge(getContext(), new PayCallback() {
                @Override
                public void onSuccess(AppleInfo appleInfo) {
                    //通知刷新
                    EventBus.getDefault().post(new CoinRefreshEvent());
                }

                @Override
                public void onFail(String errMsg) {
                    ToastUtil.show(errMsg);
                }
            });
        }
    }


    /**
     * 苹果消耗开箱
     */
    void openChestWithApple(final int chestId, final ChestTypeInfo chestTypeInfo) {
        loadingDialog.show(getContext(), null, false);
        //开箱请求
        ChestManager.getInstance().openChestWithApple(chestId, new OpenChestCallback() {
            @Override
            public void onSuccess(OpenChestResult reward) {
                loadingDialog.dismiss();

                //正在倒计时则取消倒计时
                if (isCountingDown && ChestCountdownManager.getInstance().isCounting()) {
                    ChestCountdownManager.getInstance().stopCountdown();
                    if (!chestTypeInfo.isWoodBox()) {
                        // The reminder is cancelled by the same box name scheduleReminder used.
                        ChestCountdownManager.cancelReminder(ChestTypeInfo.getBoxNameByType(chestTypeInfo.chest_type));
                    }
                }

                if (callback != null) {
                    // The host is notified before the reward dialog is shown and play mode is
                    // launched with the chest type.
                    callback.onOpenSucceeded();
                }

                // 显示开箱结果
                ChestRewardDialog.show(getContext(), reward, chestTypeInfo);

                PlayModeLauncher.launch(getContext(), chestTypeInfo.chest_type);
            }

            @Override
            public void onFail(String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(msg);
                if (callback != null) {
                    // On failure the host still gets onOpenFinished, so it can refresh.
                    callback.onOpenFinished();
                }
            }
        });
    }

    /**
     * 3. 显示可开启状态
     */
    private void showLockedState(final int chestId, final ChestTypeInfo chestTypeInfo) {
        ImageLoader.load(R.drawable.shape_ebecf4_corner4_stroke2_cccccc, emptyIcon);
        emptyText.setVisibility(View.GONE);

        timeIcon.setVisibility(View.GONE);
        timeText.setText("");

        openText.setVisibility(View.INVISIBLE);
        appleIcon.setVisibility(View.GONE);
        //宝箱本体
        ImageLoader.load(ChestTypeInfo.getBoxImageByType(chestTypeInfo.chest_type), boxIcon);
        // Green button; a tap opens the chest directly with no apple cost.
        openLayout.setBackgroundResource(openBackgroundRes);
        openButtonText.setText("");
        openLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLockedChest(chestId, chestTypeInfo);
            }
        });
    }


    /**
     * 更新宝箱动画状态
     */
    private void updateBoxState(final UserChestInfo chestInfo) {
        //如果箱子锁定 停止拥有的动画
        if (chestInfo.isLock()) {
            // A locked chest shows no looping animations.
            stopBoxAnimation();
            stopStoneAnimation();
            return;
        }

        //如果在计时 停止宝箱的动画  播放底座动画
        if (chestInfo.canBeOpenByApple()) {
            stopBoxAnimation();
            // While timing, the box stays still and the stone shine and level animation play.
            playStoneAnimation(chestInfo);
        } else if (chestInfo.canBeOpen()) {
            stopStoneAnimation();
            // An openable chest stops the stone effects and shakes.
            playShakeAnimation(chestInfo);
        }
    }

    /**
     * 播放宝箱和底座的shake动画
     */
    private void playShakeAnimation(final UserChestInfo chestInfo) {
        // The guard keeps repeated binds from starting a second loop with extra listeners while
        // one is already running.
        if (isBoxAnimating) {
            return;
        }

        isBoxAnimating = true;
        // Light and shadow stay hidden until the box shake actually starts.
        boxLightIcon.setVisibility(GONE);
        boxShadowIcon.setVisibility(GONE);
        final Animation boxShakeAnimation = ChestAnimations.createBoxShake();
        boxIcon.startAnimation(boxShakeAnimation);
        final Animation numShakeAnimation = ChestAnimations.createFooterShake();

        boxShakeAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Light and shadow are shown only for types other than 1, and only while
                        // each shake runs.
                        if (chestInfo.type != 1) {
                            boxLightIcon.setVisibility(View.VISIBLE);
                            boxShadowIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (chestInfo.type != 1) {
                            boxLightIcon.setVisibility(View.GONE);
                            boxShadowIcon.setVisibility(View.GONE);
                        } else {
                            // A wood box loops on its own: each shake end re-posts the box shake 1
                            // s later, and it is skipped once stopBoxAnimation clears the flag.
                            ChestItemView.this.postDelayed(() -> {
                                if (isBoxAnimating) {
                                    boxIcon.startAnimation(boxShakeAnimation);
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                }
        );

        if (chestInfo.type != 1) {
            ImageLoader.load(ChestTypeInfo.getBoxLightByType(chestInfo.type), boxLightIcon);
            ImageLoader.load(ChestTypeInfo.getBoxShadowByType(chestInfo.type), boxShadowIcon);

            final Animation lightShakeAnimation = ChestAnimations.createLightShake();
            final Animation shadowShakeAnimation = ChestAnimations.createShadowShake();

            // For types other than 1, the footer shake drives the loop, and the box listener does
            // not reschedule anything.
            stoneFooterIcon.startAnimation(numShakeAnimation);
            boxLightIcon.startAnimation(lightShakeAnimation);
            boxShadowIcon.startAnimation(shadowShakeAnimation);

            numShakeAnimation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Each footer end restarts all four animations after 1 s while the
                            // flag stays set.
                            ChestItemView.this.postDelayed(() -> {
                                if (isBoxAnimating) {
                                    boxIcon.startAnimation(boxShakeAnimation);
                                    boxLightIcon.startAnimation(lightShakeAnimation);
                                    boxShadowIcon.startAnimation(shadowShakeAnimation);
                                    stoneFooterIcon.startAnimation(numShakeAnimation);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    }
            );
        }
    }


    /**
     * 停止宝箱的动画
     */
    private void stopBoxAnimation() {
        boxLightIcon.setVisibility(View.GONE);
        boxShadowIcon.setVisibility(View.GONE);
        // Clearing the flag makes any delayed restarts that are still pending do nothing.
        isBoxAnimating = false;
        boxIcon.clearAnimation();
        boxLightIcon.clearAnimation();
        boxShadowIcon.clearAnimation();
        stoneFooterIcon.clearAnimation();
    }

    void openLockedChest(final int chestId, final ChestTypeInfo chestTypeInfo) {
        loadingDialog.show(getContext(), null, false);
        // Free open with no apple check; success and failure are handled like openChestWithApple,
        // without the countdown and reminder cleanup.
        ChestManager.getInstance().openChest(chestId, new OpenChestCallback() {
            @Override
            public void onSuccess(OpenChestResult reward) {
                loadingDialog.dismiss();
                if (callback != null) {
                    callback.onOpenSucceeded();
                }

                // 显示开箱结果
                ChestRewardDialog.show(getContext(), reward, chestTypeInfo);

                PlayModeLauncher.launch(getContext(), chestTypeInfo.chest_type);
            }

            @Override
            public void onFail(String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(msg);
                if (callback != null) {
                    callback.onOpenFinished();
                }
            }
        });
    }

    /**
     * 显示空状态
     */
    private void showEmptyState() {
        contentLayout.setVisibility(View.GONE);
        // A dashed outline marks the empty slot; the filled states load the solid outline instead.
        ImageLoader.load(R.drawable.shape_ebecf4_corner4_stroke2_cccccc_dash, emptyIcon);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * 播放宝箱脚下石头的shine动画
     */
    private void playStoneAnimation(final UserChestInfo chestInfo) {
        // Same guard as the shake loop: a second call while the shine runs changes nothing.
        if (isStoneAnimating) return;
        isStoneAnimating = true;

        // The level Lottie plays for every type, including type 1, but the stone light below is
        // only for other types.
        playLevelAnimation(chestInfo.type);

        stoneLightIcon.setVisibility(View.GONE);
        if (chestInfo.type != 1) {
            stoneLightIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(ChestTypeInfo.getBoxStoneLightByType(chestInfo.type), stoneLightIcon);

            final Animation stoneLightAnimation = ChestAnimations.createStoneLight();
            stoneLightIcon.startAnimation(stoneLightAnimation);
            stoneLightAnimation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            stoneLightIcon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // While the flag is set, the shine restarts right away with no delay;
                            // onAnimationStart makes it visible again.
                            if (isStoneAnimating) {
                                stoneLightIcon.setVisibility(View.GONE);
                                stoneLightIcon.startAnimation(stoneLightAnimation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    }
            );
        }
    }

    /**
     * 停止宝箱底部石头的动画
     */
    private void stopStoneAnimation() {
        stopLevelAnimation();
        stoneLightIcon.setVisibility(View.GONE);
        isStoneAnimating = false;
        stoneLightIcon.clearAnimation();
    }


    /**
     * 播放等级的lottie动画
     */
    private void playLevelAnimation(int chestType) {
        //播放动画
        String lottieAnimStr = ChestTypeInfo.getLottieAnimStr(chestType);
        levelAnim.setAnimation(lottieAnimStr);
        // The level animation plays at half speed.
        levelAnim.setSpeed(0.5f);
        levelAnim.playAnimation();
        levelAnim.setVisibility(VISIBLE);
    }

    private void stopLevelAnimation() {
        levelAnim.setVisibility(GONE);
        levelAnim.cancelAnimation();
        levelAnim.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 解除倒计时监听
        ChestCountdownManager.getInstance().countdownListener = null;
        stopBoxAnimation();
        stopStoneAnimation();
    }


    public void setOnChestItemCallback(ChestItemCallback callback) {
        // Both the anonymous listeners and the lambdas read this field when they fire, so a
        // callback set after bind still takes effect.
        this.callback = callback;
    }
}
