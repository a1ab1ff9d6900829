/*
 * Draws the in-game overlay: a top-left readout of length, kills, rank and time, a top-right
 * leaderboard, and a full-screen game-over panel whose buttons drive GameActivity. The game thread
 * reports through the do* methods and refreshGameRank, which hand their work to runOnUi so views
 * are touched only on the main thread. isTimeUp, set by doRefreshTime, decides in doGameOver
 * whether revive is offered, and refresh clears it for a new round. The nested GameRankView keeps
 * today's best length per game type in SharedPreferences.
 */
package com.talvavia.snake.module.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.activity.GameActivity;
import com.talvavia.snake.module.game.snake.SnakeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 游戏信息层：长度、击杀、排名、限时剩余时间，排行榜，以及结束面板（复活/再来一局/退出）。
 * 回调来自GL线程和计时线程，统一切到UI线程处理。
 */
public class GameInfoView extends FrameLayout {

    /**
     * Main-looper handler that runOnUi uses to move callbacks from the GL and timer threads onto
     * the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private TextView lengthText;
    private TextView killText;
    private TextView rankText;
    private TextView timeText;

    public GameRankView gameRankView;

    private LinearLayout overPanel;
    private TextView overLengthText;
    private TextView overKillText;
    private TextView reliveButton;
    private TextView restartButton;

    /**
     * Last reported values; showHud redraws both, so each update keeps the other one on screen.
     */
    private int curLength;
    private int curKills;
    /**
     * True once the countdown reads exactly "00:00"; reset by refresh or by any later non-zero
     * time.
     */
    private boolean isTimeUp = false;

    public GameInfoView(Context context) {
        this(context, null);
    }

    public GameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout hud = new LinearLayout(context);
        hud.setOrientation(LinearLayout.VERTICAL);
        lengthText = addText(hud, 16);
        killText = addText(hud, 16);
        rankText = addText(hud, 16);
        timeText = addText(hud, 20);
        timeText.setTextColor(Color.YELLOW);
        addView(hud, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        gameRankView = new GameRankView(context);
        addView(gameRankView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        // Added last so it sits above the HUD and leaderboard; being clickable, it consumes
        // touches so nothing underneath reacts while it shows.
        overPanel = new LinearLayout(context);
        overPanel.setOrientation(LinearLayout.VERTICAL);
        overPanel.setGravity(Gravity.CENTER);
        overPanel.setBackgroundColor(Color.argb(200, 20, 20, 40));
        overPanel.setClickable(true);
        addText(overPanel, 24).setText("游戏结束");
        overLengthText = addText(overPanel, 20);
        overKillText = addText(overPanel, 20);
        reliveButton = addButton(overPanel, "复活", Color.rgb(40, 160, 80));
        restartButton = addButton(overPanel, "再来一局", Color.rgb(40, 110, 200));
        addButton(overPanel, "退出", Color.rgb(190, 60, 60));
        overPanel.setVisibility(GONE);
        addView(overPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showHud();
    }

    /**
     * Creates a white label of the given sp size, appends it to parent with wrap-content params
     * and returns it; the padding is in raw pixels.
     */
    private TextView addText(LinearLayout parent, int sp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sp);
        textView.setPadding(12, 4, 12, 4);
        parent.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private TextView addButton(LinearLayout parent, String word, int color) {
        TextView button = addText(parent, 20);
        button.setText(word);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(color);
        // addText already set LinearLayout params, so the cast holds; the width is 160dp in pixels
        // and the top margin is 16px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.setMargins(0, 16, 0, 0);
        params.width = (int) (getResources().getDisplayMetrics().density * 160);
        button.setOnClickListener(buttonListener);
        return button;
    }

    /**
     * Shared by all three buttons, and the context must be a GameActivity or the cast throws. The
     * panel hides first; any view that is neither revive nor restart, here exit, exits the game.
     */
    private OnClickListener buttonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GameActivity activity = (GameActivity) getContext();
            overPanel.setVisibility(GONE);
            if (v == reliveButton) {
                activity.resumeGame();
            } else if (v == restartButton) {
                activity.refreshGame();
            } else {
                activity.exitGame();
            }
        }
    };

    /**
     * Runs at once when already on the main thread; otherwise it posts, so the change happens
     * later.
     */
    private void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    private void showHud() {
        lengthText.setText("长度: " + curLength);
        killText.setText("击杀: " + curKills);
    }

