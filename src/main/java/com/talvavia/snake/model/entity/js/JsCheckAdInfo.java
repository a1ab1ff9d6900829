package com.talvavia.snake.model.entity.js;

/** checkAd(param) of the web page. */
public class JsCheckAdInfo {
    public int location_type;
    public String adCheckCallback;
}
