package com.talvavia.snake.model.entity.js;

import java.util.HashMap;

/** httpPost(params) of the web page: an API path, its form fields, the answer's script function. */
public class JsHttpPost {
    public String url;
    public HashMap<String, String> param;
    public String httpCallback;
}
