package com.talvavia.snake.module.chat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.helper.other.LogUtil;
import com.talvavia.snake.module.chat.adapter.ChatMsgAdapter;
import com.talvavia.snake.module.chat.listener.OnMessageRemoveListener;
import com.talvavia.snake.module.chat.manager.TeamChatManager;
import com.talvavia.snake.module.chat.model.VoiceMessage;
import com.talvavia.snake.module.chat.send.ChatSender;
import com.talvavia.snake.model.event.TeamMessageEvent;
import com.talvavia.snake.module.event.TeamSendMessageEvent;
import com.talvavia.snake.module.event.TeamMessagePushEvent;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.online.main.OnlineMatchHelper;
import com.talvavia.snake.online.main.client.OnlineClient;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Team chat panel that slides in from the left over a dimmed outside area. It listens for EventBus
 * events only while attached to a window.
 */
public class ChatTeamContainerView extends FrameLayout {
    static final int HIDE_OFFSET = -DimenUtil.dp2px(250f);   // 面板隐藏时距离左边的偏移量

    LinearLayout rootLayout;
    ListView listView;
    ChatMsgAdapter adapter;
    TextView newMsgNotifyView;
    FrameLayout outSideView;
    private ImageView loadingView;
    private ChatSendView sendView;
    private ValueAnimator panelAnimator;    // 显示/隐藏动画

    private TeamSendCallback sendCallback;

    private ChatSender chatSender;
    int panelState = 1;     // 0 - 已打开 1 - 已关闭 2 - 动画中


    boolean autoScroll = true;  // 是否自动跟随最新消息
    /**
     * Send timeouts keyed by message mid. An entry is removed when the server answers the request
     * or when its own timer runs. A duplicate mid replaces the older entry, and that older
     * runnable can then no longer be cancelled.
     */
    HashMap<String, Runnable> pendingRunnables = new HashMap<>(8);
    int unreadCount = 0;    // 未读消息数
    /**
     * Set only when unreadCount goes from 0 to 1, so it marks the oldest message the reader has
     * not seen.
     */
    int newMsgStartIndex;   // 第一条未读消息的位置

