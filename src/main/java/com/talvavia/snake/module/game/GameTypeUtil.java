/*
 * Reports the offline game type straight from GameModeManager and keeps the timed mode's remaining
 * seconds in a static field, five minutes until saveRemainTime changes it.
 */
package com.talvavia.snake.module.game;

import java.util.Locale;

/**
 * 离线游戏类型：读首页设置的GameModeManager模式（1 无尽，2 限时）；限时模式剩余时间
 */
public class GameTypeUtil {

    private static int remainTime = 5 * 60;

    public static int getGameType() {
        return GameModeManager.getMode();
    }

    public static int getRemainTime() {
        return remainTime;
    }

    public static void saveRemainTime(int second) {
        remainTime = second;
    }

    /**
     * 秒数转 mm:ss
     */
    public static String getTimeString(int second) {
        // Negative input shows as "00:00".
        if (second < 0) {
            second = 0;
        }
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }
}
