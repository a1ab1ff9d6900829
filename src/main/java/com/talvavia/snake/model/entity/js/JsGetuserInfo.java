package com.talvavia.snake.model.entity.js;

/** getUserInfo(param) of the web page: the script function that gets the answer. */
public class JsGetuserInfo {
    public String callback;
}
