/*
 * Holds at most one MediaPlayer; play releases the previous one first, and completion or any
 * failure releases it and clears the playing path.
 */
package com.talvavia.snake.module.chat.helper;

import android.media.MediaPlayer;

/**
 * 语音消息播放：同一时间只播一条，再播新的会停掉旧的
 */
public class VoicePlayManager {

    private static VoicePlayManager instance;
    private MediaPlayer player;
    private String playingPath;

    public static synchronized VoicePlayManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayManager();
        }
        return instance;
    }

    public boolean isPlaying(String path) {
        return path != null && path.equals(playingPath);
    }

    public void play(String path) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // prepare is synchronous, so the calling thread waits until the file is ready.
            player.prepare();
            player.start();
            // Set only after start succeeds, so isPlaying(path) is true only for a clip that
            // actually began.
            playingPath = path;
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }
}
