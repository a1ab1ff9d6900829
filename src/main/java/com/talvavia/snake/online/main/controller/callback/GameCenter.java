/*
 * Static bridge that lets non-UI code drive the game screen: each method wraps its call in a
 * Runnable posted to a Handler on the main looper, so the OGameActivity and its views are called
 * on the UI thread. The activity sits in the static gameActivity field and is checked for null
 * when each Runnable runs, not when it is posted. Calls made while no activity is set, or that run
 * after it is cleared, therefore do nothing. Posts run in call order, except showGaming, which is
 * delayed.
 */
package com.talvavia.snake.online.main.controller.callback;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.controller.entity.TeamInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;

import java.util.ArrayList;

public class GameCenter {
    /**
     * Bound to the main looper when the class loads, so these methods may be called from any
     * thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned outside this class and read on the main thread by each posted Runnable.
     */
    public static OGameActivity gameActivity;

    public static void showLoadingView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.showLoading();
                }
            }
        });
    }

    /**
     * Uses postDelayed, so the switch to the gaming view happens delayMillis later, and undelayed
     * posts made after this call can run before it.
     */
    public static void showGaming(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.showGaming();
                }
            }
        },delayMillis);
    }

    public static void showRtt(final long rtt) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.showRtt(rtt);
                }
            }
        });
    }

    /**
     * The OSnakeInfo is captured by reference, so the activity sees its state as of when the
     * Runnable runs, not as of this call.
     */
    public static void onBeKilled(final OSnakeInfo snakeSelf, final String killName,final int selfLength) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.onBeKilled(snakeSelf,killName,selfLength);
                }
            }
        });
    }

    public static void hideRevive() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.hideRevive();
                }
            }
        });
    }

    public static void showKillView(final String name1, final String name2, final int teamId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.showKillView(name1,name2,teamId);
                }
            }
        });
    }

    /**
     * The array is captured, not copied, so the minimap gets whatever pos holds when the Runnable
     * runs on the main thread.
     */
    public static void updateSmallMap(final float[] pos) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.gameView.gameInfoView.updateSmallMap(pos);
                }
            }
        });
    }

    /**
     * snakeArray is captured by reference in the same way, so the ranking reflects its contents at
     * run time.
     */
    public static void refreshGameRank(final OSnakeInfo[] snakeArray) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.gameView.gameInfoView.refreshGameRank(snakeArray);
                }
            }
        });
    }

    /**
     * Both the team list and snakeSelf are passed by reference to the view when the Runnable runs.
     */
    public static void refreshTeamInfo(final ArrayList<TeamInfo> teamInfoList, final OSnakeInfo snakeSelf) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.gameView.gameInfoView.refreshTeamInfo(teamInfoList,snakeSelf);
                }
            }
        });
    }

    public static void doRefreshTime(final String timeStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.gameView.gameInfoView.doRefreshTime(timeStr);
                }
            }
        });
    }

    public static void doRefreshFps(final float fps) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.gameView.gameInfoView.doRefreshFps(fps);
                }
            }
        });
    }

    public static void onGameOver(final OSnakeInfo[] snakeInfos) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.onGameOver(snakeInfos);
                }
            }
        });
    }

    public static void onTeamOver(final ArrayList<TeamInfo> teamInfoList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.onTeamOver(teamInfoList);
                }
            }
        });
    }

    public static void onGameResumeOver(final String reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.onGameResumeOver(reason);
                }
            }
        });
    }

    public static void refreshExtraInfo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.gameView.gameInfoView.setExtraInfo();
                }
            }
        });
    }

    public static void showDisconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.showDisconnectDialog();
                }
            }
        });
    }

    /**
     * latestValidTurnNum is forwarded unchanged to the activity.
     */
    public static void onConnectTimeout(final int latestValidTurnNum) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.onConnectTimeout(latestValidTurnNum);
                }
            }
        });
    }

    public static void doReconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity != null) {
                    gameActivity.doReconnect();
                }
            }
        });
    }

}
