/*
 * Plays gift background sounds through a single SoundPool and tracks each path as it moves through
 * loading, loaded and playing. load starts an asynchronous load and records its sample id. The
 * pool's completion callback moves successful loads into loadedSounds, then forwards every result
 * to the registered listeners. playCached plays a path only once its sound has loaded. play stops
 * any earlier stream of the same sound, so each path keeps one live stream.
 */
package com.talvavia.snake.module.gift.playGift;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物背景音：SoundPool 按文件路径缓存已加载的音效，一个路径同时只播一条流。
 */
public class GiftSoundManager {

    private static GiftSoundManager instance;

    private SoundPool soundPool;
    private final HashMap<String, Integer> loadedSounds = new HashMap<>();   // path -> soundId，加载完成的
    private final HashMap<Integer, String> loadingSounds = new HashMap<>();  // soundId -> path，加载中的
    private final HashMap<String, Integer> playingStreams = new HashMap<>(); // path -> streamId
    private final List<SoundPool.OnLoadCompleteListener> listeners = new ArrayList<>();

    public static synchronized GiftSoundManager getInstance() {
        if (instance == null) {
            instance = new GiftSoundManager();
        }
        return instance;
    }

    private GiftSoundManager() {
        // Allows at most 4 simultaneous streams, on the music stream, with source quality 0.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                // Removing the id on completion keeps each path either loading or loaded, never
                // both. A failed load (status not 0) is dropped, and the path can be loaded again.
                String path = loadingSounds.remove(sampleId);
                if (path != null && status == 0) {
                    loadedSounds.put(path, sampleId);
                }
                // Iterates over a copy so that a listener may remove itself during the callback.
                for (SoundPool.OnLoadCompleteListener l : new ArrayList<>(listeners)) {
                    l.onLoadComplete(sp, sampleId, status);
                }
            }
        });
    }

    /**
     * 已缓存则直接播放并返回流 id，未缓存返回 0
     */
    public int playCached(String path) {
        // Worked example: a path whose load has not completed yet gives 0 here, and the caller has
        // to wait for the completion callback.
        Integer soundId = loadedSounds.get(path);
        if (soundId == null) {
            return 0;
        }
        int streamId = play(soundId);
        playingStreams.put(path, streamId);
        return streamId;
    }

    public int load(String path) {
        int soundId = soundPool.load(path, 1);
        loadingSounds.put(soundId, path);
        return soundId;
    }

    public int play(int soundId) {
        int streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        // Scans the loaded paths for this sample id, records the new stream for each match, and
        // stops the stream that was previously playing for it.
        for (String path : loadedSounds.keySet()) {
            if (loadedSounds.get(path) == soundId) {
                Integer oldStreamId = playingStreams.put(path, streamId);
                if (oldStreamId != null && oldStreamId != streamId) {
                    soundPool.stop(oldStreamId);
                }
            }
        }
        return streamId;
    }

    public void stop(String path) {
        // The entry is removed first, so a second stop for the same path does nothing.
        Integer streamId = playingStreams.remove(path);
        if (streamId != null) {
            soundPool.stop(streamId);
        }
    }

    public void stopAll() {
        for (Integer streamId : playingStreams.values()) {
            soundPool.stop(streamId);
        }
        // Cleared after stopping, so every path starts from a clean state on its next play.
        playingStreams.clear();
    }

    public void addOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        listeners.add(listener);
    }

    public void removeOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        listeners.remove(listener);
    }
}
