/*
 * Adapts an InviteGiftRewardView to DialogUtil's cancel callback. create wraps the view, and when
 * the dialog reports a cancel, onCancel passes it straight to the view's own onCancel with nothing
 * added.
 */
package com.talvavia.snake.module.home.rank;

import com.talvavia.snake.helper.dialog.DialogUtil;

final class InviteGiftRewardCancelListener implements DialogUtil.CancelListener{

    private final InviteGiftRewardView target;

    private InviteGiftRewardCancelListener(InviteGiftRewardView target){

        this.target = target;
    }

    @Override
    public void onCancel() {
        target.onCancel();
    }

    private static DialogUtil.CancelListener get(InviteGiftRewardView target) {

        return new InviteGiftRewardCancelListener(target);
    }

    public static DialogUtil.CancelListener create(InviteGiftRewardView target) {

        return new InviteGiftRewardCancelListener(target);
    }
}
