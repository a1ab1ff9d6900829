/*
 * Parses data.mails into MailInfo objects for a Callback whose success takes a List; failures pass
 * the server message.
 */
package com.talvavia.snake.module.net.handler.mail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.module.net.entity.MailInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's mails: data {mails}.
 */
public class MailGetListHandler extends BaseHandler {

    public interface Callback {
        void onSuccessful(@NonNull List<MailInfo> items);

        void onFailure(@NonNull String msg);
    }

    private Callback callback;

    public MailGetListHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        // An ArrayList TypeToken lets Gson build MailInfo items, mapping mail_id, add_time and
        // attachment through MailInfo's SerializedName fields.
        List<MailInfo> mails = new Gson().fromJson(jsonObject.getAsJsonObject("data").get("mails"),
                new TypeToken<ArrayList<MailInfo>>() {}.getType());
        callback.onSuccessful(mails);
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        // Network, HTTP and parse errors arrive here too, via BaseHandler.onError with null JSON.
        callback.onFailure(msg);
    }
}
