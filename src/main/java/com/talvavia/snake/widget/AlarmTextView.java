/*
 * Text view that shows the whole seconds left until targetTime and calls its AlarmHappenListener
 * once the remaining time drops below TimeFormatter's finish threshold. Ticks run on a main-looper
 * Handler that exists only while the view is attached, so a countdown started while detached shows
 * only its first value and resumes on attach while running is true.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.talvavia.snake.helper.time.TimeFormatter;

/**
 * 倒计时任务
 *
 */
public class AlarmTextView extends android.support.v7.widget.AppCompatTextView {

    public interface AlarmHappenListener {
        void onAlarmHappen();
    }

    private long targetTime;//目标时间
    public AlarmHappenListener alarmListener; //警报监听

    public AlarmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAlarmHappenListener(AlarmHappenListener listener) {
        this.alarmListener = listener;
    }

    public void setTargetTime(long target) {
        targetTime = target;
    }

    public void startCountdown() {
        if (TimeFormatter.isExpired(System.currentTimeMillis(), targetTime)) {
            finishAlarm();
        } else {
            running = true;
            refreshCountdown();
        }
    }

    boolean running = false;

    /**
     * Seconds are rounded up, and the next tick is aimed at the next whole-second boundary, capped
     * at 800 ms. Example: 2300 ms left shows 3 and ticks after 300 ms; 2900 ms shows 3 and ticks
     * after 800 ms, then 2100 ms shows 3 and ticks after 100 ms.
     */
    public void refreshCountdown() {
        long lastTime = targetTime - System.currentTimeMillis();
        if (lastTime < TimeFormatter.finishThreshold) {
            finishAlarm();
        } else {
            long timeLeft = lastTime % 1000; //不足一秒的毫秒数
            long s = lastTime / 1000; //秒
            if (timeLeft > 0) {
                ++s;
            }
            setText(TimeFormatter.formatCountdown(s));

            if (handler != null) {
                // Cleared first so that repeated calls, from startCountdown, onAttachedToWindow or
                // the tick itself, never leave two ticks queued.
                handler.removeCallbacksAndMessages(null);
                if (timeLeft > 800) {
                    //如果剩余毫秒大于800则在800ms后刷新界面
                    handler.postDelayed(tickRunnable, 800);
                } else {
                    //小于800则在剩余毫秒后刷新界面
                    handler.postDelayed(tickRunnable,timeLeft );
                }
            }
        }
    }

    /**
     * Clearing running makes any tick already queued do nothing when it runs.
     */
    public void finishAlarm() {
        running = false;
        if (alarmListener != null) {
            alarmListener.onAlarmHappen();
        }
    }

    public void stopCountdown() {
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    Handler handler;

    @Override
    protected void onAttachedToWindow() {
        //准备handler
        handler = new Handler(Looper.getMainLooper());
        // Resumes a countdown that was started, or cut off by detachment, while no handler
        // existed.
        if (running)
            refreshCountdown();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDetachedFromWindow();
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if(running){
                try {
                    refreshCountdown();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
}
