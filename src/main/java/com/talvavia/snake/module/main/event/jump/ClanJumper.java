package com.talvavia.snake.module.main.event.jump;

import com.talvavia.snake.entity.ClanInfo;

import org.greenrobot.eventbus.EventBus;

/** Asks the home screen to open a clan's page (by id; clanInfo when already loaded). */
public class ClanJumper {
    public final String clanId;
    public final ClanInfo clanInfo;

    public ClanJumper(String clanId, ClanInfo clanInfo) {
        this.clanId = clanId;
        this.clanInfo = clanInfo;
    }

    public static void jumpToClan(String clanId) {
        EventBus.getDefault().post(new ClanJumper(clanId, null));
    }

    public static void showClanDetail(String clanId) {
        jumpToClan(clanId);
    }
}
