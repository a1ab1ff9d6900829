package com.talvavia.snake.helper.pref;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.module.net.entity.MailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail list as last shown, kept in the player's preferences, and the newest read time of the
 * server-wide mails.
 */
public class MailPreUtil {

    private static final String KEY_MAIL_LIST = "mail_list";
    private static final String KEY_MAX_PUBLIC_READ = "max_public_mail_read_timestamp";

    public static List<MailInfo> getMailList() {
        String json = UserPrefUtil.getInstance().getString(KEY_MAIL_LIST);
        List<MailInfo> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<MailInfo>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<MailInfo>() : list;
    }

    /**
     * Also moves the read mark of server-wide mails up to the newest one read without attachment,
     * so that it is not reported again.
     */
    public static void putMailList(List<MailInfo> list) {
        UserPrefUtil.getInstance().setString(KEY_MAIL_LIST, new Gson().toJson(list));
        long max = getMaxPublicMailReadTimestamp();
        for (MailInfo mail : list) {
            if (mail.type == 1 && mail.read && !mail.hasAnnex() && mail.timestamp > max) {
                max = mail.timestamp;
            }
        }
        UserPrefUtil.getInstance().setLong(KEY_MAX_PUBLIC_READ, max);
    }

    public static long getMaxPublicMailReadTimestamp() {
        return UserPrefUtil.getInstance().getLong(KEY_MAX_PUBLIC_READ, 0);
    }
}
