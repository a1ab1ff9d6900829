/*
 * Supplies random AI nicknames and renders a name onto a transparent bitmap for use as a texture.
 * The two static methods do not depend on each other.
 */
package com.talvavia.snake.module.game.nick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.talvavia.snake.module.game.util.ScreenUtil;

import java.util.Random;

/**
 * Ai昵称，以及把昵称画成纹理用的Bitmap
 */
public class NickConfig {

    private static final String[] NICKS = {
            "小青", "贪吃王", "蛇蛇", "无敌小蛇", "长长长", "绕圈圈", "别撞我", "闪电", "大胃王", "月光",
            "Slither", "Viper", "Noodle", "Cobra", "Python", "Mamba", "Zigzag", "Wiggle", "Rattle", "Scale"
    };

    private static Random random = new Random();

    public static String getRandomNick() {
        return NICKS[random.nextInt(NICKS.length)];
    }

    /**
     * 名字图片，透明底；在线模式用黄色字
     */
    public static Bitmap getBitmapByString(String name, boolean isOnline) {
        // An empty name would measure zero wide, so a space is drawn instead.
        if (TextUtils.isEmpty(name)) {
            name = " ";
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(ScreenUtil.dip2px(10));
        paint.setColor(isOnline ? Color.YELLOW : Color.WHITE);
        // Pads 5 px on each side, which matches the x of 5 passed to drawText.
        int width = (int) paint.measureText(name) + 10;
        int height = ScreenUtil.dip2px(16);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Clamping to at least 2 keeps createBitmap from getting a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 2), Math.max(height, 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Ascent is negative, so this centres the glyphs vertically: with height 48, ascent -30
        // and descent 8, the baseline is 24 + 11 = 35.
        canvas.drawText(name, 5, height / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bitmap;
    }
}
