/*
 * Carries only a server result code and its description.
 */
package com.talvavia.snake.model.event;


public class LeaveChannelEvent {
    public int code;
    public String desc;
}
