/*
 * A home-screen store pop view that starts hidden. It shows a fixed text only when at least one of
 * three managers reports a positive count of newly redeemable items. playShake re-reads the counts
 * on each call, so it must be called again to hide the view once the counts drop.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.model.manager.prop.PropManager;
import com.talvavia.snake.model.manager.skin.InUseSkinManager;
import com.talvavia.snake.model.manager.teamskin.TeamSkinManager;

/** 商店pop */
public class StorePopView extends HomePopBaseView {

    TextView contentText;

    public StorePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.home_normal_pop_view, this);
        contentText = (TextView) findViewById(R.id.home_normal_pop_content_tx);

        // Stays hidden until playShake finds something to report.
        setVisibility(GONE);
    }

    public void playShake() {

        int skinDeblockingNews = InUseSkinManager.getInstance().getDeblockingNewsCount(); //蛇皮可兑换数量
        int propDeblockingNews = PropManager.getInstance().getDeblockingNewsCount(); //道具可兑换数
        int teamSkinDeblockingNews = TeamSkinManager.getInstance().getDeblockingNewsCount();
        Log.e("999", "-------->StorePopView refresh start" + (skinDeblockingNews > 0 || propDeblockingNews > 0 || teamSkinDeblockingNews > 0));

        // Counts of zero or below count as none, and any single positive count is enough to show
        // the view.
        if (skinDeblockingNews <= 0 && propDeblockingNews <= 0 && teamSkinDeblockingNews <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            contentText.setText("有物品可兑换");
        }
    }

}
