/*
 * Lists recommended clans for a player without one. loadData fetches them and adds one row per
 * clan, and showJoinState sets the row's button. A tap calls join, which disables the button while
 * clan/join runs. If the answer shows the player in the clan, the stored clan id is set, the clan
 * page opens and a RemovePreviousEvent is posted. Otherwise the answer's apply flag is copied onto
 * the row's clan and the button is redrawn. Failures show the server message.
 */
package com.talvavia.snake.module.clan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.entity.ClanRecommendInfo;
import com.talvavia.snake.module.clan.model.ClanJoinType;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.main.JumpPageView;
import com.talvavia.snake.module.main.event.jump.ClanJumper;
import com.talvavia.snake.module.main.event.jump.RemovePreviousEvent;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.widget.ClanIconView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The page a player without a clan gets from the clan entry: the clans the server recommends,
 * each with a join control that follows its join type (free: join, verify: apply, closed: none).
 * Joining sets the player's clan and replaces this page with the clan's page.
 */
public class ClanJoinView extends JumpPageView {
    public static final String PATH_RECOMMEND = "clan/recommend";
    public static final String PATH_JOIN = "clan/join";
    private final LinearLayout listLay;

    public ClanJoinView(Context context) {
        super(context, "加入战队", R.layout.clan_join_view);
        listLay = (LinearLayout) findViewById(R.id.clan_join_list_lay);
    }

    public void loadData() {
        setContent("加载中…");
        // The recommend request is sent with null params.
        ApiClient.request(PATH_RECOMMEND, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                ClanRecommendInfo info = new Gson().fromJson(jsonObject.getAsJsonObject("data"), ClanRecommendInfo.class);
                // An empty list shows the no-recommendation header and leaves listLay empty after
                // it is cleared.
                setContent(info.clanList.isEmpty() ? "暂无推荐战队" : "推荐战队");
                listLay.removeAllViews();
                for (ClanInfo clan : info.clanList) {
                    addClan(clan);
                }
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                setContent(msg);
            }
        });
    }

    private void addClan(final ClanInfo clan) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.clan_join_item, listLay, false);
        ((ClanIconView) item.findViewById(R.id.clan_join_item_icon)).setAvatar(clan);
        ((TextView) item.findViewById(R.id.clan_join_item_name_tx)).setText(clan.name
                + "\n成员 " + clan.memberNumber + "/" + clan.memberLimitNumber);
        final TextView joinBt = (TextView) item.findViewById(R.id.clan_join_item_join_bt);
        // The button is drawn when the row is built and again after each join answer. The same
        // clan object is held by the click listener, so a changed isApply shows on the next
        // redraw.
        showJoinState(clan, joinBt);
        joinBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                join(clan, joinBt);
            }
        });
        listLay.addView(item);
    }

    private static void showJoinState(ClanInfo clan, TextView joinBt) {
        ClanJoinType type = clan.getJoinType();
        if (type == ClanJoinType.FREE) {
            joinBt.setText("加入");
        } else if (type == ClanJoinType.CLOSED) {
            joinBt.setText("不可加入");
        } else {
            joinBt.setText(clan.isApplyJoin() ? "已申请" : "申请");
        }
        // && binds before ||, so the button is enabled only for FREE, or for VERIFY not yet
        // applied. CLOSED and an applied VERIFY clan stay disabled; for example, an applied VERIFY
        // clan reads 已申请 and is disabled.
        joinBt.setEnabled(type == ClanJoinType.FREE || type == ClanJoinType.VERIFY && !clan.isApplyJoin());
    }

    private void join(final ClanInfo clan, final TextView joinBt) {
        // Disabling first blocks repeated taps while the request runs. Every answer path either
        // leaves the page or calls showJoinState, which sets the button again.
        joinBt.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("clan_id", clan.id);
        ApiClient.request(PATH_JOIN, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                ClanInfo answer = new Gson().fromJson(jsonObject.getAsJsonObject("data"), ClanInfo.class);
                if (answer.selfInClan()) {
                    // The stored user's clan id is updated before the jump, and the event is
                    // posted after the jump.
                    UserManager.getUserInfo().clanInfo.clan_id = answer.id;
                    ToastUtil.show("加入成功");
                    ClanJumper.jumpToClan(answer.id);
                    EventBus.getDefault().post(new RemovePreviousEvent());
                    return;
                }
                // a clan that verifies: the application waits for its captain
                clan.isApply = answer.isApply;
                ToastUtil.show("申请已发送");
                showJoinState(clan, joinBt);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                ToastUtil.show(msg);
                // Redraws from the clan's unchanged state, so a FREE clan's 加入 button is enabled
                // again.
                showJoinState(clan, joinBt);
            }
        });
    }
}
