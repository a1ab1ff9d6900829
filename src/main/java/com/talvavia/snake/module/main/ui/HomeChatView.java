/*
 * Home-screen chat bubble that switches between a collapsed button and an expanded panel showing
 * one broadcast message, plus an unread badge. Taps on the collapsed button and on the chat text
 * send guests to a friend-selection dialog and everyone else to the expanded bubble or the chat
 * page in HomeActivity. showChat limits how often broadcasts are requested from the shared
 * ChatManager, using broadcastInterval and lastBroadcastTime. EventBus events arrive only while
 * the view is attached; they update the shown message, clear a deleted one and recompute the
 * badge. refreshRedDot runs at the end of construction and sets both the badge and the expanded or
 * collapsed state from guest mode.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AttrRes;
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
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.app.SessionState;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.event.StartRequestBroadcastEvent;
import com.talvavia.snake.module.event.UpdateBroadcastEvent;
import com.talvavia.snake.module.event.HomeRedDotUpdateEvent;
import com.talvavia.snake.module.event.RedDotUpdateEvent;
import com.talvavia.snake.module.event.DeleteBroadcastEvent;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.chat.manager.RedDotManager;
import com.talvavia.snake.module.chat.manager.ChatRedDotManager;
import com.talvavia.snake.module.service.ChatSwitch;
import com.talvavia.snake.module.home.friend.FriendSelectView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChatView extends FrameLayout {

    /**
     * Expanded bubble panel; it and closeLay are toggled so one is VISIBLE and the other
     * INVISIBLE, so the layout space is kept either way.
     */
    RelativeLayout chatLay;
    LinearLayout closeLay;
    TextView broadcastContentTv;
    TextView broadcastNameTv;

    private TextView chatTv;
    private TextView tipsTv;
    private ImageView openChatIv;
    private ImageView closeChatIv;

    /**
     * True from showChat until hideChat; onUpdateBroadcast changes the text only while it is set.
     */
    private boolean broadcastShown;
    /**
     * Message last passed to setBroadcastForShow, kept so onDeleteBroadcast can tell whether the
     * deleted mid is the one on screen; it is not reset when the text is cleared.
     */
    private ChatMsg broadcastMsg;

    //广播间隔,初始为0
    long broadcastInterval = 0;
    //广播上次请求时间
    long lastBroadcastTime = 0;

    /**
     * Bound to the looper of the thread that builds the view; hideChat removes every pending
     * callback and message on it.
     */
    Handler handler = new Handler(Looper.myLooper());

    public HomeChatView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HomeChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeChatView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.home_chat_view, this);
        chatTv = (TextView) findViewById(R.id.home_chat_tv);
        tipsTv = (TextView) findViewById(R.id.home_chat_tips);
        openChatIv = (ImageView) findViewById(R.id.home_open_chat_iv);
        closeLay = (LinearLayout) findViewById(R.id.home_close_lay);
        chatLay = (RelativeLayout) findViewById(R.id.home_chat_lay);
        broadcastContentTv = (TextView) findViewById(R.id.home_broadcast_content_tv);
        broadcastNameTv = (TextView) findViewById(R.id.home_broadcast_name_tv);
        closeChatIv = (ImageView) findViewById(R.id.home_close_chat_iv);

        // Guests cannot expand the bubble; they get the friend-selection dialog instead.
        closeLay.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (UserManager.isGuestMode()) {
                    FriendSelectView friendView = new FriendSelectView(v.getContext());
                    DialogUtil.showDialog(v.getContext(), friendView, 1);
                } else {
                    showChat();
                }
            }
        });

        closeChatIv.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                hideChat();
            }
        });

        // Opening the chat from the expanded panel always lands on page 0; the cast requires the
        // view to be hosted in a HomeActivity, otherwise the click throws ClassCastException.
        chatLay.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                SessionState.chatPageIndex = 0;
                ((HomeActivity)v.getContext()).showJumpWithArgs(0, 1);
            }
        });

        chatTv.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (UserManager.isGuestMode()) {
                    FriendSelectView friendView = new FriendSelectView(v.getContext());
                    DialogUtil.showDialog(v.getContext(), friendView, 1);
                } else {
                    // Both the session state and the jump use the page index reported for unread
                    // chat, so the chat page opens where the unread messages are.
                    SessionState.chatPageIndex = ChatRedDotManager.getInstance().getUnreadPageIndex();
                    ((HomeActivity)v.getContext()).showJumpWithArgs(ChatRedDotManager.getInstance().getUnreadPageIndex(), 1);
                }
            }
        });

        // Runs last so every view field is already bound; because it calls showChat or hideChat,
        // building the view for a non-guest can already send a broadcast request.
        refreshRedDot();
    }

    /**
     * 弹出气泡
     */
    void showChat() {
        // Marked shown before any request, so an UpdateBroadcastEvent that arrives during the
        // request is still applied.
        broadcastShown = true;
        closeLay.setVisibility(INVISIBLE);
        chatLay.setVisibility(VISIBLE);

        // Captured before the request, so lastBroadcastTime records when the request was sent, not
        // when the reply came.
        final long now = System.currentTimeMillis();
        // Because broadcastInterval starts at 0, the first call always passes the time check.
        // After a reply with broadcastIntervalSec of 30, the interval becomes 30000 ms, so a call
        // 10000 ms after the request takes the else branch.
        if (now - lastBroadcastTime >= broadcastInterval && ChatManager.getInstance().getPendingMessages().size() == 0) {
            //超过广播请求间隔,且当前没有新消息时,才可请求新消息
            ChatManager.getInstance().requestBroadcast(0, new ChatManager.MsgListCallback() {
                @Override
                public void onResult(List<ChatMsg> msgList) {
                    // The throttling state changes only when a reply arrives; an empty list still
                    // starts a new interval but leaves the shown text unchanged.
                    lastBroadcastTime = now;
                    broadcastInterval = ChatManager.broadcastIntervalSec * 1000;
                    if (msgList.size() > 0) {
                        // Only the first returned message is shown here.
                        ChatMsg msg = msgList.get(0);
                        ChatManager.getInstance().refreshPending();
                        ChatManager.getInstance().startBroadcast();
                        setBroadcastForShow(msg);
                    }
                }
            });
        } else {
            // Uses the messages already pending instead of sending a new request.
            ChatManager.getInstance().refreshPending();
            List<ChatMsg> msgList = ChatManager.getInstance().getPendingMessages();
            // With more than two pending messages, the start is delayed by one interval for each
            // extra message: five pending with a 3 s interval gives (5 - 2) * 3 * 1000 = 9000 ms.
            if (msgList.size() > 2) {
                ChatManager.getInstance().startBroadcastDelayed((msgList.size() - 2) * ChatManager.broadcastIntervalSec * 1000);
            } else {
                ChatManager.getInstance().startBroadcast();
            }
        }
    }

    /**
     * 设置广播消息展示
     */
    void setBroadcastForShow(ChatMsg msg) {
        // Stored even when the text below is left unchanged.
        broadcastMsg = msg;
        // When push messages exist, a message that is itself a push message leaves the current
        // text in place; with no push messages, every message is shown as "[nickname]：content".
        if (ChatManager.getInstance().getPushMessages().size() > 0) {
            if (!ChatManager.getInstance().isPushMessage(msg.getMid())) {
                broadcastNameTv.setText("[" + msg.getNickName() + "]：");
                broadcastContentTv.setText(msg.getContent());
            }
        } else {
            broadcastNameTv.setText("[" + msg.getNickName() + "]：");
            broadcastContentTv.setText(msg.getContent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteBroadcast(DeleteBroadcastEvent event) {
        String mid = event.mid;
        // Only the text is cleared; broadcastMsg keeps the deleted message until the next
        // setBroadcastForShow.
        if (broadcastMsg != null && broadcastMsg.getMid().equals(mid)) {
            broadcastNameTv.setText("");
            broadcastContentTv.setText("");
        }
    }

    /**
     * 隐藏气泡
     */
    void hideChat() {
        broadcastShown = false;
        // Cancelling the handler work and the manager's broadcast stops any further updates while
        // collapsed.
        handler.removeCallbacksAndMessages(null);
        ChatManager.getInstance().stopBroadcast();
        closeLay.setVisibility(VISIBLE);
        chatLay.setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tells ChatManager whether this bubble is on screen; onDetachedFromWindow sets it back to
        // false.
        ChatManager.getInstance().setViewAttached(true);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChatManager.getInstance().setViewAttached(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The badge total is chat unread plus red dots, plus optional red dots only when ChatSwitch is
     * enabled. Totals above 99 show "99" (for example, 120 shows "99"), and 0 hides the badge.
     * Unlike the two event handlers, this method also re-applies the expanded or collapsed state
     * from guest mode.
     */
    public void refreshRedDot() {
        int totalCount = ChatRedDotManager.getInstance().getUnreadCount() + RedDotManager.getInstance().getRedDotCount();
        if (ChatSwitch.isEnabled()) {
            totalCount += RedDotManager.getInstance().getOptionalRedDotCount();
        }
        if (totalCount > 0) {
            tipsTv.setVisibility(VISIBLE);
            if (totalCount <= 99) {
                tipsTv.setText(String.valueOf(totalCount));
            } else {
                tipsTv.setText("99");
            }
        } else {
            tipsTv.setVisibility(INVISIBLE);
        }
        if (UserManager.isGuestMode()) {
            hideChat();
        } else {
            showChat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotUpdate(RedDotUpdateEvent event) {
        // The null check covers events that arrive before the views are bound; the count rule
        // matches refreshRedDot, but the bubble state is left alone.
        if (tipsTv != null) {
            int totalCount = ChatRedDotManager.getInstance().getUnreadCount() + RedDotManager.getInstance().getRedDotCount();
            if (ChatSwitch.isEnabled()) {
                totalCount += RedDotManager.getInstance().getOptionalRedDotCount();
            }
            if (totalCount > 0) {
                tipsTv.setVisibility(VISIBLE);
                if (totalCount <= 99) {
                    tipsTv.setText(String.valueOf(totalCount));
                } else {
                    tipsTv.setText("99");
                }
            } else {
                tipsTv.setVisibility(INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRedDotUpdate(HomeRedDotUpdateEvent event) {
        // Same badge computation as onRedDotUpdate, run for the home red-dot event.
        if (tipsTv != null) {
            int totalCount = ChatRedDotManager.getInstance().getUnreadCount() + RedDotManager.getInstance().getRedDotCount();
            if (ChatSwitch.isEnabled()) {
                totalCount += RedDotManager.getInstance().getOptionalRedDotCount();
            }
            if (totalCount > 0) {
                tipsTv.setVisibility(VISIBLE);
                if (totalCount <= 99) {
                    tipsTv.setText(String.valueOf(totalCount));
                } else {
                    tipsTv.setText("99");
                }
            } else {
                tipsTv.setVisibility(INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartRequestBroadcast(StartRequestBroadcastEvent event) {
        // Refreshes the pending messages and starts the manager's broadcast whether or not the
        // bubble is expanded.
        ChatManager.getInstance().refreshPending();
        ChatManager.getInstance().startBroadcast();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBroadcast(UpdateBroadcastEvent event) {
        //更新广播，便于气泡展示
        if (broadcastShown) {
            // While collapsed the message is dropped, so the bubble keeps the older text until an
            // update arrives while it is shown.
            setBroadcastForShow(event.msg);
        }
    }
}
