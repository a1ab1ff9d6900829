package com.talvavia.snake.model.entity.js;

/** getDisplayCutout(param) of the web page. */
public class JsGetDisplayCutout {
    public String jsGetDisplayCutoutCallback;
}
