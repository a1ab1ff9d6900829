/*
 * Home pop-up that appears when the user's own charm-rank item is newer than a time stored in
 * preferences. playShake makes sure rank data exists, requesting it from CharmRankManager at most
 * once per 10 seconds. updateView then decides visibility, binds the avatar, and starts or stops
 * the shake.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.preference.PreferenceHelper;
import com.talvavia.snake.lib.widget.HeadIconView;
import com.talvavia.snake.model.manager.charm.CharmRankManager;
import com.talvavia.snake.model.entity.charmRank.CharmRankItem;
import com.talvavia.snake.model.entity.charmRank.CharmRankServerModel;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.net.api.ApiHandler;
import com.talvavia.snake.module.home.main.beta.OnlineBetaManager;

/**
 * Description : 魅力之星pop
 */
public class CharmStarPopView extends HomePopBaseView {

    private HeadIconView avatarView;
    
    public CharmStarPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_charm_star_pop_view, this);
        avatarView = (HeadIconView) findViewById(R.id.avatar_img);
        setVisibility(GONE);
    }

    /**
     * Millisecond timestamp of the last rank request; it starts at 0, so the first playShake
     * always sends a request.
     */
    long lastRequestTime;

    /**
     * 刷新魅力之星pop
     */
    public void playShake() {
        if (!CharmRankManager.getInstance().hasRankData()) {
            // This is a throttle: without data, a call within 10 s of the last request does
            // nothing and leaves the view as it was; e.g. calls at 0 s and 4 s send one request.
            if (System.currentTimeMillis() - lastRequestTime > 10 * 1000) {
                lastRequestTime = System.currentTimeMillis();
                CharmRankManager.getInstance().requestRank(true, new ApiHandler.Callback<CharmRankServerModel>() {

                    @Override
                    public void onSuccess(CharmRankServerModel data, String msg) {
                        lastRequestTime = System.currentTimeMillis();
                        updateView();
                    }

                    @Override
                    public void onFail(String reason) {
                        // Resetting to 0 lets the next playShake retry at once instead of waiting
                        // out the 10 s window.
                        lastRequestTime = 0;
                        updateView();
                    }
                });
            }
        } else {
            updateView();
        }
    }

    public void updateView() {
        CharmRankItem myCharmRankItem = CharmRankManager.getInstance().getMyRankItem();
        long lastShowDialogTime = PreferenceHelper.getInstance().getLong(
                "last_time_when_charm_star_dialog_show", 0);

        // All four conditions must hold: an own rank item, an item time newer than the stored
        // time, a non-visitor user and online mode unlocked. The stored time defaults to 0, so any
        // positive item time passes until that preference is written.
        if (myCharmRankItem != null && lastShowDialogTime < myCharmRankItem.time
                && !UserManager.isVisitor() && OnlineBetaManager.getInstance().isOnlineUnlocked()) {
            setVisibility(VISIBLE);
            avatarView.bindCharmItem(myCharmRankItem);
            startShake();
            // The item exists but full rank data is still missing, so a request goes out with no
            // callback; its result only shows on a later playShake.
            if (!CharmRankManager.getInstance().hasRankData()) {
                CharmRankManager.getInstance().requestRank(false, null);
            }
        } else {
            setVisibility(GONE);
            stopShake();
        }
    }
}
