package com.talvavia.snake.module.home.consume.article;

import android.content.Context;

import com.talvavia.snake.module.main.JumpPageView;
import com.talvavia.snake.module.manager.ItemManager;
import com.talvavia.snake.module.user.UserManager;

/**
 * The player's backpack page: what they hold. The store's issue completes it (items, using
 * them); jumpFrom tells which page opened it.
 */
public class BackpackView extends JumpPageView {
    private int jumpFrom;

    public BackpackView(Context context) {
        super(context, "背包");
        setContent("金币 " + UserManager.getGoldCount() + "\n钻石 " + UserManager.getDiamondCount()
                + "\n皮肤碎片 " + ItemManager.getInstance().getPieceCount());
    }

    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    public int getJumpFrom() {
        return jumpFrom;
    }
}
