/*
 * Shows a friend's team-room invite and sends the player's answer to the match server through
 * GameConnect. update must run before a button is pressed, because it stores the group, inviter
 * and mode that both buttons send. It also fills the text with the inviter's nickname and the
 * mode's name. Accepting can also start the online game screen.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.user.cache.UserInfoManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.entity.game.GroupUserInfo;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.controller.GameConnect;

/**
 * A friend invites the player to a team room: join (the match server adds the player to the
 * group, and the room opens) or refuse.
 */
public class InviteDialogView extends DialogContainerView {
    /**
     * Answer codes passed to ms_handleInvite: 1 to join, 2 to refuse.
     */
    public static final int HANDLE_ACCEPT = 1;
    public static final int HANDLE_REFUSE = 2;

    private TextView contentTv;
    private String inviteUid;
    private int groupId;
    private int gameMode;

    public InviteDialogView(Context context) {
        this(context, null);
    }

    public InviteDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.online_invite_dialog_view, this);
        contentTv = (TextView) findViewById(R.id.invite_content_tv);
        findViewById(R.id.invite_accept_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acceptance is sent first. If the game screen is already running, nothing
                // more happens here; otherwise a GroupUserInfo holding the same group, inviter and
                // mode opens it.
                GameConnect.getInstance().ms_handleInvite(groupId, inviteUid, HANDLE_ACCEPT);
                if (!OGameActivity.isRunning) {
                    GroupUserInfo info = new GroupUserInfo();
                    info.groupId = groupId;
                    info.uid = inviteUid;
                    info.gameMode = gameMode;
                    OGameActivity.startWithInvite(getContext(), info);
                }
                // The dialog closes after either answer, so a second tap cannot send a second
                // answer.
                close();
            }
        });
        findViewById(R.id.invite_refuse_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameConnect.getInstance().ms_handleInvite(groupId, inviteUid, HANDLE_REFUSE);
                close();
            }
        });
    }

    /**
     * Saves the invite so the buttons can send it, then builds the text asynchronously, so
     * contentTv briefly keeps its earlier text.
     */
    public void update(InviteDialogUtil util, String inviteUid, int groupId, int gameMode) {
        this.inviteUid = inviteUid;
        this.groupId = groupId;
        this.gameMode = gameMode;
        // Only MODE_TEAM gets the team label; every other mode value is labelled free.
        final String mode = getContext().getString(gameMode == OGameActivity.MODE_TEAM ? R.string.online_mode_team : R.string.online_mode_free);
        // 邀请人的昵称：pu_inviteFriend 只带 uid，向服务器查询
        UserInfoManager.getInstance().getUserInfo(inviteUid, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The mode name was resolved before the request, so the callback only needs the
                // nickname.
                contentTv.setText(getContext().getString(R.string.online_invite_content, userInfo.nickname, mode));
            }

            @Override
            public void onFail(String msg) {
                // If the lookup fails, the nickname comes from the local user cache for the same
                // uid.
                String nickname = UserManager.getInstance().getLocalUser(inviteUid).nickname;
                contentTv.setText(getContext().getString(R.string.online_invite_content, nickname, mode));
            }
        });
    }
}
