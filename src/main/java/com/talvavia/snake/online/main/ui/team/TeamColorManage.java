/*
 * Builds coloured assets for each team: a star bitmap tinted from one white star image, and a
 * rounded, outlined background drawable. refreshSrc reads the team colours from the game config,
 * so it must run after that list is filled.
 */
package com.talvavia.snake.online.main.ui.team;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.bitmap.BitmapUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.online.main.controller.OGameConfig;

public class TeamColorManage {

    private static Bitmap whiteStar;

    public static Bitmap[] smallMapStar;
    public static Drawable[] gatherBg;

    static {
        whiteStar = BitmapFactory.decodeResource(SkApplication.getInstance().getResources(), R.drawable.team_star_white);
        smallMapStar = new Bitmap[3];
        gatherBg = new GradientDrawable[3];
    }

    /**
     * Arrays are replaced only when there are more colours than slots, e.g. 5 colours against the
     * initial 3 slots; with fewer colours, the unused slots keep their earlier assets.
     */
    public static void refreshSrc() {
        int size = OGameConfig.ol_game_team_fore_color.size();
        if (smallMapStar.length < size) {
            smallMapStar = new Bitmap[size];
            gatherBg = new GradientDrawable[size];
        }

        for (int i = 0; i < size; i++) {
            int color = OGameConfig.ol_game_team_fore_color.get(i);
            smallMapStar[i] = BitmapUtil.filterColor(whiteStar, color);
            gatherBg[i] = makeDrawable(color);
        }
    }

    /**
     * Draws 8dp rounded corners, a 1dp stroke in the team colour and a fixed semi-transparent dark
     * fill.
     */
    public static GradientDrawable makeDrawable(int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(ScreenUtil.dip2px(8));
        gd.setStroke(ScreenUtil.dip2px(1), strokeColor);
        gd.setColor(Color.parseColor("#99333333"));
        return gd;
    }
}
