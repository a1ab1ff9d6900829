/*
 * Shows a chat message that shares a team-battle result, inflating the sender-side or
 * receiver-side layout. Only the matching set of self* or friend* view fields is looked up, and
 * every setter picks its set by isSelf. bindMessage gets the sender's name from the clan member
 * cache, or else fetches it asynchronously. It then parses "allMvps" and "rankItems" to find the
 * sender's MVP flag, team placement, kill count and length, and fills the views. A tap on the root
 * layout opens OGameScoreView with the raw content, placement and sender once a message has been
 * bound.
 */
package com.talvavia.snake.module.chat.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.model.entity.game.TeamScoreInfo;
import com.talvavia.snake.entity.ClanMember;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.manager.social.clan.OnlineModelDispatcher;
import com.talvavia.snake.model.user.cache.UserInfoManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.main.ui.over.OGameScoreView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团战战绩分享
 */
public class RankShareItem extends LinearLayout {
    private LinearLayout rootLayout;

    /**
     * For a given row only one of the self* or friend* groups is assigned. The other group stays
     * null.
     */
    TextView selfNameView;
    private TextView selfShareRankView;
    private ImageView selfMvpIcon;
    private ImageView selfTeamRankIcon;
    private TextView selfTeamLengthView;
    private TextView selfTeamKillView;


    private ImageView friendMvpIcon;
    private TextView friendShareRankView;
    TextView friendNameView;
    private ImageView friendTeamRankIcon;
    private TextView friendTeamLengthView;
    private TextView friendTeamKillView;

    boolean isSelf;

    public RankShareItem(Context context, boolean self) {
        super(context);
        isSelf = self;
        inflateLayout();
    }

    private void inflateLayout() {
        if (isSelf) {
            inflate(getContext(), R.layout.chat_self_rank_share_item, this);
        } else {
            inflate(getContext(), R.layout.chat_friend_rank_share_item, this);
        }
        findViews();
    }

