package com.talvavia.snake.helper.chat;

/**
 * 聊天室的全局状态
 */
public class ChatRoomState {
    // 进入聊天室的入口来源
    public static int enterSource;
    // 进入时定位的 tab：0 广播 1 世界 2 好友 3 战队
    public static int enterTab;
    // 资料侧栏是否显示中（显示时不允许关闭聊天室）
    public static boolean sideBarShowing;
    public static boolean sideBarTouching;
    public static boolean slideAnimating;
    // 侧栏里点了送礼
    public static boolean giftRequested;
}
