/*
 * Renders one friend row in the match screen and drives its invite or join action. refresh maps
 * the friend's online state, and the game mode for friends who are playing, to a status label, an
 * avatar mask and an optional button. Inviting passes a cooldown shared by every row. It then
 * either invites into the existing group, or creates a group first and keeps the uid in the
 * group's pending list for five seconds. Joining goes straight to the friend's room when both use
 * the current game mode, and otherwise opens a join dialog.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.ui.dialog.JoinDialogView;
import com.talvavia.snake.widget.HeadIconView;

import java.util.HashMap;

public class FriendItem extends LinearLayout {
    private RelativeLayout rootLay;
    private HeadIconView headIv;
    private TextView nickNameTv;
    private TextView stateTv;
    private TextView inviteTv;

    private TextView topDividerTv;
    private TextView bottomDividerTv;

    public FriendItem(Context context) {
        super(context);
        init();
    }

    public FriendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_friend_item, this);

        rootLay = (RelativeLayout) findViewById(R.id.match_friend_item_lay);
        headIv = (HeadIconView) findViewById(R.id.match_item_head_iv);
        nickNameTv = (TextView) findViewById(R.id.match_item_nike_tv);
        stateTv = (TextView) findViewById(R.id.match_item_state_tv);
        inviteTv = (TextView) findViewById(R.id.match_item_invite_tv);
        topDividerTv = (TextView) findViewById(R.id.match_item_top_divider_tv);
        bottomDividerTv = (TextView) findViewById(R.id.match_item_bottom_divider_tv);
        // This is only the starting mask; refresh replaces it with one that also carries an
        // overlay color.
        headIv.setCustomMask(20f, 1, Color.parseColor("#FF5758"));
    }

    public void refresh(final UserInfo userInfo) {
        int state = userInfo.online_friend_state;

        /** 设置背景图*/
        rootLay.setBackgroundResource(R.drawable.shape_ebecf4_corner4);

        /** 头像*/
        headIv.update(userInfo.avatar);
        // 1: 离线
        if (state == 1) {
            // Offline friends get a different avatar overlay color from every other state.
            headIv.setCustomMask(20f, 1, Color.parseColor("#ff5758"), Color.parseColor("#aaffffff"));

        } else {
            headIv.setCustomMask(20f, 1, Color.parseColor("#ff5758"), Color.parseColor("#00000000"));
        }

        /** 昵称*/
        nickNameTv.setText(userInfo.nickname);

        /**按钮跟随*/
        inviteTv.setOnClickListener(null);
        // The listener was cleared just above, so a reused row keeps a click action only in the
        // states that set one again.
        if (state == 2) {
            stateTv.setText("在线");
            stateTv.setTextColor(Color.parseColor("#69c66d"));

            //显示邀请按钮
            inviteTv.setBackgroundResource(R.drawable.sel_ff5758_corners4);
            inviteTv.setText("邀请");
            inviteTv.setVisibility(VISIBLE);
            // A click runs sendInviteRequest and then switches the label to the invited text.
            inviteTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendInviteRequest(userInfo);
                    stateTv.setText("已邀请");
                }
            });

        } else if (state == 3) {
            stateTv.setText("组队中");
            stateTv.setTextColor(Color.parseColor("#eebe00"));

            //隐藏邀请按钮
            inviteTv.setVisibility(INVISIBLE);

        } else if (state == 5) {
            stateTv.setTextColor(Color.parseColor("#eebe00"));

            int game_mode = userInfo.onlineState.game_mode;
            // In game modes 3 and 4 the button is GONE and takes no space, while the other hidden
            // states use INVISIBLE and keep its slot. Any other mode offers joining.
            if (game_mode == 3) {
                stateTv.setText("无尽模式游戏中");
                inviteTv.setVisibility(GONE);
            } else if (game_mode == 4) {
                stateTv.setText("限时模式游戏中");
                inviteTv.setVisibility(GONE);
            } else {
                stateTv.setText("游戏中");

                inviteTv.setBackgroundResource(R.drawable.sel_69c66d_corners4);
                inviteTv.setText("加入");
                inviteTv.setVisibility(VISIBLE);
                inviteTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String friend_uid = userInfo.uid;
                        // The mode is read when the click happens, not when the row was bound.
                        int friend_mode = userInfo.onlineState.game_mode;
                        checkFriendMode(friend_uid, friend_mode);
                    }
                });
            }


        } else if (state == 1) {
            stateTv.setText("离线");
            stateTv.setTextColor(Color.parseColor("#999999"));

            //隐藏邀请按钮
            inviteTv.setVisibility(INVISIBLE);

        } else if (state == 4) {
            stateTv.setText("匹配中");
            stateTv.setTextColor(Color.parseColor("#eebe00"));

            //隐藏邀请按钮
            inviteTv.setVisibility(INVISIBLE);

        } else {
            // Unknown state codes clear the label and hide the button.
            stateTv.setText("");
            stateTv.setTextColor(Color.parseColor("#ffffff"));

            inviteTv.setVisibility(INVISIBLE);
        }
    }

    private void checkFriendMode(String friend_uid, int friend_mode) {
        // Joining directly requires the friend's mode to equal this client's current mode;
        // otherwise JoinDialogView is shown with the friend's uid and mode.
        if (friend_mode == GameStatus.gameInfo.game_mode) {
            GameConnect.getInstance().ms_rq_joinFriendRoom(friend_uid);
        } else {
            JoinDialogView view = new JoinDialogView(getContext());
            view.refresh(friend_uid, friend_mode);
            DialogUtil.showCommonView(getContext(), view, 1);
        }
    }

    /**
     * 记载邀请uid
     */
    private static HashMap<String, Long> uidTimeMap = new HashMap<>();

    /**
     * Invites are rate-limited per uid through the static uidTimeMap, which all FriendItem
     * instances share.
     */
    private void sendInviteRequest(UserInfo userInfo) {
        //邀请后五秒无法再次发送邀请
        final String invite_uid = userInfo.uid;
        if (uidTimeMap.containsKey(invite_uid)) {
            long time = uidTimeMap.get(invite_uid);
            long dt = System.currentTimeMillis() - time;
            // Only a positive gap under 5000 ms blocks; a zero or negative gap lets the invite
            // through. Example: 1800 ms after the last invite, 5 - 1800 / 1000 = 4 seconds is
            // shown.
            if (dt < 5000 && dt > 0) {
                ToastUtil.show("还需" + (5 - dt / 1000) + "秒才能再次邀请好友");
                return;
            }
        }
        // The timestamp is written only when the invite goes ahead, so a blocked attempt does not
        // extend the wait.
        uidTimeMap.put(invite_uid, System.currentTimeMillis());

        //判断用户是否已组队
        int group_id = GameStatus.groupInfo.group_id;
        Log.i("999", "----->sendInviteRequest group_id="+group_id);
        // A group_id of -1 means no group exists yet.
        if (group_id != -1) {
            GameConnect.getInstance().ms_inviteFriend(group_id, invite_uid);
        } else {
            // Without a group, one is created in the current game mode and the uid is queued in
            // invitingUids instead of being invited directly.
            GameConnect.getInstance().ms_createGroup(GameStatus.gameInfo.game_mode);
            GameStatus.groupInfo.invitingUids.add(invite_uid);
            // The queued uid is removed after 5000 ms through this view's postDelayed, the same
            // length as the cooldown.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameStatus.groupInfo.invitingUids.remove(invite_uid);
                }
            }, 5000);
        }
    }
}
