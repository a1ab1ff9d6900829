/*
 * Builds a GameActivity for Robolectric tests and calls the renderer's surface and frame callbacks
 * directly, so game state advances only when a test asks for it. It selects a game mode, then
 * launches the activity from the intent a plain home Activity would start. The constructor must
 * run first, because it fills the controller, activity and view fields that every other helper
 * reads. Private fields of the surface view are read by reflection so that layAcross and
 * clearField can edit bodies and food in place. frames, click and touch each end by draining the
 * main looper so that posted UI work lands before assertions.
 */
package com.talvavia.snake.module.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.GameActivity;
import com.talvavia.snake.module.game.food.ExtraFactory;
import com.talvavia.snake.module.game.food.FoodFactory;
import com.talvavia.snake.module.game.food.FoodInfo;
import com.talvavia.snake.module.game.snake.AiManager;
import com.talvavia.snake.module.game.snake.PointInfo;
import com.talvavia.snake.module.game.snake.SnakeInfo;
import com.talvavia.snake.module.game.util.ScreenUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens GameActivity the way the home screen does and drives the GL renderer's frames by hand
 * (Robolectric has no GL thread).
 */
class GameTestSupport {

    ActivityController<GameActivity> controller;
    GameActivity activity;
    SnakeSurfaceView view;
    GameInfoView infoView;

    GameTestSupport(int mode) {
        // The mode is a static setting, so it is chosen before the activity is built.
        GameModeManager.setMode(mode);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the real launch intent, but the shadow only records it, and
        // getNextStartedActivity hands it back so the game activity is built with the same extras.
        GameActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        view = (SnakeSurfaceView) activity.findViewById(R.id.main_snake_surface_view);
        infoView = (GameInfoView) activity.findViewById(R.id.main_snake_game_info_view);
        // Robolectric runs no GL thread, so the surface callbacks are invoked by hand, with null
        // GL objects and the screen size from ScreenUtil.
        view.render.onSurfaceCreated(null, null);
        view.render.onSurfaceChanged(null, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        idle();
    }

    /**
     * Calls onDrawFrame exactly n times, then drains the looper once so that UI updates posted
     * during those frames are applied. An n of zero only drains.
     */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            view.render.onDrawFrame(null);
        }
        idle();
    }

    /**
     * Runs the tasks queued on the main looper so that work posted by the renderer or by clicks
     * takes effect before the test checks the views.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    SnakeInfo self() {
        // The reflective getters look up fields by name, so renaming a field in SnakeSurfaceView
        // breaks them at run time, not at compile time.
        return ReflectionHelpers.getField(view, "snakeInfo");
    }

    AiManager aiManager() {
        return ReflectionHelpers.getField(view, "aiManager");
    }

    FoodFactory foodFactory() {
        return ReflectionHelpers.getField(view, "foodFactory");
    }

    ExtraFactory extraFactory() {
        return ReflectionHelpers.getField(view, "extraFactory");
    }

    /** Lays the snake's whole body on a vertical line through (x, y) so a head meets it. */
    static void layAcross(SnakeInfo snake, float x, float y) {
        int size = snake.bodyInfo.pointArray.size();
        float r = snake.bodyInfo.bodyGlWith;
        for (int i = 0; i < size; i++) {
            PointInfo p = snake.bodyInfo.pointArray.get(i);
            p.x = x;
            // Points are a tenth of the body width apart and centred on y. For example, 10 points
            // and width 2 give a spacing of 0.2, and point i sits at y - 1 + 0.2i, which runs from
            // y - 1 to y + 0.8.
            p.y = y - size / 2f * r * 0.1f + i * r * 0.1f;
        }
        // Target and current heading are set to the same angle so that no turn is pending.
        snake.moveInfo.target_rad = snake.moveInfo.cur_direction = (float) (Math.PI / 2);
    }

    /** Moves every AI and food off the map so that no chance meeting disturbs a test. */
    void clearField() {
        for (FoodInfo food : foodFactory().foodInfos) {
            food.x = -1000;
        }
        for (SnakeInfo ai : aiManager().snakeAis) {
            for (PointInfo p : ai.bodyInfo.pointArray) {
                p.x = -1000;
                p.y = -1000;
            }
            // Besides moving each body away, the AI is marked not alive and reviving, with its
            // revive counter set far below zero.
            ai.snakeStatus.isAlive = false;
            ai.snakeStatus.isReviving = true;
            ai.snakeStatus.reviveFrameCount = -100000;
        }
    }

    /** The texts the player sees on the info layer, one per line. */
    String shownText() {
        StringBuilder builder = new StringBuilder();
        collect(infoView, builder);
        return builder.toString();
    }

    private static void collect(View v, StringBuilder builder) {
        // isShown is false when the view or any ancestor is not visible, so a hidden view cuts off
        // its whole subtree. Buttons are read as text too, since Button extends TextView.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            builder.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), builder);
            }
        }
    }

    /** Clicks the shown button with this word on the info layer. */
    void click(String word) {
        // findButton returns null when no shown TextView has exactly this text, so a misspelt or
        // hidden label makes this line throw NullPointerException.
        findButton(infoView, word).performClick();
        idle();
    }

    private static View findButton(View v, String word) {
        // The match uses contentEquals on the whole text, and the search is depth-first, so the
        // first shown match in child order wins. Children of hidden groups are still visited, but
        // they cannot match, because isShown also checks ancestors.
        if (v instanceof TextView && v.isShown() && word.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findButton(((ViewGroup) v).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // This is a single-pointer event with down time and event time both now and meta state 0.
        // It is recycled after dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
