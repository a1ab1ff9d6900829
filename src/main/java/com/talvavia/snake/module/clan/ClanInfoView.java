/*
 * Fills a clan page with two chained requests. loadClan fetches the clan's info and shows its icon
 * and a summary text, then loadMembers fetches that clan's members, sorts them by role and
 * rebuilds the member rows. The second request uses the id from the first answer, not the id
 * passed in. Either failure shows the server message as the page content, and the member rows are
 * cleared only when a members answer arrives.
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
import com.talvavia.snake.entity.ClanMember;
import com.talvavia.snake.entity.ClanMembersListModel;
import com.talvavia.snake.module.data.clan.ClanLevelResolver;
import com.talvavia.snake.module.main.JumpPageView;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.widget.ClanIconView;
import com.talvavia.snake.widget.HeadIconView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A clan's page in the home screen's page stack: its name, members, cups and notice, then its
 * members with their roles.
 */
public class ClanInfoView extends JumpPageView {
    public static final String PATH_MEMBERS = "clan/members";
    private final LinearLayout memberLay;

    public ClanInfoView(Context context) {
        super(context, "战队", R.layout.clan_info_view);
        memberLay = (LinearLayout) findViewById(R.id.clan_info_member_lay);
    }

    public void loadClan(String clanId) {
        setContent("加载中…");
        HashMap<String, String> params = new HashMap<>();
        // A null id is sent as an empty clan_id rather than being left out of the params.
        params.put("clan_id", clanId == null ? "" : clanId);
        ApiClient.request(ClanLevelResolver.PATH_CLAN_INFO, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                ClanInfo info = new Gson().fromJson(jsonObject.getAsJsonObject("data"), ClanInfo.class);
                ((ClanIconView) findViewById(R.id.clan_info_icon)).setAvatar(info);
                // The summary has three lines: the name; members as count/limit (for example
                // 12/30) with season and total cups; then the notice, which is blank when absent.
                setContent(info.name + "\n成员 " + info.memberNumber + "/" + info.memberLimitNumber
                        + "    赛季奖杯 " + info.seasonCup + "    总奖杯 " + info.totalCup
                        + "\n公告：" + (info.announcement == null ? "" : info.announcement));
                // Members are requested only after the info answer, using the id the server
                // returned.
                loadMembers(info.id);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                setContent(msg);
            }
        });
    }

    private void loadMembers(String clanId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("clan_id", clanId);
        ApiClient.request(PATH_MEMBERS, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                ClanMembersListModel model = new ClanMembersListModel();
                // The parsed data goes through update into a fresh model, and the sort and the
                // rows use that model's mDataList.
                model.update(new Gson().fromJson(jsonObject.getAsJsonObject("data"), ClanMembersListModel.class));
                // the captain first, then by role (compareRole ranks the captain highest)
                Collections.sort(model.mDataList, new Comparator<ClanMember>() {
                    @Override
                    public int compare(ClanMember left, ClanMember right) {
                        // The arguments are passed as (right, left), which reverses the order, so
                        // the role compareRole ranks higher comes first.
                        return ClanInfo.compareRole(right.role, left.role);
                    }
                });
                // Clearing here, after the answer, makes a repeated load replace the rows instead
                // of appending to them. A failure keeps the old rows.
                memberLay.removeAllViews();
                for (ClanMember member : model.mDataList) {
                    addMember(member);
                }
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                // A members failure overwrites the clan summary already shown with the message.
                setContent(msg);
            }
        });
    }

    private void addMember(ClanMember member) {
        // The row is inflated with memberLay as its parent only for layout params (false means not
        // attached); addView attaches it. The role checks run captain, vice captain, substitute,
        // and anything else reads as a plain member.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.clan_member_item, memberLay, false);
        ((HeadIconView) item.findViewById(R.id.clan_member_head_icon)).loadUserAvatar(member);
        ((TextView) item.findViewById(R.id.clan_member_name_tx)).setText(member.nickname);
        ((TextView) item.findViewById(R.id.clan_member_role_tx)).setText(member.isCaptain() ? "队长"
                : member.isViceCaptain() ? "副队长" : member.isSubstitute() ? "替补" : "队员");
        ((TextView) item.findViewById(R.id.clan_member_info_tx)).setText("本周奖杯 " + member.getWeekCup()
                + "  魅力 " + member.getCharm());
        memberLay.addView(item);
    }
}
