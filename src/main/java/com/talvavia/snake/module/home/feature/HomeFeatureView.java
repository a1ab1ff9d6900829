package com.talvavia.snake.module.home.feature;

import android.content.Context;

import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.main.JumpPageView;

/**
 * The home screen's rules page (玩法): how each mode is played, and the current season.
 */
public class HomeFeatureView extends JumpPageView {

    public HomeFeatureView(Context context) {
        super(context, "玩法");
        String season = AccountManager.getInstance().config == null ? "" : AccountManager.getInstance().getSeasonInfo().seasonName;
        setContent("无尽模式：吃食物变长，撞到别的蛇身体就结束，比谁最长。\n"
                + "限时模式：限定时间内比长度。\n"
                + "团队模式：和队友一起比总长度，赢的队加星。\n"
                + "自由模式：和在线玩家一起玩。\n"
                + "当前赛季：" + season);
    }
}
