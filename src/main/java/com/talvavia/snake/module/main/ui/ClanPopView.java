/*
 * A home-screen bubble for the player's clan. It announces a newly created or joined clan, a
 * running clan race or the start time of the next race, and it hides itself when none applies or
 * the user has no clan. While a race is running or upcoming, refreshTask re-runs startBounce about
 * once a minute and also posts a ClanEvent on EventBus. Attaching to the window starts this cycle
 * and detaching cancels it.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.entity.ClanEvent;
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

    @Override
    public void startBounce() {
        String strToShow = "";
        if (!TextUtils.isEmpty(UserManager.getClanId())) {
            String animId = PrefManager.getInstance().getString("CLAN_ANIM_ID");
            String createId = PrefManager.getInstance().getString("CREATE_CLAN_ID");
            // A stored CLAN_ANIM_ID that differs from the current clan id means the join or create
            // message is still due; a matching CREATE_CLAN_ID picks the created text over the
            // joined one.
            if (!StringUtil.isEqual(animId, UserManager.getClanId())) {
                String descStr = StringUtil.isEqual(createId, UserManager.getClanId()) ? "创建成功" : "加入成功";
                strToShow = descStr;
            } else if (ClanRaceManager.isRacing()) {
                strToShow = "战队赛进行中";
                scheduleRefresh();
            } else {
                ClanRaceManager.updateRaceInfo();
                ClanConfig.Race race = ClanRaceManager.getNextRace();
                if (race != null) {
                    strToShow = race.getTimeWithoutSecond(true) + "开启战队赛";
                    scheduleRefresh();
                }
            }
        }

        contentText.setText(strToShow);
        if (TextUtils.isEmpty(strToShow)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    // refresh at the next full minute, waiting at most 30 seconds
    private void scheduleRefresh() {
        long now = System.currentTimeMillis();
        // Example: at 15 s past the minute the delay is 45 s and is capped to 30 s; at 50 s past
        // the minute it is 10 s.
        long delay = 60 * 1000L - now % (60 * 1000L);
        if (delay > 30 * 1000) {
            delay = 30 * 1000;
        }
        postDelayed(refreshTask, delay);
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // This clears every queued copy of this runnable first, so after the startBounce below
            // at most the one it schedules stays pending.
            removeCallbacks(refreshTask);
            startBounce();
            // refresh clan
            EventBus.getDefault().post(new ClanEvent());
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startBounce();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(refreshTask);
    }
}
