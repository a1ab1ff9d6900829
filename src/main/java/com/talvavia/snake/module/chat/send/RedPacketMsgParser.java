package com.talvavia.snake.module.chat.send;

import com.google.gson.Gson;
import com.talvavia.snake.model.entity.social.chat.RedPacketMsgInfo;

/**
 * 红包消息的内容是 RedPacketMsgInfo 的 JSON；读不出时是一个未领取的空红包
 */
public class RedPacketMsgParser {

    public static RedPacketMsgInfo parse(String content) {
        try {
            RedPacketMsgInfo info = new Gson().fromJson(content, RedPacketMsgInfo.class);
            if (info != null) {
                return info;
            }
        } catch (Exception ignored) {
            // not a red packet's JSON
        }
        return new RedPacketMsgInfo();
    }
}
