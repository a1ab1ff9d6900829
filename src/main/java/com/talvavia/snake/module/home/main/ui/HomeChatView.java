/*
 * Home-screen chat strip that switches between a collapsed entry (closeLay) and an expanded panel
 * (chatLay) of scrolling broadcast messages, with an unread badge (chatTips). refreshRedDot runs
 * at the end of construction. It sets the badge, then expands the strip for users who are not
 * logged in and collapses it for logged-in users. showChat either replays messages
 * BroadcastManager already holds or requests new ones. Manager events then reach
 * setBroadcastForShow while chatShown is true, and EventBus delivery runs only between attach and
 * detach.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.chat.ChatSettings;
import com.talvavia.snake.lib.db.model.ChatMsg;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.model.event.BroadcastRequestEvent;
import com.talvavia.snake.model.event.BroadcastUpdateEvent;
import com.talvavia.snake.model.event.BroadcastDeleteEvent;
import com.talvavia.snake.model.event.HomeRedDotEvent;
import com.talvavia.snake.model.event.RedDotEvent;
import com.talvavia.snake.model.manager.FeatureSwitch;
import com.talvavia.snake.model.manager.chat.RedDotCenter;
import com.talvavia.snake.model.manager.chat.FriendManager;
import com.talvavia.snake.model.manager.chat.BroadcastManager;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.chat.ui.ChatActivityHelper;
import com.talvavia.snake.module.friend.FriendDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 首页，聊天/滚动聊天
 */

public class HomeChatView extends FrameLayout {

    private ImageView openChatIv;
    LinearLayout closeLay;
    RelativeLayout chatLay;
    TextView broadcastContentTv;
    TextView broadcastNameTv;
    private ImageView closeChatIv;
    /**
     * showChat sets this true and hideChat sets it false; onUpdateBroadcast drops incoming
     * messages while it is false.
     */
    private boolean chatShown;
    /**
     * Holds the last message passed to setBroadcastForShow, so a delete event can tell whether the
     * text on screen must be cleared.
     */
    private ChatMsg broadcastMsg;
    /**
     * Both timing fields start at 0, so the first showChat never falls inside a window and
     * requests messages when the manager holds none. The request callback then opens an
     * intervalSec-long window.
     */
    long broadcastInterval = 0;
    long lastBroadcastTime = 0;

    /**
     * Bound to the looper of the constructing thread; hideChat removes every callback and message
     * queued on it.
     */
    Handler handler = new Handler(Looper.myLooper());
    private TextView chatTv;
    private TextView chatTips;

