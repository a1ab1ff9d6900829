/*
 * Carries share parameters: title, description, link, image URL and two callback names. toString
 * prints every field on one line with string values in single quotes, so a null field appears as
 * 'null'.
 */
package com.talvavia.snake.model.entity;

public class JsShareInfo {
    public String title;
    public String desc;
    public String link;
    public String imgUrl;
    public String successCallback;
    public String cancelCallback;

    @Override
    public String toString() {
        return "JsShareInfo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", successCallback='" + successCallback + '\'' +
                ", cancelCallback='" + cancelCallback + '\'' +
                '}';
    }
}
