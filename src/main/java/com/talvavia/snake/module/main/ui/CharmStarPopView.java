/*
 * A home-screen bubble that shows the avatar of the top charm-rank entry when that entry is newer
 * than the stored time the related dialog was last shown. startBounce limits rank requests to one
 * every ten seconds, and once a request ends either way it calls updateView. updateView reads the
 * cached top item from CharmRankManager and decides visibility. lastRequestTime is the state
 * shared between these paths.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.charmRank.CharmRankItem;
import com.talvavia.snake.model.entity.charmRank.CharmRankServerModel;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.main.beta.BetaManager;
import com.talvavia.snake.model.manager.charm.CharmRankManager;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.widget.HeadIconView;

public class CharmStarPopView extends HomePopBaseView {
    private HeadIconView avatarView;
    /**
     * Time in ms of the last request start or success; it is reset to 0 after a failure so the
     * next startBounce requests again at once.
     */
    long lastRequestTime;

    public CharmStarPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_charm_star_pop_view, this);
        avatarView = (HeadIconView) findViewById(R.id.avatar_img);
        avatarView.setMaskImage(R.drawable.shape_00000000_corners35_stroke_1px);
        setVisibility(GONE);
    }

    @Override
    public void startBounce() {
        // While a request is in flight, only the view is refreshed from cached data; when idle but
        // within ten seconds of lastRequestTime, the call does nothing at all.
        if (!CharmRankManager.getInstance().isRequesting()) {
            if (System.currentTimeMillis() - lastRequestTime > 10 * 1000) {
                lastRequestTime = System.currentTimeMillis();

                CharmRankManager.getInstance().requestRank(true, new LoginCallbackHolder.Callback<CharmRankServerModel>() {
                    @Override
                    public void onSuccess(CharmRankServerModel data, String time) {
                        lastRequestTime = System.currentTimeMillis();
                        updateView();
                    }

                    @Override
                    public void onFail(String failMsg) {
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
        CharmRankItem rankItem = CharmRankManager.getInstance().getTopItem();
        // The stored show time defaults to 0, so any top item with a positive time passes this
        // check until that key holds a later time.
        long lastTimeDialogShow = PrefManager.getInstance().getLong("last_time_when_charm_star_dialog_show", 0);
        if ((rankItem != null
                && lastTimeDialogShow < rankItem.time
                && !UserManager.isGuest()
                && BetaManager.getInstance().isBetaVerified())) {
            setVisibility(View.VISIBLE);
            avatarView.loadImageUrl(rankItem.avatar);
            show();

            if (!CharmRankManager.getInstance().isRequesting()) {
                CharmRankManager.getInstance().requestRank(false, null);
            }

        } else {
            setVisibility(View.GONE);
            hide();
        }
    }

}
