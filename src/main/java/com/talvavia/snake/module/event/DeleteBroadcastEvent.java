package com.talvavia.snake.module.event;

/** 广播消息被删除，首页气泡清掉同一条 */
public class DeleteBroadcastEvent {
    public String mid;

    public DeleteBroadcastEvent(String mid) {
        this.mid = mid;
    }
}
