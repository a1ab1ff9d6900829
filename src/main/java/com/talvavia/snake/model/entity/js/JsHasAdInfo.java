package com.talvavia.snake.model.entity.js;

/** canWatchAd(param) of the web page. */
public class JsHasAdInfo {
    public int location_type;
    public String hasAdCheckCallback;
}