    public HomeChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.home_chat_view, this);
        chatTv = (TextView) findViewById(R.id.home_chat_tv);
        chatTips = (TextView) findViewById(R.id.home_chat_tips);
        openChatIv = (ImageView) findViewById(R.id.home_open_chat_iv);
        closeLay = (LinearLayout) findViewById(R.id.home_close_lay);
        chatLay = (RelativeLayout) findViewById(R.id.home_chat_lay);
        broadcastContentTv = (TextView) findViewById(R.id.home_broadcast_content_tv);
        broadcastNameTv = (TextView) findViewById(R.id.home_broadcast_name_tv);
        closeChatIv = (ImageView) findViewById(R.id.home_close_chat_iv);

        // Logged-in users get the friend dialog here; others get the chat strip expanded.
        closeLay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (UserManager.isLoggedIn()) {
                    FriendDialog dialog = new FriendDialog(v.getContext());
                    DialogHelper.show(v.getContext(), dialog, 1);
                } else {
                    showChat();
                }
            }
        });

        closeChatIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideChat();
            }
        });

        chatLay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ChatSettings.chatMode = 0;
                ChatActivityHelper.open(getContext(), 0, 1);
            }
        });

        chatTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Logged-in users get the friend dialog. Others open the chat screen with the
                // current chat uid, which is also stored as ChatSettings.chatMode.
                if (UserManager.isLoggedIn()) {
                    FriendDialog dialog = new FriendDialog(v.getContext());
                    DialogHelper.show(v.getContext(), dialog, 1);
                } else {
                    ChatSettings.chatMode = FriendManager.getInstance().getCurrentChatUid();
                    ChatActivityHelper.open(getContext(),
                            FriendManager.getInstance().getCurrentChatUid(), 1);
                }
            }
        });
        // Runs last because it reads chatTips and calls showChat or hideChat, which need every
        // view found above.
        refreshRedDot();
    }

    void showChat() {
        chatShown = true;
        closeLay.setVisibility(INVISIBLE);
        chatLay.setVisibility(VISIBLE);

        final long now = System.currentTimeMillis();

        // Cached messages are reused when the last request was less than one interval ago or the
        // manager already holds any. Example: intervalSec 5 gives a 5000 ms window, so a call 3000
        // ms after the last request takes this branch even with an empty list.
        if ((now - lastBroadcastTime) < broadcastInterval || BroadcastManager.getInstance().getMessages().size() != 0) {
            BroadcastManager.getInstance().stopBroadcast();
            List<ChatMsg> msgs = BroadcastManager.getInstance().getMessages();
            // With more than two queued messages, the restart waits for the surplus to pass: 5
            // messages with intervalSec 5 delay it by (5 - 2) * 5 * 1000 = 15000 ms.
            if (msgs.size() > 2) {
                BroadcastManager.getInstance().delayBroadcast((msgs.size() - 2) * BroadcastManager.intervalSec * 1000);
            } else {
                BroadcastManager.getInstance().showNext();
            }
        } else {
            // The request time is recorded from the captured now, not from when the result
            // arrives. The first returned message is shown at once, and an empty result only
            // updates the timing.
            BroadcastManager.getInstance().requestMessages(0, new BroadcastManager.BroadcastCallback() {
                @Override
                public void onResult(List<ChatMsg> msgs) {
                    lastBroadcastTime = now;
                    broadcastInterval = BroadcastManager.intervalSec * 1000;

                    if (msgs.size() > 0) {
                        ChatMsg msg = msgs.get(0);
                        BroadcastManager.getInstance().stopBroadcast();
                        BroadcastManager.getInstance().showNext();
                        setBroadcastForShow(msg);
                    }
                }
            });
        }
    }

    /**
     * 展示一条广播消息
     *
     * @param msg 待显示消息
     */
    void setBroadcastForShow(ChatMsg msg) {
        // When the manager has pending messages, the text changes only for a message whose mid it
        // has not yet marked shown; with nothing pending, the text always changes. broadcastMsg is
        // updated in both cases.
        broadcastMsg = msg;
        if (BroadcastManager.getInstance().getPending().size() > 0) {
            if (!BroadcastManager.getInstance().isShown(msg.getMid())) {
                broadcastNameTv.setText("[" + msg.getNickName() + "]：");
                broadcastContentTv.setText(msg.getContent());
            }
        } else {
            broadcastNameTv.setText("[" + msg.getNickName() + "]：");
            broadcastContentTv.setText(msg.getContent());
        }
    }

    /**
     * 若删除内容正是当前展示，则清空
     *
     * @param event 删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteBroadcast(BroadcastDeleteEvent event) {
        // Matches by mid against the last message passed in; before any message is set, nothing
        // happens.
        String mid = event.mid;
        if (broadcastMsg != null && broadcastMsg.getMid().equals(mid)) {
            broadcastNameTv.setText("");
            broadcastContentTv.setText("");
        }
    }

    /**
     * Clears the handler queue and the manager's broadcast state before swapping visibility back
     * to the collapsed entry.
     */
    void hideChat() {
        chatShown = false;
        handler.removeCallbacksAndMessages(null);

        BroadcastManager.getInstance().clearBroadcast();
        closeLay.setVisibility(VISIBLE);
        chatLay.setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BroadcastManager.getInstance().setForeground(true);
        // EventBus throws when the same subscriber registers twice, so the check covers a repeated
        // attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BroadcastManager.getInstance().setForeground(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The badge count is friend requests plus unread messages, plus notices when the feature
     * switch is on; counts above 99 show "99" and zero hides the badge. Example: 3 requests and
     * 120 messages give 123, shown as "99". Unlike the two handlers below, this also expands or
     * collapses the strip by login state.
     */
    public void refreshRedDot() {
        int messageCount = FriendManager.getInstance().getFriendRequestCount() + RedDotCenter.getInstance().getMessageCount();
        if (FeatureSwitch.isEnabled()) {
            messageCount += RedDotCenter.getInstance().getNoticeCount();
        }
        if (messageCount > 0) {
            chatTips.setVisibility(VISIBLE);
            if (messageCount <= 99) {
                chatTips.setText(String.valueOf(messageCount));
            } else {
                chatTips.setText("99");
            }
        } else {
            chatTips.setVisibility(INVISIBLE);
        }
        if (UserManager.isLoggedIn()) {
            hideChat();
        } else {
            showChat();
        }
    }

    /**
     * Same badge computation as refreshRedDot, but the strip is left as it is; it returns early
     * when chatTips is unset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotUpdate(RedDotEvent event) {
        if (chatTips == null) {
            return;
        }
        int messageCount = FriendManager.getInstance().getFriendRequestCount() + RedDotCenter.getInstance().getMessageCount();
        if (FeatureSwitch.isEnabled()) {
            messageCount += RedDotCenter.getInstance().getNoticeCount();
        }
        if (messageCount > 0) {
            chatTips.setVisibility(VISIBLE);
            if (messageCount <= 99) {
                chatTips.setText(String.valueOf(messageCount));
            } else {
                chatTips.setText("99");
            }
        } else {
            chatTips.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same as onRedDotUpdate, for the home-screen event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRedDotUpdate(HomeRedDotEvent event) {
        if (chatTips == null) {
            return;
        }
        int messageCount = FriendManager.getInstance().getFriendRequestCount() + RedDotCenter.getInstance().getMessageCount();
        if (FeatureSwitch.isEnabled()) {
            messageCount += RedDotCenter.getInstance().getNoticeCount();
        }
        if (messageCount > 0) {
            chatTips.setVisibility(VISIBLE);
            if (messageCount <= 99) {
                chatTips.setText(String.valueOf(messageCount));
            } else {
                chatTips.setText("99");
            }
        } else {
            chatTips.setVisibility(INVISIBLE);
        }
    }

    /**
     * Restarts the broadcast cycle from the next message on each request event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartRequestBroadcast(BroadcastRequestEvent event) {
        BroadcastManager.getInstance().stopBroadcast();
        BroadcastManager.getInstance().showNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBroadcast(BroadcastUpdateEvent event) {
        // Messages arriving while the strip is collapsed are neither shown nor recorded in
        // broadcastMsg.
        if (chatShown) {
            setBroadcastForShow(event.chatMsg);
        }
    }
}
