/*
 * A reply code and description, with a snapshot, an action number and the decoded frames.
 */
package com.talvavia.snake.online.entity.game;

import java.util.List;

public class HistoryFrameEvent {
    public int code;
    public String desc;
    public byte[] snapshot;
    public int actionNo;
    public List<FrameAction> frames;
}
