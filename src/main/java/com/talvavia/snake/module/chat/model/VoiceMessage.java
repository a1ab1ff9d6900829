package com.talvavia.snake.module.chat.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 语音消息内容：{"url":..,"duration":秒,"uid":发送者}。url 在上传前是本地文件路径。
 */
public class VoiceMessage {

    private String url;
    private int duration;
    private String uid;

    public VoiceMessage(String path, int duration, String uid) {
        this.url = path;
        this.duration = duration;
        this.uid = uid;
    }

    public String toContent() {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("duration", duration);
        o.addProperty("uid", uid);
        return o.toString();
    }

    public static VoiceMessage fromContent(String content) {
        JsonObject o = new JsonParser().parse(content).getAsJsonObject();
        return new VoiceMessage(o.get("url").getAsString(), o.get("duration").getAsInt(),
                o.has("uid") ? o.get("uid").getAsString() : "");
    }

    public String getPath() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public String getUid() {
        return uid;
    }
}
