package com.talvavia.snake.model.event;

/**
 * 点击聊天里的头像：弹出该玩家的资料侧栏。position 为来源类型（0 广播 1 私聊 2 世界 3 战队）
 */
public class ShowSideBarEvent {
    public String target;
    public int position;

    public ShowSideBarEvent(String target, int position) {
        this.target = target;
        this.position = position;
    }
}
