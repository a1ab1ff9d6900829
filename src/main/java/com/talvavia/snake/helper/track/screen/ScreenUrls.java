/*
 * Holds two constant screen names, chat and banner, for page statistics.
 */
package com.talvavia.snake.helper.track.screen;

/**
 * 页面统计用的页面名
 */
public class ScreenUrls {
    public static final String CHAT = "chat";
    public static final String BANNER = "banner";
}
