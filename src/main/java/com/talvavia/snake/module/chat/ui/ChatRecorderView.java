/*
 * Press-and-hold voice recorder for chat: a touch on the send button starts a VoiceRecorder on a
 * single background thread. While recording, a dialog shows volume, a countdown for the last
 * seconds, or a release-to-cancel hint as the finger slides up, and lifting the finger stops
 * recording. When the recorder reports it has finished, the file is deleted if the finger slid far
 * enough up or the clip measures under 1000; otherwise its path and duration go to the
 * RecorderCallback on the UI thread. The touch handler, the executor thread and the recorder
 * listener share recording, cancelling, downY/currentY and recordPath.
 */
package com.talvavia.snake.module.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.lib.util.file.FileUtil;
import com.talvavia.snake.module.chat.helper.VoicePlayManager;
import com.talvavia.snake.module.chat.ui.dialog.WorldSpeakLimitView;
import com.talvavia.snake.module.chat.voice.VoiceRecorder;
import com.talvavia.snake.module.game.util.ToastUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音View
 */

public class ChatRecorderView extends RelativeLayout implements View.OnTouchListener {

    TextView sendButton; // 发送按钮
    ImageView volumeImage; // 音量图片
    ImageView countBackground;
    TextView leftTimeText; // 剩余秒数
    Dialog recordDialog; // 录音提示对话框
    Dialog tooShortDialog;
    TextView tipText;
    /**
     * True from startRecording until stopRecording; the UI block posted after recorder.start
     * checks it, so a press released before the recorder started never shows the dialog.
     */
    boolean recording;
    /**
     * Set on each move while recording; it switches updateState to the release-to-cancel hint.
     */
    boolean cancelling;
    /**
     * Starts as "" and is replaced with the recorder's file path on the executor thread, but only
     * when start succeeds; a failed start keeps the previous value.
     */
    String recordPath;
    VoiceRecorder recorder;
    int volume;// 当前音量
    /**
     * Fed by onTimeChanged; values 51 to 59 switch the dialog to the remaining-seconds countdown.
     */
    int elapsedSeconds = 0; // 已录音秒数
    RecorderCallback callback;// 录音完成的回调

    /**
     * The system's scaled touch slop; an upward slide of five times this value counts as cancel.
     */
    private int touchSlop;
    private int downY = 0; // 按下的Y坐标
    private int currentY = 0;// 当前Y坐标
    /**
     * A single thread, so recorder.start and recorder.stop run in the order they were submitted.
     */
    private ExecutorService executor; // 执行线程池

    /**
     * 世界频道语音相关
     */
    private boolean canSpeakInWorld;

    public interface RecorderCallback {
        void onRecorded(String path, int d);
    }

    public ChatRecorderView(Context context) {
        super(context);
        init();
    }

