/*
 * Adapts an InviteGiftRewardView to DialogMainView's outside-click callback. create wraps the
 * view, and a tap outside the dialog calls the view's actionBt rather than its onCancel.
 */
package com.talvavia.snake.module.home.rank;

import com.talvavia.snake.helper.dialog.DialogMainView;

final class InviteGiftRewardOutsideClickListener implements DialogMainView.OutSideClickListener {

    private final InviteGiftRewardView target;

    private InviteGiftRewardOutsideClickListener(InviteGiftRewardView target) {

        this.target = target;
    }

    @Override
    public void onOutSideClick() {
        // Outside taps go to actionBt, not to onCancel.
        target.actionBt();
    }

    private static DialogMainView.OutSideClickListener get(InviteGiftRewardView target) {

        return new InviteGiftRewardOutsideClickListener(target);
    }

    public static DialogMainView.OutSideClickListener create(InviteGiftRewardView target) {

        return new InviteGiftRewardOutsideClickListener(target);
    }
}