    public ChatTeamContainerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ChatTeamContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_chat_team_view, this);

        rootLayout = (LinearLayout) findViewById(R.id.chat_team_root);
        listView = (ListView) findViewById(R.id.chat_team_lv);
        loadingView = (ImageView) findViewById(R.id.loading_imv);
        sendView = (ChatSendView) findViewById(R.id.team_chat_send_view);
        newMsgNotifyView = (TextView) findViewById(R.id.new_msg_notify_tv);
        outSideView = (FrameLayout) findViewById(R.id.out_side_imv);

        sendView.setIsInWroldChannel(false);
        outSideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        chatSender = new ChatSender(3);

        sendCallback = new TeamSendCallback(chatSender);
        sendView.setSendListener(sendCallback);

        adapter = new ChatMsgAdapter(getContext(), TeamChatManager.getInstance().getMessages(), new MessageRemoveListener(), false);
        listView.setAdapter(adapter);

        // 使标题栏消费点击事件
        findViewById(R.id.team_chat_title).setOnClickListener(null);

        newMsgNotifyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unreadCount = 0;
                newMsgNotifyView.setVisibility(GONE);
                // Passing the list size, one past the last index, jumps the list to its end.
                listView.setSelection(TeamChatManager.getInstance().getMessages().size());
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        });

        listView.setOnScrollListener(new ListScrollListener());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // re-attach from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamChatRequestPush(TeamMessageEvent event) {
        String mid = event.messageId;

        // Cancel the 12 s timer first, so a late timer cannot mark an answered message as failed.
        Runnable relatedRunnable = pendingRunnables.remove(mid);
        if (relatedRunnable != null) {
            removeCallbacks(relatedRunnable);
        }

        // Both branches refresh and scroll to the bottom. Only code 200 also posts a
        // TeamSendMessageEvent carrying the stored message.
        if (event.code == 200) {
            TeamSendMessageEvent resultEvent = new TeamSendMessageEvent(TeamChatManager.getInstance().getMessage(mid));
            EventBus.getDefault().post(resultEvent);

            adapter.refresh(TeamChatManager.getInstance().getMessages());
            sendCallback.onPrepare();
        } else {
            adapter.refresh(TeamChatManager.getInstance().getMessages());
            sendCallback.onPrepare();
        }
    }

    public void show() {
        // Opens only from the closed state. While the animation runs the state is 2, so repeated
        // calls are ignored.
        if (panelState != 1) {
            return;
        }

        // 更新团队聊天
        int teamId = OnlineMatchHelper.ClanMemberCache.teamId;
        // With teamId -1 a request is sent instead of loading messages from the manager.
        if (teamId == -1) {
            OnlineClient.getInstance().sendRequest(OnlineMatchHelper.MatchModeState.teamMode);
        } else {
            TeamChatManager.getInstance().loadMessages(teamId);
        }

        refreshList();
        outSideView.setVisibility(VISIBLE);
        panelAnimator = ValueAnimator.ofInt(HIDE_OFFSET, 0);
        panelAnimator.setInterpolator(new DecelerateInterpolator());
        panelAnimator.setDuration(300);
        panelAnimator.start();
        panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                // Alpha goes from 0 at HIDE_OFFSET to 1 at 0. With a 250 dp offset, the point at
                // -125 dp gives 0.5.
                float alphaValue = (HIDE_OFFSET - offset) * 1.0f / HIDE_OFFSET;
                rootLayout.setAlpha(alphaValue);
                rootLayout.setX(offset);
                outSideView.setAlpha(alphaValue);
            }

        });
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                panelState = 2;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panelState = 0;
            }
        });
    }

    public void hide() {
        // Closes only from the fully open state.
        if (panelState != 0) {
            return;
        }
        outSideView.setVisibility(GONE);
        // Slides twice the hide distance in half the time, and alpha reaches 0 only at the end. At
        // HIDE_OFFSET the panel is still at 0.5 alpha. The outside area is hidden at once rather
        // than faded.
        panelAnimator = ValueAnimator.ofInt(0, HIDE_OFFSET * 2);
        panelAnimator.setInterpolator(new AccelerateInterpolator());
        panelAnimator.setDuration(150);
        panelAnimator.start();
        panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                float alphaValue = (HIDE_OFFSET * 2 - offset) * 1.0f / (HIDE_OFFSET * 2);
                rootLayout.setAlpha(alphaValue);
                rootLayout.setX(offset);
            }
        });
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                panelState = 2;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panelState = 1;
                // The whole container is set to GONE here. show() makes only outSideView visible,
                // not this view.
                setVisibility(GONE);
            }
        });
    }


    public void refreshList() {
        if (adapter != null) {
            adapter.refresh(TeamChatManager.getInstance().getMessages());
        }
    }


    /**
     * Takes the message out of the manager list, the same list the adapter shows, and sends its
     * content again as a new message. Type 2 resends voice, 4 resends an emoji read from the
     * "emoji_id" JSON field, and 1 resends text. Any other type is only removed. If the emoji JSON
     * cannot be parsed, the message is logged and dropped without a resend.
     */
    void removeMessage(int position) {
        ChatMsg msg = TeamChatManager.getInstance().getMessages().remove(position);
        adapter.refresh(TeamChatManager.getInstance().getMessages());
        switch (msg.getMediaType()) {
            case 2:
                VoiceMessage voice = VoiceMessage.fromContent(msg.getContent());
                sendCallback.sendVoice(voice.getPath(), voice.getDuration());
                break;
            case 4:
                try {
                    JsonElement jsonElement = new JsonParser().parse(msg.getContent());
                    int emoj_id = jsonElement.getAsJsonObject().get("emoji_id").getAsInt();
                    sendCallback.sendEmoji(emoj_id);
                } catch (Exception e) {
                    LogUtil.write("5555 " + e.getMessage());
                }
                break;
            case 1:
                sendCallback.sendText(msg.getContent());
                break;
        }
    }

    class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            int last = listView.getLastVisiblePosition();
            // Auto-follow stays on only while the last message is visible. Reaching the bottom
            // also clears the unread count.
            if (last < TeamChatManager.getInstance().getMessages().size() - 1) {
                autoScroll = false;
            } else {
                autoScroll = true;
                // 列表滚动至底部，隐藏新消息提示
                unreadCount = 0;
                newMsgNotifyView.setVisibility(GONE);
            }

            // The unread count is reduced only when scrolling comes to rest.
            if (scrollState != SCROLL_STATE_IDLE || unreadCount <= 0) {
                return;
            }

            // 清理新消息计数
            int unreadItems = last - newMsgStartIndex + 1;
            if (unreadItems > 0) {
                unreadCount -= unreadItems;
                showNewMsgNotify(unreadCount);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * The shown number is capped at 99, but only the parameter is capped; the field keeps the real
     * count. A zero or negative count resets the field and hides the notice.
     */
    void showNewMsgNotify(int unreadCount) {
        newMsgNotifyView.setVisibility(VISIBLE);
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                unreadCount = 99;
            }
            newMsgNotifyView.setVisibility(VISIBLE);
            newMsgNotifyView.setText("新发言 " + unreadCount);
        } else {
            this.unreadCount = 0;
            newMsgNotifyView.setVisibility(GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamMessagePush(TeamMessagePushEvent event) {
        // When following, the list jumps to the newest message. Otherwise the transcript mode is
        // disabled so the list stays where the reader is, and the new message is counted as
        // unread.
        adapter.refresh(TeamChatManager.getInstance().getMessages());
        if (autoScroll) {
            listView.setSelection(TeamChatManager.getInstance().getMessages().size());
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            newMsgNotifyView.setVisibility(GONE);
        } else {
            if (unreadCount == 0) {
                // After the refresh, size - 1 is the index of the newest message.
                newMsgStartIndex = TeamChatManager.getInstance().getMessages().size() - 1;
            }
            unreadCount++;
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            newMsgNotifyView.setVisibility(VISIBLE);
            showNewMsgNotify(unreadCount);
        }

    }

    private class TeamSendCallback extends ChatSendView.MessageSender {

        public TeamSendCallback(ChatSender chatSender) {
            super(chatSender);
        }

        @Override
        public void onPrepare() {
            // 准备发送消息，强制滚动列表至底部以显示最新消息
            newMsgNotifyView.setVisibility(GONE);
            unreadCount = 0;
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            listView.setSelection(TeamChatManager.getInstance().getMessages().size());
        }

        @Override
        void onMessageReady(ChatMsg msg) {
            TeamChatManager.getInstance().addMessage(msg);
            onFailed();
            onPrepare();

            // 12 秒后仍在发送中则标记为发送失败
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (msg.getStatus() == ChatMsg.STATUS_SENDING) {
                        msg.setStatus(ChatMsg.STATUS_FAIL);
                        TeamChatManager.getInstance().updateStatus(msg.getMid(), ChatMsg.STATUS_FAIL);
                        onFailed();
                    }
                    // The entry is removed whether or not the message was marked failed.
                    pendingRunnables.remove(msg.getMid());
                }
            };
            pendingRunnables.put(msg.getMid(), runnable);
            // The timer is posted on this view, so removeCallbacks in onTeamChatRequestPush
            // cancels it.
            postDelayed(runnable, 12000);
        }

        @Override
        void onFailed() {
            adapter.refresh(TeamChatManager.getInstance().getMessages());
        }


    }

    private class MessageRemoveListener implements OnMessageRemoveListener {

        @Override
        public void onRemove(int position) {
            removeMessage(position);
        }
    }
}
