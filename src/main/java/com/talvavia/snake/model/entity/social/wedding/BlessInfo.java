/*
 * One wedding blessing: who sent it, its text and its timestamp.
 */
package com.talvavia.snake.model.entity.social.wedding;

public class BlessInfo {
    public String uid;
    public String content;
    public long timestamp;
}
