/*
 * Bottom input bar of a chat screen: it switches between text input and the ChatRecorderView and
 * sends text, emoji and recorded voice through a MessageSender. The text, emoji and recorded-voice
 * sends here pass through sendWithCheck, which in the world channel enforces a minimum star level
 * and a cooldown. After a world send, canSend becomes false, the send time is saved in
 * preferences, and setDownTimer counts down once a second until sending is allowed again.
 * restoreSendTimer reads the saved time, so the cooldown continues across a recreated view.
 * MessageSender builds each ChatMsg, passes it to the subclass for display and then sends it,
 * uploading a local voice file first.
 */
package com.talvavia.snake.module.chat.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.keyboard.KeyboardUtil;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.helper.upload.UploadHelper;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.chat.msg.ChatMsgManager;
import com.talvavia.snake.module.chat.ui.dialog.WorldSpeakLimitView;
import com.talvavia.snake.module.chat.model.VoiceMessage;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.widget.landEditText.LandEditTextActivity;
import com.talvavia.snake.widget.landEditText.LandEditTextView;

/**
 * 聊天对话框底部聊天输入框
 */
public class ChatSendView extends RelativeLayout implements View.OnClickListener, LandEditTextActivity.EditCompleteListener {

    /**
     * The text and voice send paths call this without a null check, so a sender must be set before
     * the user can send.
     */
    MessageSender listener;

    // 按钮
    private ImageView voiceIcon;// 语音发送
    private ImageView keyboardIcon;// 键盘发送
    private TextView sendText;// 文本发送
    private ImageView faceIcon; // 表情
    private ImageView giftIcon; // 礼物
    // 协助参数
    private boolean canSend = true;// 倒计时结束
    /**
     * Turns on the star-level check and the send cooldown in sendWithCheck.
     */
    boolean inWorldChannel; // 是否在世界频道
    boolean inSingleChat; // 是否在单聊
    private View.OnClickListener giftListener; // 送礼按钮监听事件

    // 大块UI
    private TextView timerText;// 世界频道左下角的计时器
    LandEditTextView editText;// 主输入框
    private ChatRecorderView recordView; // 录音按钮


    public ChatSendView(Context context) {
        super(context);
        initViews();
    }

