/*
 * Holds the degree value and send time of one sent movement.
 */
package com.talvavia.snake.online.main.controller.entity;

/**
 * 记录发送的移动信息
 */
public class ActionSendInfo {
    public int degree;
    public long sendTime;
}
