/*
 * Base for view-based screens built on a FrameLayout, offering empty hooks for show, enter, hide,
 * exit, refresh, release and activity results, plus getters for hidden visibility, caching,
 * keep-on-hide, modality and priority whose defaults are inert. show is final: it plays an
 * optional fade-in and then calls onShow, so subclasses customise it through needsEnterAnimation
 * and onShow.
 */
package com.talvavia.snake.widget.fragmentLib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.talvavia.snake.base.SkApplication;

public abstract class FragmentBase extends FrameLayout {

    /**
     * Resolved once at class load through the application singleton.
     */
    public static final String appPackageName = SkApplication.getInstance().getPackageName();

    public FragmentBase(@NonNull Context context) {
        super(context);
    }

    public FragmentBase(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * GONE by default, so a hidden screen takes no layout space.
     */
    public int getVisiblityWhenHide() {
        return GONE;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean shouldKeepOnHide() {
        return true;
    }

    public final void show(FragmentEvent param) {
        // The animation starts before onShow runs, so onShow work happens while the fade is under
        // way.
        if (this.needsEnterAnimation()) {
            this.playEnterAnimation();
        }

        this.onShow(param);
    }

    public void onShow(FragmentEvent param) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onHide() {
    }

    public void onRelease() {
    }

    public boolean needsEnterAnimation() {
        return false;
    }

    public void playEnterAnimation() {
        Animation a = new AlphaAnimation(0f, 1f);
        a.setDuration(300);
        // On API 16 and above, for every package name but one, the fade runs on a hardware layer
        // that is dropped after it ends.
        if (Build.VERSION.SDK_INT >= 16 && !"com.talvavia.snake.baidu".equals(appPackageName)) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Layer removal is posted rather than done inside the end callback, deferring
                    // it to a later pass of the current thread's message loop.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(a);
    }

    public boolean isModal() {
        return false;
    }

    public int getPriority() {
        return 0;
    }

    public void onEnter(FragmentEvent param) {
    }

    public void onBeforeHide(FragmentEvent param) {
    }

    public void onExit(FragmentEvent param) {
    }

    public void onRefresh(FragmentEvent param) {
    }
}
