package com.talvavia.snake.model.entity.system;

/** share(param) of the web page: what to share and the script functions for the result. */
public class JsShareInfo {
    public String title;
    public String desc;
    public String link;
    public String imgUrl;
    public String share_type;
    public String successCallback;
    public String cancelCallback;
}
