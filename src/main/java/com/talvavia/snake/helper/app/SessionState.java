package com.talvavia.snake.helper.app;

/**
 * State of the running session that several screens share; it lives as long as the process.
 */
public class SessionState {
    // 游客今日游戏次数已达上限，回到首页时提示一次
    public static boolean visitorLimitReached = false;
    // 正在游戏中（首页不播放横幅动画）
    public static boolean isInGame = false;
    // 锁定触摸时，点击跳转页外不收起弹层
    public static boolean touchLocked = false;
    // 聊天页是否保存草稿
    public static boolean saveDraft = false;
    // 进入聊天页的类型与 tab
    public static int chatType = 0;
    public static int chatPageIndex = 0;
}
