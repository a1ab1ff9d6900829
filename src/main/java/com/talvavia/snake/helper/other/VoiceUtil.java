/*
 * Plays the game's looping background music and its short sound effects through one lazily
 * created, process-wide instance. The constructor starts loading 18 effect resources into a
 * SoundPool and keys the returned sample IDs by the string constants; each play method looks an ID
 * up and plays it once at full volume. Background music uses a single MediaPlayer whose create,
 * start, pause, stop and release steps are guarded by the synchronized methods, with bgPaused
 * recording whether to resume or re-prepare. The game_bg_voc and game_voc preferences gate the
 * music and the effects of startKillingVoice and startEndVoice; the other play methods play
 * unconditionally.
 */
package com.talvavia.snake.helper.other;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.pref.GamePrefUtil;

import java.util.HashMap;
import java.util.Set;

public class VoiceUtil {
    /**
     * Keys into mSourceMap; each one names one loaded sample.
     */
    private static final String BEKILLED = "BEKILLED";
    private static final String KILLING = "KILLING";
    private static final String END = "END";
    private static final String QRCODE = "QRCODE";
    private static final String DOUBLE_KILL = "DOUBLE_KILL";
    private static final String FIRST_BLOOD = "FIRST_BLOOD";
    private static final String GOD_LIKE = "GOD_LIKE";
    private static final String KILLING_SPREE = "KILLING_SPREE";
    private static final String LEGENDARY = "LEGENDARY";
    private static final String MONSTER_KILL = "MONSTER_KILL";
    private static final String PENTA_KILL = "PENTA_KILL";
    private static final String RAMPAGE = "RAMPAGE";
    private static final String REVENGE = "REVENGE";
    private static final String SHUT_DOWN = "SHUT_DOWN";
    private static final String TRIPLE_KILL = "TRIPLE_KILL";

    private static final String QUATARY_KILL = "QUATARY_KILL";

    private static final String GAME_OVER = "GAME_OVER";
    private static final String GATHER = "GATHER";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads only a fully
     * constructed object.
     */
    private static volatile VoiceUtil voiceUtil;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true by pauseBgVoic and to false by start, stop or release; playBgVoice reads it to
     * decide whether prepare() must run before start.
     */
    private boolean bgPaused;
    /**
     * Delayed effects run on the main thread, whichever thread (GL, timer) first calls getInstance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Allows up to 50 effect streams at once on the music stream, with sample-rate converter
     * quality 0.
     */
    private SoundPool soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
    /**
     * Maps each constant to the sample ID returned by soundPool.load; play calls unbox the value,
     * so a key absent from the map would throw.
     */
    private HashMap<String, Integer> mSourceMap = new HashMap<>();

