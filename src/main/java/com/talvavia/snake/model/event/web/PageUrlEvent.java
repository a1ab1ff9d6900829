package com.talvavia.snake.model.event.web;

/** A web page asks to refresh the red dots of its address. */
public class PageUrlEvent {
    public final String url;

    public PageUrlEvent(String url) {
        this.url = url;
    }
}
