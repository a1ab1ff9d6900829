package com.talvavia.snake.module.clan;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.module.main.JumpPageView;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * The page a player without a clan gets from the clan entry: the clans the server recommends.
 */
public class ClanJoinView extends JumpPageView {
    public static final String PATH_RECOMMEND = "clan/recommend";

    public ClanJoinView(Context context) {
        super(context, "加入战队");
    }

    public void loadData() {
        setContent("加载中…");
        ApiClient.request(PATH_RECOMMEND, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                StringBuilder text = new StringBuilder("推荐战队\n");
                Gson gson = new Gson();
                for (JsonElement e : jsonObject.getAsJsonObject("data").getAsJsonArray("clans")) {
                    ClanInfo info = gson.fromJson(e, ClanInfo.class);
                    text.append(info.name).append("  成员 ").append(info.memberNumber).append("/")
                            .append(info.memberLimitNumber).append('\n');
                }
                setContent(text);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                setContent(msg);
            }
        });
    }
}