    /**
     * 再来一局：收起结束面板，清空计时
     */
    public void refresh() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                isTimeUp = false;
                overPanel.setVisibility(GONE);
                timeText.setText("");
            }
        });
    }

    public void doKillAi(final int killNum) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                curKills = killNum;
                showHud();
            }
        });
    }

    /**
     * Like doKillAi, the argument replaces the cached value rather than adding to it.
     */
    public void doEatFood(final int length) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                curLength = length;
                showHud();
            }
        });
    }

    /**
     * Sorts a copy longest first and captures the lengths now, on the calling thread, so the UI
     * shows one consistent snapshot even if snakes grow before the post runs. The player's rank is
     * the position of the non-AI snake; with several the last one wins, with none it stays 0.
     * Example: lengths 50 (AI), 30 (player), 20 (AI) give "排名: 2/3".
     */
    public void refreshGameRank(ArrayList<SnakeInfo> snakes) {
        final ArrayList<SnakeInfo> list = new ArrayList<>(snakes);
        final ArrayList<Integer> lengths = new ArrayList<>();
        Collections.sort(list, new Comparator<SnakeInfo>() {
            @Override
            public int compare(SnakeInfo a, SnakeInfo b) {
                return b.getLength() - a.getLength();
            }
        });
        int selfRank = 0;
        for (int i = 0; i < list.size(); i++) {
            lengths.add(list.get(i).getLength());
            if (!list.get(i).isSnakeAi) {
                selfRank = i + 1;
            }
        }
        final int rank = selfRank;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                rankText.setText("排名: " + rank + "/" + list.size());
                gameRankView.showRank(list, lengths);
            }
        });
    }

    /**
     * Records the length as today's best if it is higher, fills the panel, shows it and asks the
     * activity for an ad. Revive visibility is recomputed on every call, so a button hidden by the
     * timer returns next round.
     */
    public void doGameOver(final int gameType, final int length, final int kills) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                gameRankView.saveBest(gameType, length);
                overLengthText.setText("长度: " + length);
                overKillText.setText("击杀: " + kills);
                // 限时模式时间用完不能复活
                reliveButton.setVisibility(gameType == 2 && isTimeUp ? GONE : VISIBLE);
                overPanel.setVisibility(VISIBLE);
                ((GameActivity) getContext()).showAd();
            }
        });
    }

    /**
     * time is the preformatted countdown; hiding revive here also covers a panel that is already
     * on screen.
     */
    public void doRefreshTime(final String time) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                isTimeUp = "00:00".equals(time);
                if (isTimeUp) {
                    reliveButton.setVisibility(GONE);
                }
                timeText.setText(time);
            }
        });
    }

    /**
     * Only logs the frame rate; nothing on screen changes.
     */
    public void doFPSRefresh(float fps) {
        Log.i("999", "----->GameInfoView fps=" + fps);
    }

    /**
     * 排行榜前10名和今日最佳
     */
    public static class GameRankView extends LinearLayout {

        /**
         * Fewer are listed when the game has fewer snakes.
         */
        private static final int SHOW_COUNT = 10;

        private TextView bestText;
        private TextView rankListText;
        /**
         * Private "game_best" file: best_date_<type> holds the record's yyyyMMdd day and
         * best_length_<type> its length.
         */
        private SharedPreferences prefs;

        public GameRankView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.argb(80, 0, 0, 0));
            prefs = context.getSharedPreferences("game_best", Activity.MODE_PRIVATE);
            bestText = new TextView(context);
            bestText.setTextColor(Color.YELLOW);
            addView(bestText);
            rankListText = new TextView(context);
            rankListText.setTextColor(Color.WHITE);
            addView(rankListText);
        }

        /**
         * Local date in the default time zone; Locale.US keeps the digits ASCII so stored dates
         * compare equal.
         */
        private static String today() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        }

        /**
         * A record from any other day counts as 0, so the best resets at local midnight without
         * deleting anything.
         */
        private int getTodayBest(int gameType) {
            if (!today().equals(prefs.getString("best_date_" + gameType, ""))) {
                return 0;
            }
            return prefs.getInt("best_length_" + gameType, 0);
        }

        public void updateTodayBestInfo(int gameType) {
            bestText.setText("今日最佳: " + getTodayBest(gameType));
        }

        /**
         * Writes only on a strictly higher length; apply() saves asynchronously but in-memory
         * prefs see it at once. Example: stored 120 today, 150 replaces it; 120 leaves it.
         */
        void saveBest(int gameType, int length) {
            if (length > getTodayBest(gameType)) {
                prefs.edit().putString("best_date_" + gameType, today()).putInt("best_length_" + gameType, length).apply();
            }
            updateTodayBestInfo(gameType);
        }

        /**
         * sorted and lengths share indices as built by refreshGameRank; trim drops the final
         * newline.
         */
        void showRank(ArrayList<SnakeInfo> sorted, ArrayList<Integer> lengths) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < sorted.size() && i < SHOW_COUNT; i++) {
                builder.append(i + 1).append(". ").append(sorted.get(i).name).append("  ").append(lengths.get(i)).append('\n');
            }
            rankListText.setText(builder.toString().trim());
        }
    }
}