    private VoiceUtil() {
        Context context = SkApplication.getInstance();
        // load is asynchronous: it returns an ID at once, and play on a sample that has not
        // finished loading plays nothing, so effects requested right after construction can be
        // silent.
        mSourceMap.put(BEKILLED, soundPool.load(context, R.raw.bekilled, 1));
        mSourceMap.put(KILLING, soundPool.load(context, R.raw.killing, 1));
        mSourceMap.put(END, soundPool.load(context, R.raw.end, 1));

        mSourceMap.put(QRCODE, soundPool.load(context, R.raw.qrcode_found, 1));
        mSourceMap.put(DOUBLE_KILL, soundPool.load(context, R.raw.cv_doublekill_01, 1));
        mSourceMap.put(FIRST_BLOOD, soundPool.load(context, R.raw.cv_firstblood_01, 1));
        mSourceMap.put(GOD_LIKE, soundPool.load(context, R.raw.cv_godlike_01, 1));
        mSourceMap.put(KILLING_SPREE, soundPool.load(context, R.raw.cv_killingspree_01, 1));
        mSourceMap.put(LEGENDARY, soundPool.load(context, R.raw.cv_legendary_01, 1));
        mSourceMap.put(MONSTER_KILL, soundPool.load(context, R.raw.cv_monsterkill_01, 1));
        mSourceMap.put(PENTA_KILL, soundPool.load(context, R.raw.cv_pentakill_01, 1));
        mSourceMap.put(RAMPAGE, soundPool.load(context, R.raw.cv_rampage_01, 1));
        mSourceMap.put(REVENGE, soundPool.load(context, R.raw.cv_revenge_01, 1));
        mSourceMap.put(SHUT_DOWN, soundPool.load(context, R.raw.cv_shutdown_01, 1));
        mSourceMap.put(TRIPLE_KILL, soundPool.load(context, R.raw.cv_triplekill_01, 1));
        mSourceMap.put(QUATARY_KILL, soundPool.load(context, R.raw.cv_quatarykill_01, 1));
        mSourceMap.put(GAME_OVER, soundPool.load(context, R.raw.cv_game_over, 1));
        mSourceMap.put(GATHER, soundPool.load(context, R.raw.gather, 1));

        // The listener only logs each sample's load result; status 0 means success.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.i("VoiceUtil", "onLoadComplete:  sampleId = " + sampleId + "  status = " + status);
            }
        });
    }

    public static VoiceUtil getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // keeps two racing threads from both constructing it.
        if (voiceUtil == null) {
            synchronized (VoiceUtil.class) {
                if (voiceUtil == null) {
                    voiceUtil = new VoiceUtil();
                }
            }
        }
        return voiceUtil;
    }

    public synchronized void playBgVoice() {
        //是否设置允许播放背景音乐
        boolean isVoc = GamePrefUtil.getInstance().getBoolean("game_bg_voc", true);
        if (isVoc) {
            try {
                // Nothing happens while music is already playing, so repeated calls do not restart
                // it.
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        // A player stopped by stopBgVoice must be prepared again before start; a
                        // paused one resumes from its position straight through start.
                        if (!bgPaused) {
                            mediaPlayer.prepare();
                        }
                        mediaPlayer.start();
                        bgPaused = false;
                    } else {
                        // This branch runs on first use or after release. create already returns a
                        // prepared player, so it is only set to loop and started; a null result
                        // leaves no music.
                        mediaPlayer = MediaPlayer.create(SkApplication.getInstance(),
                            R.raw.bg);
                        if (mediaPlayer != null) {
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void pauseBgVoic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            bgPaused = true;
        }
    }

    public synchronized void stopBgVoice() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                // Clearing bgPaused makes the next playBgVoice call prepare() first, since a
                // stopped player cannot start directly.
                bgPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            // The next playBgVoice then creates a fresh player.
            mediaPlayer = null;
            bgPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏过程中被撞死掉的声音
     */
    public void startBeKilledVoice() {
    }

    public void startKillingVoice() {
        Log.i("VoiceUtil", "startKillingVoice: ");
        //是否设置允许播放游戏音效
        boolean isVoc = GamePrefUtil.getInstance().getBoolean("game_voc", true);
        if (isVoc) {
            // The effect plays 100 ms later on the main looper; the preference is read now, not at
            // play time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soundPool.play(mSourceMap.get(KILLING), 1, 1, 1, 0, 1);
                }
            }, 100);
        }
    }

    public void startEndVoice() {
        //是否设置允许播放游戏音效
        boolean isVoc = GamePrefUtil.getInstance().getBoolean("game_voc", true);
        if (isVoc) {
            soundPool.play(mSourceMap.get(END), 1, 1, 1, 0, 1);
        }
        // Background music stops even when effects are disabled.
        stopBgVoice();
    }

    public void startQRCodeVoice() {
        Log.i("VoiceUtil", "startQRCodeVoice: ");
        // There is no preference check: this effect plays 200 ms later regardless of game_voc.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundPool.play(mSourceMap.get(QRCODE), 1, 1, 1, 0, 1);
            }
        }, 200);
    }

    public void releaseSoundPool() {
        try {
            if (soundPool != null) {
                // Each stored sample ID is passed to stop before the pool is released and the
                // field cleared.
                Set<String> keys = mSourceMap.keySet();
                for (String key : keys) {
                    soundPool.stop(mSourceMap.get(key));
                }
                soundPool.release();
                soundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playFirstBlood() {
        // Arguments are left and right volume 1.0, priority 1, loop 0 (play once) and rate 1.0
        // (normal speed); the methods below use the same values.
        soundPool.play(mSourceMap.get(FIRST_BLOOD), 1, 1, 1, 0, 1);
    }

    public void playDoubleKill() {
        soundPool.play(mSourceMap.get(DOUBLE_KILL), 1, 1, 1, 0, 1);
    }

    public void playTripleKill() {
        soundPool.play(mSourceMap.get(TRIPLE_KILL), 1, 1, 1, 0, 1);
    }

    public void playQuataryKill() {
        soundPool.play(mSourceMap.get(QUATARY_KILL), 1, 1, 1, 0, 1);
    }

    public void playPentaKill() {
        soundPool.play(mSourceMap.get(PENTA_KILL), 1, 1, 1, 0, 1);
    }

    public void playKillingSpree() {
        soundPool.play(mSourceMap.get(KILLING_SPREE), 1, 1, 1, 0, 1);
    }

    public void playRampage() {
        soundPool.play(mSourceMap.get(RAMPAGE), 1, 1, 1, 0, 1);
    }

    public void playMonsterKill() {
        soundPool.play(mSourceMap.get(MONSTER_KILL), 1, 1, 1, 0, 1);
    }

    public void playGodLike() {
        soundPool.play(mSourceMap.get(GOD_LIKE), 1, 1, 1, 0, 1);
    }

    public void playLegendary() {
        soundPool.play(mSourceMap.get(LEGENDARY), 1, 1, 1, 0, 1);
    }

    public void playShutDown() {
        soundPool.play(mSourceMap.get(SHUT_DOWN), 1, 1, 1, 0, 1);
    }

    public void playRevenge() {
        soundPool.play(mSourceMap.get(REVENGE), 1, 1, 1, 0, 1);
    }

    public void playGameOver() {
        soundPool.play(mSourceMap.get(GAME_OVER), 1, 1, 1, 0, 1);
    }

    public void playGather() {
        soundPool.play(mSourceMap.get(GATHER), 1, 1, 1, 0, 1);
    }

    public void playAll() {
        // Runs on its own thread so the one-second sleeps do not block the caller. It waits 1 s
        // before each sample, so all 18 take about 18 s, in HashMap iteration order, which is
        // unspecified.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> keyset = mSourceMap.keySet();
                for (String key : keyset) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    soundPool.play(mSourceMap.get(key), 1, 1, 1, 0, 1);
                }
            }
        }).start();
    }
}
