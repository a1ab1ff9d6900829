package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;

import com.talvavia.snake.online.model.invite.GameInvite;

/**
 * A friend's game invite shown on the home screen: the same invite dialog the game screen shows
 * (InviteDialogUtil, one per inviter).
 */
public class InviteDialog {
    private final InviteDialogUtil dialogUtil;

    public InviteDialog(Context context) {
        dialogUtil = new InviteDialogUtil(context);
    }

    public void show(GameInvite invite) {
        dialogUtil.showInviteDialog(invite.inviteUid, invite.groupId, invite.gameMode);
    }

    public void hide() {
        dialogUtil.hideDialog();
    }
}