    private void findViews() {
        if (isSelf) {
            selfNameView = (TextView) findViewById(R.id.user_name_tv);
            selfShareRankView = (TextView) findViewById(R.id.user_share_rank_tv);
            selfMvpIcon = (ImageView) findViewById(R.id.user_mvp_icon);
            selfTeamRankIcon = (ImageView) findViewById(R.id.user_team_rank_icon_imv);
            selfTeamLengthView = (TextView) findViewById(R.id.user_team_length_tv);
            selfTeamKillView = (TextView) findViewById(R.id.user_team_kill_tv);
            rootLayout = (LinearLayout) findViewById(R.id.self_rank_share_root);
        } else {
            friendMvpIcon = (ImageView) findViewById(R.id.friend_mvp_icon);
            friendShareRankView = (TextView) findViewById(R.id.friend_share_rank_tv);
            friendNameView = (TextView) findViewById(R.id.friend_name_tv);
            friendTeamRankIcon = (ImageView) findViewById(R.id.friend_team_rank_icon_imv);
            friendTeamLengthView = (TextView) findViewById(R.id.friend_team_length_tv);
            friendTeamKillView = (TextView) findViewById(R.id.friend_team_kill_tv);
            rootLayout = (LinearLayout) findViewById(R.id.friend_rank_share_root);
        }

        rootLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                openScoreDialog();
            }
        });
    }

    boolean hasData;
    String rawContent;
    private int teamRank;
    private String sendUid;

    void openScoreDialog() {
        // hasData blocks the dialog until bindMessage has stored content.
        if (hasData) {
            OGameScoreView.show(getContext(), TeamScoreInfo.parseTeamScoreInfo(rawContent), teamRank, sendUid);
        }
    }

    public void bindMessage(ChatMsg msg) {
        // The sender is stored before the async fetch, so the callback can tell whether the row
        // still shows this sender.
        final String sendUid = msg.getSend_uid();
        this.sendUid = sendUid;
        ClanMember member = OnlineModelDispatcher.getInstance().getClanMember(msg.getSend_uid());
        if (member != null) {
            if (isSelf)
                selfNameView.setText(member.nickname);
            else
                friendNameView.setText(member.nickname);
        } else {
            UserInfoManager.getInstance().fetchUserInfo(sendUid, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // The nickname is dropped if the row has since been bound to another sender.
                    // onFail leaves the current name.
                    if (userInfo != null && sendUid.equals(RankShareItem.this.sendUid)) {
                        if (isSelf)
                            selfNameView.setText(userInfo.nickname);
                        else
                            friendNameView.setText(userInfo.nickname);
                    }
                }

                @Override
                public void onFail(String s) {

                }
            });
        }

        // These defaults stay when the sender is not found or parsing fails: no MVP, no rank icon,
        // zeros for length and kills.
        boolean isMvp = false;
        int teamRankIcon = 0;
        int length = 0;
        int kill = 0;
        String title = "分享了一场团战成绩";
        try {
            JSONObject jsonObject = new JSONObject(msg.getContent());
            JSONArray mvpArr = jsonObject.getJSONArray("allMvps");
            JSONArray rankArr = jsonObject.getJSONArray("rankItems");
            // The optional "new_team_beta" flag switches the title to the new-mode wording.
            if (jsonObject.has("new_team_beta") && jsonObject.getBoolean("new_team_beta")) {
                title = "分享了一场团战模式（新玩法）成绩";
            }
            // Each outer index i is one team's placement. "allMvps" is read at the same index, so
            // it needs at least as many entries as "rankItems". Otherwise getString throws, and
            // only values found before that point are kept.
            int size = rankArr.length();
            for (int i = 0; i < size; i++) {
                if (sendUid.equals(mvpArr.getString(i))) {
                    isMvp = true;
                }
                int teamSize = rankArr.getJSONArray(i).length();

                JSONArray userInfoArr = rankArr.getJSONArray(i);
                for (int j = 0; j < teamSize; j++) {
                    JSONObject userInfoJSON = userInfoArr.getJSONObject(j);
                    if (sendUid.equals(userInfoJSON.getString("uid"))) {
                        kill = userInfoJSON.getInt("kill");
                        length = userInfoJSON.getInt("length");
                        // Placement is the 1-based team index. A sender found in the second team
                        // array gets 2, which setTeamRankIcon shows as silver.
                        teamRankIcon = i + 1;
                        // This break leaves only the inner loop. The outer loop keeps checking
                        // later teams' MVP entries.
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The placement is kept for the score dialog opened on click.
        teamRank = teamRankIcon;

        setMvpIcon(isMvp);
        setTeamRankIcon(teamRank);
        setLength(length);
        setKill(kill);
        setTitle(title);

        hasData = true;
        rawContent = msg.getContent();
        this.sendUid = msg.getSend_uid();
    }

    void setKill(int kill) {
        if (isSelf) {
            selfTeamKillView.setText(String.valueOf(kill));
        } else {
            friendTeamKillView.setText(String.valueOf(kill));
        }
    }

    void setTitle(String title) {
        if (isSelf) {
            selfShareRankView.setText(title);
        } else {
            friendShareRankView.setText(title);
        }
    }

    void setLength(int length) {
        if (isSelf) {
            selfTeamLengthView.setText(String.valueOf(length));
        } else {
            friendTeamLengthView.setText(String.valueOf(length));
        }
    }

    /**
     * Ranks other than 1 to 3, including the default 0, leave the current image unchanged.
     */
    void setTeamRankIcon(int rank) {
        switch (rank) {
            case 1:
                if (isSelf)
                    selfTeamRankIcon.setImageResource(R.drawable.icon_team_gold);
                else
                    friendTeamRankIcon.setImageResource(R.drawable.icon_team_gold);
                break;
            case 2:
                if (isSelf)
                    selfTeamRankIcon.setImageResource(R.drawable.icon_team_silver);
                else
                    friendTeamRankIcon.setImageResource(R.drawable.icon_team_silver);
                break;
            case 3:
                if (isSelf)
                    selfTeamRankIcon.setImageResource(R.drawable.icon_team_bronze);
                else
                    friendTeamRankIcon.setImageResource(R.drawable.icon_team_bronze);
                break;
        }
    }

    void setMvpIcon(boolean isMvp) {
        if (isMvp) {
            if (isSelf)
                selfMvpIcon.setVisibility(VISIBLE);
            else
                friendMvpIcon.setVisibility(VISIBLE);
        } else {
            if (isSelf)
                selfMvpIcon.setVisibility(GONE);
            else
                friendMvpIcon.setVisibility(GONE);
        }
    }
}
