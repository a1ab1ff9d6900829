package com.talvavia.snake.module.clan;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.module.data.clan.ClanLevelResolver;
import com.talvavia.snake.module.main.JumpPageView;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * A clan's page in the home screen's page stack: its name, members, cups and notice.
 */
public class ClanInfoView extends JumpPageView {

    public ClanInfoView(Context context) {
        super(context, "战队");
    }

    public void loadClan(String clanId) {
        setContent("加载中…");
        HashMap<String, String> params = new HashMap<>();
        params.put("clan_id", clanId == null ? "" : clanId);
        ApiClient.request(ClanLevelResolver.PATH_CLAN_INFO, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                ClanInfo info = new Gson().fromJson(jsonObject.getAsJsonObject("data"), ClanInfo.class);
                setContent(info.name + "\n成员 " + info.memberNumber + "/" + info.memberLimitNumber
                        + "    赛季奖杯 " + info.seasonCup + "    总奖杯 " + info.totalCup
                        + "\n公告：" + (info.announcement == null ? "" : info.announcement));
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                setContent(msg);
            }
        });
    }
}
