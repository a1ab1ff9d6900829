package com.talvavia.snake.helper.gift;

/**
 * 全局礼物动画状态：有动画在播时，聊天里新的礼物消息稍后再排队。
 */
public class GiftAnimHelper {
    public static volatile boolean isPlaying = false;
}
