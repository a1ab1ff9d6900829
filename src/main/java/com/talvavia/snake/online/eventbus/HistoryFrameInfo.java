package com.talvavia.snake.online.eventbus;

import java.util.ArrayList;

/**
 * History frames from the relay: a gzipped snapshot taken at turn snapNum (none when 0) and the
 * frames after it.
 */
public class HistoryFrameInfo {
    public int code;
    public String desc;
    public byte[] snapshot = new byte[0];
    public int snapNum;
    public ArrayList<ActionInfo> actions = new ArrayList<>();
}
