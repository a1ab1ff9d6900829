package com.talvavia.snake.model.entity.js;

/** showAd(param) of the web page. */
public class JsShowAdInfo {
    public int location_type;
    public int reward_type;
    public String adShowCallback;
}
