/*
 * Keeps a stack of full-size child views in which the last child is the top screen. push fires
 * onViewHide on the current top, adds and fades in the new view, and normally sets every other
 * child GONE. remove, popTop and popDelayed take views off and fire the ViewLifecycle callbacks in
 * a fixed order. Each push also tells ChatManager whether a ChatView is being entered, and
 * pauseTop and resumeTop forward lifecycle calls to the top view without changing the stack.
 */
package com.talvavia.snake.module.main;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.base.ViewLifecycle;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.chat.ui.ChatView;

public class HomeContainerView extends FrameLayout {

    /**
     * Read once when the class loads, so the SkApplication instance must already exist by then;
     * fadeIn compares against it.
     */
    public static final String packageName = SkApplication.getInstance().getPackageName();

    public HomeContainerView(Context context) {
        super(context);
    }

    public HomeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void push(View view) {
        push(view, false);
    }

    public void push(View view, boolean remainTop) {
        if (!(view instanceof ChatView)) {
            ChatManager.getInstance().leaveChat();
        } else {
            ChatManager.getInstance().enterChat();
            ChatManager.getInstance().clearUnread();
        }

        int count = getChildCount();
        // On an empty container the index is -1 and getChildAt returns null, which onViewHidden
        // ignores.
        View top = getChildAt(count - 1);
        onViewHidden(top);

        addView(view, -1, -1);
        onViewShown(view);
        fadeIn(view);

        // With remainTop true, the views below stay visible behind the new one; popDelayed can
        // later remove the one just beneath it.
        if (!remainTop) {
            hideOthers(view);
        }
        view.setVisibility(View.VISIBLE);
    }

    void onViewShown(View view) {
        if (view != null && view instanceof ViewLifecycle) {
            ((ViewLifecycle) view).onViewShow();
        }
    }

    private void hideOthers(View target) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null && view != target) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public boolean remove(View view) {
        if (view == null) {
            return popTop();
        }
        int childIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (view == getChildAt(i)) {
                childIndex = i;
                break;
            }
        }

        // A lone child is never removed, so the container always keeps a bottom view. A view that
        // is not a child counts as already removed, and the method returns true.
        if (getChildCount() < 2 && childIndex == 0) return false;

        if (childIndex < 0) return true;

        View shownView = null;
        // Only removing the top reveals the view beneath, in the order: make visible, onViewHide,
        // remove, onViewShow. Removing a lower view fires no lifecycle calls. Example: with A, B,
        // C, remove(C) shows B, while remove(B) just drops B.
        if (childIndex == getChildCount() - 1) {
            shownView = getChildAt(childIndex - 1);
            shownView.setVisibility(View.VISIBLE);
            onViewHidden(getChildAt(childIndex));
        }

        removeViewAt(childIndex);
        if (shownView != null) {
            onViewShown(shownView);
        }
        return true;
    }

    private boolean popTop() {
        int count = getChildCount();
        // Needs at least two children, so the bottom view is never popped and false is returned
        // instead.
        if (count >= 2) {
            View shownView = getChildAt(count - 2);
            shownView.setVisibility(View.VISIBLE);
            onViewHidden(getChildAt(count - 1));
            removeViewAt(count - 1);
            onViewShown(shownView);
            return true;
        }

        return false;
    }

    /**
     * Removes the view below the top one after a short delay.
     */
    public void popDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count is read when the runnable runs 500 ms later, so it removes whatever is
                // second from the top at that moment; the top view gets no show call.
                int count = getChildCount();
                if (count >= 2) {
                    View shownView = getChildAt(count - 2);
                    onViewHidden(shownView);
                    removeViewAt(count - 2);
                }
            }
        }, 500L);
    }

    void onViewHidden(View view) {
        if (view != null && view instanceof ViewLifecycle) {
            ((ViewLifecycle) view).onViewHide();
        }
    }

    public void fadeIn(final View view) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        // hardware layer during the fade, skipped for the baidu channel
        if (Build.VERSION.SDK_INT >= 16 && !"com.talvavia.snake.baidu".equals(packageName)) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The layer is reset in a Handler post instead of inside the callback itself;
                    // the Handler binds to the calling thread's looper, which here is the UI
                    // thread where view animation callbacks run.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(animation);
    }

    public void pauseTop() {
        // Like push, this tolerates an empty container, because getChildAt(-1) returns null.
        int count = getChildCount();
        View top = getChildAt(count - 1);
        onViewHidden(top);
    }

    public void resumeTop() {
        int count = getChildCount();
        View top = getChildAt(count - 1);
        onViewShown(top);
    }
}