    public ChatRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        executor = Executors.newSingleThreadExecutor();
        canSpeakInWorld = true;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        recordPath = "";
        inflate(getContext(), R.layout.layout_chat_recorder_view, this);
        initDialogs();
    }

    private void initDialogs() {
        tooShortDialog = new Dialog(getContext(), R.style.chat_record_dialog);
        tooShortDialog.setContentView(R.layout.chat_record_too_short_dialog);
        tooShortDialog.setCanceledOnTouchOutside(false);    //不允许点击空白处消失
        sendButton = (TextView) findViewById(R.id.msg_send_record_bt);
        //录音dialog
        recordDialog = new Dialog(getContext(), R.style.chat_record_dialog);
        recordDialog.setContentView(R.layout.chat_record_dialog);
        recordDialog.setCanceledOnTouchOutside(false);    //不允许点击空白处消失
        volumeImage = (ImageView) recordDialog.findViewById(R.id.chat_record_dialog_imv); // 音量图片
        countBackground = (ImageView) recordDialog.findViewById(R.id.chat_record_dialog_count_bg);
        tipText = (TextView) recordDialog.findViewById(R.id.chat_record_dialog_tv); // 提示文字
        leftTimeText = (TextView) recordDialog.findViewById(R.id.chat_record_left_time_tv); // 剩余时间

        recorder = new VoiceRecorder(new VoiceRecorder.RecorderListener() {
            @Override
            public void onTimeChanged(int second) {
                elapsedSeconds = second;
                updateState();
                // Hard limit: at 60 seconds the recording is stopped exactly as if the finger had
                // lifted.
                if (second >= 60) {
                    stopRecording();
                }
            }

            @Override
            public void onVolumeChanged(int v) {
                volume = v;
                updateState();
            }

            @Override
            public void onFinished(boolean success) {
                onRecordFinished(success);
            }
        });

        // The view gets its press, move and release events only through the send button.
        sendButton.setOnTouchListener(this);
    }

    /**
     * Cancel is decided from the last downY/currentY, not from cancelling, because stopRecording
     * has already reset cancelling to false. Example: touchSlop 8 gives a threshold of 40; downY
     * 500 and currentY 450 differ by 50, so the file is deleted.
     */
    void onRecordFinished(boolean success) {
        if (success && recordPath != null) {
            if (isCancelGesture(downY, currentY)) {
                // 判断是否为取消发送手势
                ToastUtil.show("发送已取消");
                FileUtil.delete(recordPath);
            } else {
                // Duration 0 is deleted silently; 1 to 999 shows the too-short dialog for 500 ms
                // and deletes the file; 1000 or more goes to the callback.
                final int duration = VoiceRecorder.getDuration(getContext(), recordPath);
                if (duration == 0) {
                    FileUtil.delete(recordPath);
                } else if (duration < 1000) {
                    //录音时间太短了，提示重试
                    recordDialog.dismiss();
                    tooShortDialog.show();
                    postDelayed(dismissRunnable, 500);
                    FileUtil.delete(recordPath);
                } else {
                    if (callback != null) {
                        // Posted to the view's handler so onRecorded runs on the UI thread,
                        // whichever thread reports the finish.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRecorded(recordPath, duration);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Volume buckets: 70 and above uses icon 3, 50 to 69 icon 2, 0 to 49 icon 1, and a negative
     * value leaves the current image. Example: 55 shows record_voice_2.
     */
    void updateVolumeIcon() {
        volumeImage.setVisibility(View.VISIBLE);
        if (volume >= 70) {
            volumeImage.setImageResource(R.drawable.record_voice_3);
        } else if (volume >= 50) {
            volumeImage.setImageResource(R.drawable.record_voice_2);
        } else if (volume > 0) {
            volumeImage.setImageResource(R.drawable.record_voice_1);
        } else if (volume == 0) {
            volumeImage.setImageResource(R.drawable.record_voice_1);
        }
    }

    /**
     * 更新界面相关状态
     */
    void updateState() {
        // Does nothing when not recording, so the call in stopRecording, made after the flag is
        // cleared, changes no views.
        if (recording) {
            if (cancelling) {
                volumeImage.setImageResource(R.drawable.record_release_finger);
                volumeImage.setVisibility(VISIBLE);
                leftTimeText.setVisibility(GONE);
                countBackground.setVisibility(GONE);
                tipText.setText("松开手指，取消传送");
            } else {
                // Only seconds 51 to 59 show the countdown, as 60 minus elapsed (55 shows "5"); at
                // 60, onTimeChanged stops the recording.
                if (elapsedSeconds > 50 && elapsedSeconds < 60) {
                    volumeImage.setVisibility(GONE);
                    leftTimeText.setVisibility(VISIBLE);
                    countBackground.setVisibility(VISIBLE);
                    tipText.setText("手指上滑，取消发送");
                    leftTimeText.setText(String.valueOf(60 - elapsedSeconds)); //只显示最后10s的时间
                } else {
                    updateVolumeIcon();
                    leftTimeText.setVisibility(GONE);
                    countBackground.setVisibility(GONE);
                    tipText.setText("手指上滑，取消发送");
                }
            }
        }
    }

    /**
     * Y grows downward, so a positive from - to means the finger moved up.
     */
    private boolean isCancelGesture(int from, int to) {
        // 上滑距离达到阈值即视为取消
        return from - to >= touchSlop * 5;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The Y coordinate is relative to the send button, and the start point is also
                // taken as the current point so a release with no move is not a cancel.
                downY = (int) event.getY();
                currentY = downY;
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) event.getY();
                updateCancelState();
                break;
            case MotionEvent.ACTION_UP:
                stopRecording();
                break;
            default:

                break;
        }

        // Returning false also lets the button's own touch handling see each event.
        return false;
    }

    /**
     * 更新是否应该取消
     */
    private void updateCancelState() {
        // Moves are ignored when no recording is active, for example when the world-channel limit
        // blocked the start.
        if (recording) {
            cancelling = isCancelGesture(downY, currentY);
            updateState();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // 世界频道发言受限时只能提示
        if (!canSpeakInWorld) {
            // Only the limit dialog is shown; recording stays false, so the later release merely
            // resets the button and queues recorder.stop.
            DialogHelper.show(getContext(), new WorldSpeakLimitView(getContext()), 1);
            return;
        }

        // Any voice message that is playing is stopped before recording begins.
        VoicePlayManager.getInstance().stop();
        cancelling = false;
        recording = true;
        // recorder.start runs off the UI thread, and its result is posted back to update the
        // views.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final boolean started = recorder.start();
                if (started) {
                    recordPath = recorder.getFilePath();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // If the finger was lifted before the start completed, recording is
                        // already false and no dialog appears.
                        if (recording) {
                            if (started) {
                                recordDialog.show(); // 展示上层录音的Dialog
                                // Running this directly closes a too-short dialog still showing
                                // from a previous press and removes its pending delayed dismissal.
                                dismissRunnable.run(); // 关闭录音过短的提示Dialog
                                updateState(); //初始化状态
                                sendButton.setText("松开发送"); //底部文字按钮
                                sendButton.setBackgroundResource(R.drawable.shape_d6d6d6_corners4);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * One shared instance, so removeCallbacks can clear the 500 ms dismissal posted after a
     * too-short clip.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (tooShortDialog != null) {
                tooShortDialog.dismiss();
            }
            removeCallbacks(dismissRunnable);
        }
    };


    /**
     * 结束录音
     */
    void stopRecording() {
        // The flag is cleared first so a still-pending start callback skips showing the dialog.
        recording = false;
        recordDialog.dismiss();
        cancelling = false;
        updateState();
        sendButton.setText("按住说话"); //底部文字按钮
        sendButton.setBackgroundResource(R.drawable.sel_f0f0f0_corner4);
        // recorder.stop is queued behind any start still pending on the same thread, never ahead
        // of it.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                recorder.stop();
            }
        });
    }

    public void setRecorderCallback(RecorderCallback recorderCallback) {
        callback = recorderCallback;
    }

    public void setCanSpeakInWorld(boolean canSpeak) {
        canSpeakInWorld = canSpeak;
    }

}
