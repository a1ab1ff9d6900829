/*
 * Requests one squad's detail by id and, on a successful answer, shows a dialog titled with the
 * squad name that lists the member nicknames; a refusal shows the server's message as a toast.
 */
package com.talvavia.snake.module.championsrace.racemain.guess.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.Collections;

/**
 * A champions-race squad: its name and members' nicknames, from the server.
 */
public class SquadDetailDialog {
    public static final String URL_SQUAD_DETAIL = "race/squadDetail";

    public static void show(final Context context, int squadId) {
        ApiClient.request(URL_SQUAD_DETAIL, Collections.singletonMap("squad_id", String.valueOf(squadId)), new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                // Expects data with a name and a members array of objects with nickname; a missing
                // key throws inside onOk.
                JsonObject squad = json.getAsJsonObject("data");
                // Each nickname gets a trailing newline and trim drops the last one, so members A
                // and B display as two lines with no blank line after.
                StringBuilder members = new StringBuilder();
                for (JsonElement m : squad.getAsJsonArray("members")) {
                    members.append(m.getAsJsonObject().get("nickname").getAsString()).append('\n');
                }
                new AlertDialog.Builder(context)
                        .setTitle(squad.get("name").getAsString())
                        .setMessage(members.toString().trim())
                        .setPositiveButton("确定", null)
                        .show();
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                ToastUtil.show(msg);
            }
        });
    }
}
