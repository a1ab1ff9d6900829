/*
 * Records a voice message from the microphone with MediaRecorder into an AMR-NB file in the app
 * cache's voice folder, and reports progress to a RecorderListener on the main thread. start sets
 * up the recorder and posts a ticker that polls volume and elapsed time every 100 ms until release
 * removes it. stop ends the recording, releases the recorder, then reports success or failure.
 * getFilePath returns the file of the latest start, and the static getDuration reads a finished
 * file's length.
 */
package com.talvavia.snake.module.chat.voice;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.base.SkApplication;

import java.io.File;

/**
 * 语音消息录音：MediaRecorder 录 AMR 到缓存目录，录音中每 100ms 报音量（0-7），每秒报已录秒数
 */
public class VoiceRecorder {

    public interface RecorderListener {
        void onTimeChanged(int second);

        void onVolumeChanged(int volume);

        void onFinished(boolean success);
    }

    private final RecorderListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private int lastSecond;

    public VoiceRecorder(RecorderListener listener) {
        this.listener = listener;
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = 0;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (Exception ignored) {
            }
            // Integer division truncates, so 10000 gives level 2; min caps the level at 7. A
            // failed read reports level 0.
            listener.onVolumeChanged(Math.min(7, amplitude / 4096));
            // A report goes out only when the whole-second count changes. lastSecond starts at 0,
            // so 1050 ms elapsed gives the first report, second 1.
            int second = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (second != lastSecond) {
                lastSecond = second;
                listener.onTimeChanged(second);
            }
            // Reschedules itself every 100 ms. release removes it, and the null check above stops
            // any run that is already queued.
            handler.postDelayed(this, 100);
        }
    };

    public boolean start() {
        File dir = new File(SkApplication.getInstance().getCacheDir(), "voice");
        dir.mkdirs();
        // The name is the current time in ms, so each start writes a new file and filePath moves
        // to it.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any setup failure releases and nulls the partly built recorder, so the ticker is
            // never posted and a later stop reports failure.
            release();
            return false;
        }
        // The clock starts only after recorder.start succeeds, so setup time is not counted in the
        // reported seconds.
        startTime = System.currentTimeMillis();
        lastSecond = 0;
        handler.post(ticker);
        return true;
    }

    public void stop() {
        // With no recorder (never started, or start failed) stop still calls onFinished(false). A
        // stop that throws also counts as a failure.
        boolean success = recorder != null;
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
            success = false;
        }
        // release runs before the listener is told, so onFinished sees the ticker removed and the
        // recorder already gone.
        release();
        listener.onFinished(success);
    }

    /**
     * The ticker is removed before the recorder is released, so it can't poll a released recorder.
     * A second call only removes callbacks again.
     */
    private void release() {
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 录音文件时长（毫秒），读不出时为 0
     */
    public static int getDuration(Context context, String path) {
        // The context is not used. The duration comes from the file's metadata as ms text, so
        // "2340" gives 2340. A missing value, a bad number or an unreadable file gives 0, and the
        // finally block releases the retriever on every path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
