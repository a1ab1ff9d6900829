/*
 * Sends mail requests. getList posts no extra fields, while markRead and getReward name one mail
 * with the three fields that mailParams builds from its type, id and time. Each call has its own
 * handler for the answer.
 */
package com.talvavia.snake.module.net.api;

import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.mail.MailGetListHandler;
import com.talvavia.snake.module.net.handler.mail.MailGetRewardHandler;
import com.talvavia.snake.module.net.handler.mail.MailReadHandler;

import java.util.HashMap;

/**
 * Mail requests. A mail is named by its type, id and time.
 */
public class MailApi {

    public static void getList(MailGetListHandler.Callback callback) {
        // An empty map is passed rather than null; ApiClient treats both the same and adds only
        // uid and sid.
        ApiClient.request("mail/list", new HashMap<String, String>(), new MailGetListHandler(callback));
    }

    public static void markRead(int type, long id, long timestamp, MailReadHandler.Callback callback) {
        ApiClient.request("mail/read", mailParams(type, id, timestamp), new MailReadHandler(callback));
    }

    public static void getReward(int type, long id, long timestamp, MailGetRewardHandler.Callback callback) {
        ApiClient.request("mail/reward", mailParams(type, id, timestamp), new MailGetRewardHandler(callback));
    }

    private static HashMap<String, String> mailParams(int type, long id, long timestamp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mail_type", String.valueOf(type));
        params.put("mail_id", String.valueOf(id));
        // The time goes as add_time, in whatever unit the caller passed.
        params.put("add_time", String.valueOf(timestamp));
        return params;
    }
}
