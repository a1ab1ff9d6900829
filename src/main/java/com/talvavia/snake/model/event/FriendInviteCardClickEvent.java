package com.talvavia.snake.model.event;

/**
 * 点击了好友的游戏邀请卡片
 */
public class FriendInviteCardClickEvent {
}
