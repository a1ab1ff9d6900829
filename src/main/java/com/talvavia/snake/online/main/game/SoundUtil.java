/*
 * Picks one announcer sound per round by priority and plays it on the main thread. Callers report
 * events through setSoundType, which keeps the most important one. playSound then dispatches the
 * chosen type to VoiceUtil, and only while the game activity is shown.
 */
package com.talvavia.snake.online.main.game;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.helper.other.VoiceUtil;
import com.talvavia.snake.online.main.OGameActivity;

public class SoundUtil {

    /**
     * A lower value means higher priority. TYPE_DEFAULT is 100, so any real event replaces it.
     */
    public static final int TYPE_DEFAULT = 100;
    public static final int TYPE_FIRST_BLOOD = 1;
    public static final int TYPE_GAME_OVER = 20;
    public static final int TYPE_SHUT_DOWN = 3;
    public static final int TYPE_REVENGE = 4;
    public static final int TYPE_PENTA_KILL = 5;
    public static final int TYPE_QUATARY_KILL = 6;
    public static final int TYPE_TRIPLE_KILL = 7;
    public static final int TYPE_DOUBLE_KILL = 8;
    public static final int TYPE_LEGENDARY = 9;
    public static final int TYPE_GOD_LIKE = 10;
    public static final int TYPE_MONSTER_KILL = 11;
    public static final int TYPE_RAMPAGE = 12;
    public static final int TYPE_KILLING_SPREE = 13;

    public static int mType = TYPE_DEFAULT;
    public static String killerName = "";
    public static String dieName = "";
    private static Handler mHandler;
    static {
        // Bound to the main looper, so playback runs on the UI thread whatever thread calls
        // playSound.
        mHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Keeps the minimum. Example: DOUBLE_KILL (8) then REVENGE (4) leaves 4, and a later
     * TRIPLE_KILL (7) is ignored.
     */
    public static void setSoundType(int t) {
        if (t < mType ) {
            mType =t ;
        }

    }
    /**
     * Plays only while OGameActivity.isShow is set, and posts to the main looper. The type is
     * taken when the Runnable is posted: the game's next turn sets mType back to TYPE_DEFAULT.
     */
    public static void playSound() {
        if (OGameActivity.isShow) {
            final int mType = SoundUtil.mType;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // TYPE_DEFAULT and unknown values play nothing. GAME_OVER stops the background
                    // music before playing.
                    if (mType == TYPE_FIRST_BLOOD) {
                        VoiceUtil.getInstance().playFirstBlood();
                    } else if (mType == TYPE_GAME_OVER) {
                        VoiceUtil.getInstance().stopBgVoice();
                        VoiceUtil.getInstance().playGameOver();
                    } else if (mType == TYPE_SHUT_DOWN) {
                        VoiceUtil.getInstance().playShutDown();
                    } else if (mType == TYPE_REVENGE) {
                        VoiceUtil.getInstance().playRevenge();
                    } else if (mType == TYPE_PENTA_KILL) {
                        VoiceUtil.getInstance().playPentaKill();
                    } else if (mType == TYPE_QUATARY_KILL) {
                        VoiceUtil.getInstance().playQuataryKill();
                    } else if (mType == TYPE_TRIPLE_KILL) {
                        VoiceUtil.getInstance().playTripleKill();
                    } else if (mType == TYPE_DOUBLE_KILL) {
                        VoiceUtil.getInstance().playDoubleKill();
                    } else if (mType == TYPE_LEGENDARY) {
                        VoiceUtil.getInstance().playLegendary();
                    } else if (mType == TYPE_GOD_LIKE) {
                        VoiceUtil.getInstance().playGodLike();
                    } else if (mType == TYPE_MONSTER_KILL) {
                        VoiceUtil.getInstance().playMonsterKill();
                    } else if (mType == TYPE_RAMPAGE) {
                        VoiceUtil.getInstance().playRampage();
                    } else if (mType == TYPE_KILLING_SPREE) {
                        VoiceUtil.getInstance().playKillingSpree();
                    }
                }
            });
        }
    }

}
