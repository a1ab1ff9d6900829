/*
 * Draws the online game's overlay. The game code pushes updates into it: the time text, the rank
 * from the snake array, team scores, small-map positions, kills, rtt and fps. The rank method both
 * sorts the top list and writes the player's own length. rtt and fps are stored so each update
 * rewrites the whole network line. The speed button sets a static flag while held.
 */
package com.talvavia.snake.online.main.ui.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.OSnakeSurfaceView;
import com.talvavia.snake.online.main.controller.GameLogic;
import com.talvavia.snake.online.main.controller.entity.TeamInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * What the online game shows over the GL view: remaining time, the player's length, the top
 * five, team scores, the small map, kill tips, the network figures (rtt, fps, history fetches and
 * invalid frames when extra info is on) and the speed-up button.
 */
public class OGameInfoView extends FrameLayout {
    /**
     * The rank list shows at most five snakes that are still in the game.
     */
    private static final int RANK_SIZE = 5;

    private TextView timeTv;
    private TextView lengthTv;
    private TextView rankTv;
    private TextView teamTv;
    private TextView killTv;
    private TextView netTv;
    private OSmallMapView smallMapView;

    /**
     * Cached so that an fps update still shows the last rtt, and the other way round.
     */
    private long rtt;
    private float fps;

    public OGameInfoView(Context context) {
        this(context, null);
    }

    public OGameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.online_game_info_view, this);
        timeTv = (TextView) findViewById(R.id.online_game_time_tv);
        lengthTv = (TextView) findViewById(R.id.online_game_length_tv);
        rankTv = (TextView) findViewById(R.id.online_game_rank_tv);
        teamTv = (TextView) findViewById(R.id.online_game_team_tv);
        killTv = (TextView) findViewById(R.id.online_game_kill_tv);
        netTv = (TextView) findViewById(R.id.online_game_net_tv);
        smallMapView = (OSmallMapView) findViewById(R.id.online_game_small_map);
        findViewById(R.id.online_game_speed_bt).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    // The static flag stays true from touch down until release or cancel, so the
                    // boost lasts only as long as the finger is held.
                    OSnakeSurfaceView.speedUp = true;
                    v.setPressed(true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    OSnakeSurfaceView.speedUp = false;
                    v.setPressed(false);
                }
                // Consuming the touch is needed to receive the matching UP or CANCEL; without it
                // the flag could stay true.
                return true;
            }
        });
    }

    public void updateSmallMap(float[] pos) {
        smallMapView.setPositions(pos);
    }

    public void refreshGameRank(OSnakeInfo[] snakeArray) {
        // Sorting a copy leaves the caller's array order unchanged.
        OSnakeInfo[] sorted = Arrays.copyOf(snakeArray, snakeArray.length);
        Arrays.sort(sorted, new Comparator<OSnakeInfo>() {
            @Override
            public int compare(OSnakeInfo a, OSnakeInfo b) {
                // Longest first. Lengths A 10, B 30, C 20 give the order B, C, A.
                return b.length - a.length;
            }
        });
        StringBuilder sb = new StringBuilder();
        int rank = 0;
        for (OSnakeInfo info : sorted) {
            // Snakes that have left are skipped. After five entries the loop keeps running but
            // adds nothing, so exited snakes never use up a place.
            if (info.isExit || rank >= RANK_SIZE) {
                continue;
            }
            rank++;
            sb.append(rank).append(". ").append(nameOf(info)).append("  ").append(info.length).append('\n');
        }
        // The player's length is read from the unsorted array, so it appears even if the player is
        // not in the top five.
        for (OSnakeInfo info : snakeArray) {
            if (info.isSnakeSelf) {
                lengthTv.setText(getContext().getString(R.string.online_game_length, info.length));
            }
        }
        // Trimming drops the trailing newline; with no active snakes the text is empty.
        rankTv.setText(sb.toString().trim());
    }

    public void refreshTeamInfo(ArrayList<TeamInfo> teamInfoList, OSnakeInfo snakeSelf) {
        // A null or empty team list hides the team line, which is what free mode shows.
        if (teamInfoList == null || teamInfoList.isEmpty()) {
            teamTv.setVisibility(GONE);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (TeamInfo teamInfo : teamInfoList) {
            // team_index starts at zero, so index 0 is shown as team 1; the player's own team gets
            // a star.
            sb.append(teamInfo.isSelfTeam ? "★ " : "").append(getContext().getString(R.string.online_game_team, teamInfo.team_index + 1))
                    .append("  ").append(teamInfo.total_score).append('\n');
        }
        teamTv.setVisibility(VISIBLE);
        teamTv.setText(sb.toString().trim());
    }

    public void doRefreshTime(String timeStr) {
        timeTv.setText(timeStr);
    }

    public void doRefreshFps(float fps) {
        this.fps = fps;
        setExtraInfo();
    }

    public void showRtt(long rtt) {
        this.rtt = rtt;
        setExtraInfo();
    }

    /**
     * rtt always; fps, history fetches and invalid frames only with the "ol_extra_info" setting.
     */
    public void setExtraInfo() {
        // rtt is always shown, and the extra figures are added only when the extra-info flag is
        // on.
        String text = getContext().getString(R.string.online_game_rtt, rtt);
        if (GameLogic.showExtraInfo) {
            // fps is rounded to no decimals, so 59.6 shows as "60".
            text += String.format(" fps:%.0f h:%d i:%d", fps, GameLogic.historyCount, GameLogic.invalid_action_count);
        }
        netTv.setText(text);
    }

    public void showKill(String killerName, String dieName) {
        // no banner for a death without a killer (the border)
        if (TextUtils.isEmpty(killerName) || TextUtils.isEmpty(dieName)) {
            return;
        }
        killTv.setText(getContext().getString(R.string.online_game_kill, killerName, dieName));
        killTv.setVisibility(VISIBLE);
        // Removing the pending hide first restarts the two-second timer, so a new kill stays on
        // screen for its full time.
        removeCallbacks(hideKill);
        postDelayed(hideKill, 2000);
    }

    private final Runnable hideKill = new Runnable() {
        @Override
        public void run() {
            killTv.setVisibility(GONE);
        }
    };

    /**
     * An empty or null snake name falls back to the nickname cached locally for that uid.
     */
    private static String nameOf(OSnakeInfo info) {
        if (info.name != null && info.name.length() > 0) {
            return info.name;
        }
        return UserManager.getInstance().getLocalUser(info.uid).nickname;
    }
}