    public ChatSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_chat_send_view, this);
        voiceIcon = (ImageView) findViewById(R.id.send_voc_icon);
        keyboardIcon = (ImageView) findViewById(R.id.send_keyboard_icon);
        sendText = (TextView) findViewById(R.id.send_tx_bt);
        faceIcon = (ImageView) findViewById(R.id.send_face_icon);

        editText = (LandEditTextView) findViewById(R.id.send_edit_tx);
        recordView = (ChatRecorderView) findViewById(R.id.send_record_view);
        timerText = (TextView) findViewById(R.id.word_send_timer);
        giftIcon = (ImageView) findViewById(R.id.send_gift_icon);
        timerText.setVisibility(GONE);

        voiceIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        sendText.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        editText.setOnClickListener(this);
        giftIcon.setOnClickListener(this);

        // 录音相关
        recordView.setRecorderCallback(new ChatRecorderView.RecorderCallback() {
            @Override
            public void onRecorded(final String path, final int duration) {
                // 录音发送
                sendWithCheck(new SendCallback() {
                    @Override
                    public void onReady() {
                        // The recorder's duration is turned into whole seconds by rounding: 2499
                        // gives 2 and 2500 gives 3.
                        listener.sendVoice(path, Math.round(duration / 1000.0f));
                    }
                });
            }
        });
    }

    /**
     * 与dialog之间关联
     */
    @Override
    public boolean onEditComplete(Editable s) {
        // Copies the text entered in the full-screen editor back into the inline input; returning
        // true reports it as handled.
        if (editText != null) {
            editText.setText(s);
        }
        return true;
    }

    /**
     * 隐藏键盘面板
     */
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getContext(), getWindowToken());
    }

    /**
     * 发送器设置
     */
    public void setSendListener(MessageSender sender) {
        this.listener = sender;
    }

    public void setOnGiftIconClickListener(View.OnClickListener listener) {
        this.giftListener = listener;
    }

    void showFacePanel() {
        if (this.listener != null) {
            // The face panel opens only when a sender is set; the chosen face id is sent through
            // the same cooldown check as text.
            FacePanelHelper.show(this, DimenUtil.dpToPx(50.0F), new FacePanelHelper.OnFaceSelectedListener() {
                @Override
                public void onFaceSelected(final int rid) {
                    sendWithCheck(new SendCallback() {
                        @Override
                        public void onReady() {
                            if (ChatSendView.this.listener != null) {
                                ChatSendView.this.listener.sendEmoji(rid);
                            }
                        }
                    });
                }
            });
        }
    }

    void hideFacePanel() {
        if (this.listener != null) {
        }
    }

    public boolean isFacePanelShown() {
        return false;
    }

    // 事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_voc_icon://语音
                // Voice mode hides the text input and soft keyboard and shows the record button
                // and the keyboard toggle.
                voiceIcon.setVisibility(GONE);
                editText.setVisibility(GONE);
                hideFacePanel();
                hideKeyboard();
                keyboardIcon.setVisibility(VISIBLE);
                recordView.setVisibility(VISIBLE);
                break;
            case R.id.send_keyboard_icon://切换到键盘输入
                voiceIcon.setVisibility(VISIBLE);
                editText.setVisibility(VISIBLE);
                keyboardIcon.setVisibility(GONE);
                recordView.setVisibility(GONE);
                break;
            case R.id.send_tx_bt:// 发送按钮
                // The text is trimmed, so input made only of whitespace is rejected with a toast.
                final String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("聊天内容为空，不能发送");
                } else {
                    sendWithCheck(new SendCallback() {
                        @Override
                        public void onReady() {
                            listener.sendText(text);
                            // The input is cleared only after the text has been handed to the
                            // sender.
                            editText.setText("");
                        }
                    });
                }
                break;
            case R.id.send_gift_icon: // 礼物按钮
                if (this.giftListener != null) {
                    this.giftListener.onClick(this.giftIcon);
                }
                break;
            case R.id.send_face_icon:// 表情按钮
                if (isFacePanelShown()) {
                    hideFacePanel();
                } else {
                    hideKeyboard();
                    showFacePanel();
                }
                break;
            case R.id.send_edit_tx:
                // Sets the input's IME option, button label "完成" and a 60-character limit, and
                // registers this view so onEditComplete receives the edited text.
                editText.imeOption = 6;
                editText.buttonText = "完成";
                editText.maxLength = 60;
                editText.setEditCompleteListener(this);
                hideFacePanel();
                break;
        }
    }

    /**
     * Outside the world channel, canSend is reset to true on every call, so there is no throttle.
     * In the world channel, a star count below world_speak_min_star shows the limit dialog and
     * sends nothing. Example: a minimum of 5 with 3 stars is blocked. Otherwise, a send during the
     * cooldown only shows a toast.
     */
    void sendWithCheck(SendCallback callback) {
        // 世界频道星级不足时不能发言
        if (!inWorldChannel) {
            canSend = true;
        } else {
            // Requires the AccountManager config to be loaded. configInfo and socialConfig are read
            // without null checks.
            int limitLevel = AccountManager.getInstance().configInfo.socialConfig.world_speak_min_star;
            if (AccountManager.getStar() < limitLevel) {
                DialogHelper.show(getContext(), new WorldSpeakLimitView(getContext()), 1);
                return;
            }
        }

        if (!canSend) {
            ToastUtil.show("你发言太快啦");
        } else {
            if (callback != null) {
                callback.onReady();
            }
            // The cooldown starts after the callback has run, and the send time is stored under
            // "world_chat_send_time" for restoreSendTimer.
            if (inWorldChannel) {
                canSend = false;
                PrefUtil.getInstance().put("world_chat_send_time", System.currentTimeMillis());
                setDownTimer(AccountManager.getInstance().configInfo.socialConfig.world_speak_interval_time); // 世界频道的倒计时
            }
        }
    }

    /**
     * 恢复世界频道发言倒计时
     */
    private void restoreSendTimer() {
        if (!inWorldChannel) {
            return;
        }
        // Example: interval 30 and the last send 12.7 s ago give downTime 12, so the countdown
        // resumes at 18. downTime equal to the interval calls setDownTimer(0), which re-enables
        // sending at once. A saved time of 0 means no earlier send.
        int interval = AccountManager.getInstance().configInfo.socialConfig.world_speak_interval_time;
        long lastSendTime = PrefUtil.getInstance().get("world_chat_send_time", 0L);
        int downTime = (int) ((System.currentTimeMillis() - lastSendTime) / 1000L);
        if (lastSendTime != 0 && downTime <= interval) {
            canSend = false;
            setDownTimer(interval - downTime);
        }
    }

    /**
     * 是否是世界频道
     */
    public void setIsInWroldChannel(boolean inWorldChannel) {
        // A user below the minimum star level has the block passed down to the input and the
        // recorder so they refuse at input time; nothing here sets it back to true.
        this.inWorldChannel = inWorldChannel;
        if (inWorldChannel) {
            int limitLevel = AccountManager.getInstance().configInfo.socialConfig.world_speak_min_star;
            if (AccountManager.getStar() < limitLevel) {
                if (editText != null) {
                    editText.setCanSpeakInWorld(false);
                }
                if (recordView != null) {
                    recordView.setCanSpeakInWorld(false);
                }
            }
        }

        // Runs whenever the channel is set and returns early outside the world channel.
        restoreSendTimer();
    }

    public void setInSingleChat(boolean inSingleChat) {
        this.inSingleChat = inSingleChat;
        if (inSingleChat) {
            giftIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Each call with interval above 0 schedules the next call one second later with interval - 1,
     * so 30 steps down to 0, which restores the hint and sets canSend. The timer text shows only
     * while the input is empty; otherwise it stays hidden by the first line.
     */
    private void setDownTimer(final int interval) {
        timerText.setVisibility(GONE);

        if (interval == 0) {
            // 计时结束 让它结束
            editText.setHint("输入聊天内容");
            canSend = true;
        } else {
            // 计时未完成 计时中
            if (editText.getText().length() == 0) {
                timerText.setVisibility(VISIBLE);
                editText.setHint("");
                timerText.setText(String.format("%s秒后可以发言", interval));
            }
            postDelayed(() -> tickCountdown(interval), 1000L);
        }
    }

    private void tickCountdown(int interval) {
        setDownTimer(interval - 1);
    }

    public interface SendCallback {
        void onReady();
    }


    /**
     * 消息发送器
     */
    public static abstract class MessageSender {

        ChatMsgManager chatManager;


        public MessageSender(ChatMsgManager manager) {
            this.chatManager = manager;
        }


        // 文字类型消息
        void sendText(String msg) {
            // onMessageReady runs before send so the message appears in the list at once.
            ChatMsg textMsg = chatManager.createMsg(msg, ChatMsg.MEDIA_TYPE_TEXT);
            this.onMessageReady(textMsg); //UI
            chatManager.send(textMsg);
        }

        // 语音消息
        void sendVoice(String path, final int seconds) {

            final VoiceMessage voice = new VoiceMessage(path, seconds, AccountManager.getUid());

            final ChatMsg voiceMsg = chatManager.createMsg(voice.toContent(), ChatMsg.MEDIA_TYPE_AUDIO);
            this.onMessageReady(voiceMsg); //UI
            if (path.startsWith("http://")) {
                chatManager.send(voiceMsg);
            } else {
                UploadHelper.getInstance().upload(path, new UploadHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String urlKey, String fileUrl) {
                        voice.setUrl(fileUrl);
                        voiceMsg.setContent(voice.toContent());
                        SKStore.saveAsync(voiceMsg);
                        chatManager.send(voiceMsg);
                    }

                    @Override
                    public void onFail(String e) {
                        ToastUtil.show(e);
                        // On upload failure the message is marked failed and saved, then the
                        // subclass gets onFailed followed by onPrepare.
                        voiceMsg.setStatus(ChatMsg.STATUS_FAIL);
                        SKStore.saveAsync(voiceMsg);
                        onFailed();
                        onPrepare();
                    }
                });

            }
        }


        // emoji
        void sendEmoji(int rid) {
            JsonObject face = new JsonObject();
            // The emoji message content is a JSON object holding only the field emoji_id.
            face.addProperty("emoji_id", rid);
            ChatMsg faceMsg = chatManager.createMsg(face.toString(), ChatMsg.MEDIA_TYPE_EMOJI);
            this.onMessageReady(faceMsg); //UI
            chatManager.send(faceMsg);
        }

        /**
         * Called here only after a failed voice upload, right after onFailed.
         */
        abstract void onPrepare();

        /**
         * 消息成功准备完毕
         */
        abstract void onMessageReady(ChatMsg params);

        /**
         * 消息发送失败
         */
        abstract void onFailed();
    }
}
