/*
 * Holds the home screen's chosen mode in static state, defaulting to 1, plus a separate mode code
 * that setMode never touches.
 */
package com.talvavia.snake.module.game;

/**
 * 当前游戏模式：首页无尽(1)/限时(2)按钮设置，离线游戏界面读取；游戏界面自己的模式码（离线游戏 301）
 * 另存，不覆盖首页选的模式
 */
public class GameModeManager {

    private static int mode = 1;
    private static int modeCode;

    public static void setMode(int m) {
        mode = m;
    }

    public static int getMode() {
        return mode;
    }

    public static void setModeCode(int code) {
        modeCode = code;
    }
}
