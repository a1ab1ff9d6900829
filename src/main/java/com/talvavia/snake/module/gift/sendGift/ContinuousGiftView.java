/*
 * Drives a tappable "send again" button: a show event loads the gift, makes a new sender, sets the
 * count to 1 and starts a 5 s countdown ring. The ring is drawn clockwise from 12 o'clock, shrinks
 * from 360° to 0, and hides the view when it runs out. Each tap restarts the ring and sends the
 * gift once, then blocks more sends until the sender calls back or one second passes. Each
 * successful send raises the count, which is shown capped at 999 with a plus mark. The view
 * listens on EventBus only while attached, and a chat-channel change hides it and stops the ring.
 * The number views are injected by setters and share this view's visibility.
 */
package com.talvavia.snake.module.gift.sendGift;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.lib.widget.NumberFontView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 连续送礼按钮: 点击发送礼物, 圆弧倒计时结束后隐藏
public class ContinuousGiftView extends FrameLayout implements GiftSender.OnGiftSentListener {
    private Paint paint;
    private RectF arcRect;

    private ValueAnimator rotateAnimator;
    /**
     * The degrees of ring still drawn. It is reset to 0 on each refresh and restart, then set by
     * each animator frame.
     */
    private float sweepAngle = 0;
    
    private int strokeWidth = 0;
    private int strokeInset = 0;
    private float strokeWidthRatio = 0.048780486f;            // 宽度比例 (4 / 82)
    private float insetRatio = 0.036585364f;          // 间隔比例 (3 / 82)
    private static final int ARC_COLOR = Color.parseColor("#FFA700");

    // 礼物数据源
    private GiftSendData giftData;

    private ContinuousGiftSender sender;

    // 可以发送
    private boolean canSend = true;

    // 计数
    private NumberFontView numberView;
    private View plusView;
    private View numberContainer;
    /**
     * Starts at 1 on each show event, for the gift that triggered it.
     */
    private int count = 0;

    public ContinuousGiftView(@NonNull Context context) {
        this(context, null);
    }

    public ContinuousGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContinuousGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.continous_gift, this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContinuousGiftView.this.sendGift();
            }
        });

        setVisibility(GONE);
        setBackgroundResource(R.drawable.gift_bg_selector);

        // paint
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);

        // rectF
        arcRect = new RectF();

        setForegroundGravity(Gravity.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发送礼物
     **/
    public void sendGift() {
        // sender and giftData are set only in refresh(), so a send relies on a show event having
        // arrived first.
        if (canSend) {
            startAnimation();
            canSend = false;
            ThreadUtil.postDelayed(() -> resetSendFlag(), 1000);

            sender.send(getContext(), giftData.gift);
        }
    }

    final void resetSendFlag() {
        canSend = true;
    }

    // 切换聊天频道时隐藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatChannelChange(com.talvavia.snake.module.home.main.event.chat.ChatChannelChangeEvent event) {
        hideAndStop();
    }

    // 显示并刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void show(com.talvavia.snake.module.home.main.event.chat.ShowContinuousGiftEvent event) {
        // Show events are ignored unless the parent is a View currently shown on screen.
        if (getParent() != null && getParent() instanceof View && ((View) getParent()).isShown()) {
            refresh(event);
        }
    }

    private void refresh(com.talvavia.snake.module.home.main.event.chat.ShowContinuousGiftEvent event) {
        Log.e("GiftDebug", "reload: ");

        sweepAngle = 0f;

        // 礼物信息
        giftData = event.giftData;

        // sender
        sender = new ContinuousGiftSender(giftData, this);
        
        // 计数
        count = 1;
        updateNumber();

        // 重新开始动画
        startAnimation();
    }

    private Animation scaleAnimation;

    private void updateNumber() {
        // Example: a count of 1200 shows 999, with the plus mark visible.
        int n = Math.min(count, 999);
        numberView.setNum(n);
        if (count > 999) {
            plusView.setVisibility(VISIBLE);
        } else {
            plusView.setVisibility(GONE);
        }

        // 播放动画
        if (scaleAnimation != null) {
            scaleAnimation.cancel();

        }
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_scale);
        numberContainer.startAnimation(scaleAnimation);
    }

    private void hideAndStop() {
        setVisibility(GONE);

        // Listeners are removed before the cancel, so the old ring stops redrawing and cannot
        // change visibility afterwards.
        if (rotateAnimator != null) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example with a height of 82 px: strokeWidth = (int)(82 × 4/82) = 4 and the inset = 3.
        // The arc rectangle is therefore inset 2 + 3 = 5 px on every side, keeping the whole
        // stroke inside the view.
        strokeWidth = (int) (getHeight() * strokeWidthRatio);
        strokeInset = (int) (getHeight() * insetRatio);
        arcRect.left = strokeWidth / 2 + strokeInset;
        arcRect.top = strokeWidth / 2 + strokeInset;
        arcRect.right = getWidth() - strokeWidth / 2 - strokeInset;
        arcRect.bottom = getHeight() - strokeWidth / 2 - strokeInset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ARC_COLOR);
        // Android measures angles clockwise from 3 o'clock, so −90 starts at 12 o'clock and a
        // positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
    }

    @Override
    public void onGiftSent(boolean success) {
        // Sending reopens immediately on any reply, but only a success raises the count.
        canSend = true;

        if (success) {
            count++;
            updateNumber();
        }
    }

    /**
     * Any attached instance receives this event and hides.
     */
    public static void postChatRefresh() {
        EventBus.getDefault().post(new com.talvavia.snake.module.home.main.event.chat.ChatChannelChangeEvent());
    }

    public void startAnimation() {

        // Cancelling a running ValueAnimator also calls onAnimationEnd, which would hide the view.
        // The old listeners are therefore removed first so that a restart keeps the button
        // visible.
        if (rotateAnimator != null) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }

        sweepAngle = 0f;
        rotateAnimator = createAnimator();
        rotateAnimator.start();

        setVisibility(VISIBLE);
    }

    private ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
        setForegroundGravity(Gravity.CENTER);
        animator.setDuration(5000);
        animator.addUpdateListener(animation -> updateSweep(animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    private void updateSweep(ValueAnimator animation) {
        // The animated value goes from 0 to 360, so the ring shrinks from a full circle to
        // nothing. A value of 180 draws a half circle.
        sweepAngle = 360 - (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The container can still be null here, because initView() hides the view before the
        // setters run.
        if (numberContainer != null) {
            numberContainer.setVisibility(visibility);
        }
    }

    public void setNumberFontView(NumberFontView view) {
        numberView = view;
    }

    public void setPlus(View view) {
        plusView = view;
    }

    public void setNumberContainer(View container) {
        numberContainer = container;
    }
}
