package com.talvavia.snake.module.game;

/**
 * 当前游戏模式：首页无尽(1)/限时(2)按钮设置，离线游戏界面读取
 */
public class GameModeManager {

    private static int mode = 1;

    public static void setMode(int m) {
        mode = m;
    }

    public static int getMode() {
        return mode;
    }
}
