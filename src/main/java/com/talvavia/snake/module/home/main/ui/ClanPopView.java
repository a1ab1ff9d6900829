/*
 * Home pop-up that shows a one-line clan status and keeps it current while attached. playShake
 * derives the text from the clan id, two stored clan ids and the race schedule in ClanRaceManager,
 * and hides the view when no text applies. The race texts call scheduleRefresh, which posts
 * refreshRunnable; that runnable re-runs playShake and posts a ClanPopRefreshEvent. Attaching the
 * view starts this loop and detaching it breaks the loop.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.app.config.ClanConfig;
import com.talvavia.snake.helper.preference.PreferenceHelper;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.model.event.clan.ClanPopRefreshEvent;
import com.talvavia.snake.model.manager.clan.ClanRaceManager;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

public class ClanPopView extends HomePopBaseView {

    private TextView contentText;

    public ClanPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_normal_pop_view, this);
        contentText = (TextView) findViewById(R.id.home_normal_pop_content_tx);
        setVisibility(GONE);
    }

    public void playShake() {
        // The text stays empty, which hides the view, when there is no clan, or when no race is
        // running and none is coming.
        String content = "";
        if (!TextUtils.isEmpty(UserManager.getClanId())) {
            String animIdForClanSave = PreferenceHelper.getInstance().getString("CLAN_ANIM_ID");
            String clanIdForClanCreate = PreferenceHelper.getInstance().getString("CREATE_CLAN_ID");
            // While the stored animation id differs from the current clan, the created or joined
            // message takes precedence over race info. The created text is used when the stored
            // creation id matches the current clan.
            if (!StringUtil.isEqual(animIdForClanSave, UserManager.getClanId())) {
                if (StringUtil.isEqual(clanIdForClanCreate, UserManager.getClanId())) {
                    content = "创建成功";
                } else {
                    content = "加入成功";
                }
            } else {
                if (ClanRaceManager.isRacing()) {
                    content = "战队赛进行中";
                    scheduleRefresh();
                } else {
                    ClanRaceManager.updateRaceList();
                    ClanConfig.Race race = ClanRaceManager.getNextRace();
                    // Without a next race the text stays empty and no refresh is scheduled, so the
                    // loop stops until playShake is called from outside.
                    if (race != null) {
                        String startTime = race.getTimeWithoutSecond(true);
                        content = startTime + "开启战队赛";
                        scheduleRefresh();
                    }
                }
            }
        }
        contentText.setText(content);
        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 在下一个整分钟时（最多30秒后）再次调用playShake
     */
    private void scheduleRefresh() {
        // The delay runs to the next whole minute, capped at 30 s. At 10 s past the minute, 50 000
        // ms is capped to 30 000; at 45 s past it is 15 000; exactly on the minute, 60 000 is
        // capped to 30 000.
        long delayMillis = 60 * 1000 - System.currentTimeMillis() % (60 * 1000);
        if (delayMillis > 30 * 1000) {
            delayMillis = 30 * 1000;
        }
        postDelayed(refreshRunnable, delayMillis);
    }

    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            // Removing other pending copies first collapses duplicates queued by repeated
            // playShake calls, leaving only the one that playShake may post next.
            removeCallbacks(this);
            playShake();

            EventBus.getDefault().post(new ClanPopRefreshEvent());
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playShake();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Breaks the refresh loop so that no callback runs while detached; onAttachedToWindow
        // restarts it through playShake.
        removeCallbacks(refreshRunnable);
    }
}
