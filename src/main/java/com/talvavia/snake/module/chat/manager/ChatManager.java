/*
 * Singleton, registered on EventBus when first created, that drives the home page chat features.
 * requestBroadcast fetches broadcasts into BroadcastStore; refreshPending picks the ones not yet
 * shown, and a main-looper task posts one UpdateBroadcastEvent per interval while broadcasting,
 * the view is attached and the queue is non-empty. Red dots refresh by posting RedDotUpdateEvent
 * and HomeRedDotUpdateEvent; while paused, chat list updates only set needSync, and sync later
 * fetches broadcasts and forces a store reload. Entering chat stops the rotation and blocks it
 * until leaveChat.
 */
package com.talvavia.snake.module.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ConversationInfo;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;
import com.talvavia.snake.model.manager.chat.store.BroadcastStore;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.module.event.HomeRedDotUpdateEvent;
import com.talvavia.snake.module.event.RedDotUpdateEvent;
import com.talvavia.snake.module.event.StartRequestBroadcastEvent;
import com.talvavia.snake.module.event.UpdateBroadcastEvent;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 首页聊天：全服广播的拉取与首页气泡轮播，聊天未读红点的刷新，离开首页期间有新消息时回来再同步。
 * 私聊与战队消息经 TCP 到达（online 的 PacketHandler 写入各 store 并发 ChatListUpdatedEvent）。
 */
public class ChatManager {

    /**
     * Seconds between bubbles; overwritten by the server's interval on each successful broadcast
     * fetch, so 20 gives 20000 ms gaps.
     */
    public static int broadcastIntervalSec = 30;
    /**
     * Chat type given to every broadcast message.
     */
    public static final int CHAT_TYPE_BROADCAST = 3;

    private static ChatManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ChatMsg> pending = new ArrayList<>();       // 首页气泡待轮播的广播
    private final HashSet<String> shown = new HashSet<>();          // 已在气泡里播过的广播
    private final List<ChatMsg> pushMessages = new ArrayList<>();  // 推送来的广播
    /**
     * True while a rotation task is scheduled or running; guards against chaining two tasks.
     */
    private boolean broadcasting;
    private boolean viewAttached;
    /**
     * Set when chat lists change while paused; cleared only by resetSync.
     */
    private boolean needSync;
    private boolean paused;
    private boolean inChat;
    private boolean needRefresh;    // 从盖在聊天页上的页面返回时，好友会话列表需要刷新

    public interface MsgListCallback {
        void onResult(List<ChatMsg> msgList);
    }

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    // ---------------- 广播 ----------------

    public void requestBroadcast(int page, final MsgListCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ApiClient.request("chat/broadcast", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                JsonObject data = json.getAsJsonObject("data");
                // Interval is optional; without it the previous value stays.
                if (data.has("interval")) {
                    broadcastIntervalSec = data.get("interval").getAsInt();
                }
                List<ChatMsg> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("list")) {
                    ChatMsg msg = toBroadcast(e.getAsJsonObject());
                    // Each fetched broadcast is stored before the callback sees the list.
                    BroadcastStore.getInstance().addMessage(msg);
                    list.add(msg);
                }
                if (callback != null) {
                    callback.onResult(list);
                }
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                if (callback != null) {
                    // A refusal still calls back, with an empty list.
                    callback.onResult(new ArrayList<ChatMsg>());
                }
            }
        });
    }

    /**
     * Every field must be present; a missing key makes get return null and the next call throw.
     */
    static ChatMsg toBroadcast(JsonObject o) {
        ChatMsg msg = new ChatMsg();
        msg.setMid(o.get("mid").getAsString());
        msg.setSend_uid(o.get("uid").getAsString());
        msg.setNickName(o.get("nickname").getAsString());
        msg.setContent(o.get("content").getAsString());
        msg.setTime(o.get("time").getAsLong());
        msg.setMediaType(ChatMsg.MEDIA_TYPE_TEXT);
        msg.setChatType(CHAT_TYPE_BROADCAST);
        return msg;
    }

    /**
     * 推送来的广播：记入广播页，并插到气泡轮播队列
     */
    public void onPushBroadcast(ChatMsg msg) {
        // Only recorded here; pending picks the message up on the next refreshPending.
        pushMessages.add(msg);
        BroadcastStore.getInstance().addMessage(msg);
        EventBus.getDefault().post(new StartRequestBroadcastEvent());
    }

    public List<ChatMsg> getPushMessages() {
        return pushMessages;
    }

    /**
     * Linear scan by mid over every pushed broadcast.
     */
    public boolean isPushMessage(String mid) {
        for (ChatMsg msg : pushMessages) {
            if (msg.getMid().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把广播页里还没在气泡中播过的消息放进待播队列
     */
    public void refreshPending() {
        // Rebuilt from scratch in store order, so a store of m1, m2, m3 with m2 already shown
        // gives pending m1, m3.
        pending.clear();
        for (ChatMsg msg : BroadcastStore.getInstance().getMessages()) {
            if (!shown.contains(msg.getMid())) {
                pending.add(msg);
            }
        }
    }

    public List<ChatMsg> getPendingMessages() {
        return pending;
    }

    private final Runnable broadcastTask = new Runnable() {
        @Override
        public void run() {
            // Any stop condition clears broadcasting, so a later startBroadcast can schedule
            // again.
            if (!broadcasting || pending.isEmpty() || !viewAttached) {
                broadcasting = false;
                return;
            }
            ChatMsg msg = pending.remove(0);
            shown.add(msg.getMid());
            EventBus.getDefault().post(new UpdateBroadcastEvent(msg));
            // The interval is read on each run, so a new server value applies from the next
            // bubble.
            handler.postDelayed(this, broadcastIntervalSec * 1000L);
        }
    };

    public void startBroadcast() {
        startBroadcastDelayed(0);
    }

    public void startBroadcastDelayed(long delayMs) {
        // Already scheduled or on the chat page: do nothing, keeping at most one task in the
        // handler.
        if (broadcasting || inChat) {
            return;
        }
        broadcasting = true;
        handler.postDelayed(broadcastTask, delayMs);
    }

    public void stopBroadcast() {
        broadcasting = false;
        // Removes a task still waiting in the handler; the cleared flag also stops one that runs
        // anyway.
        handler.removeCallbacks(broadcastTask);
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    public void setViewAttached(boolean attached) {
        viewAttached = attached;
        // Attaching does not start the rotation; callers must call startBroadcast.
        if (!attached) {
            stopBroadcast();
        }
    }

    // ---------------- 聊天页进出 ----------------

    public void enterChat() {
        inChat = true;
        stopBroadcast();
    }

    public void leaveChat() {
        // Does not restart the rotation.
        inChat = false;
    }

    public boolean isInChat() {
        return inChat;
    }

    /**
     * 进入聊天页时广播页已全部可见，气泡不再重播这些广播
     */
    public void clearUnread() {
        for (ChatMsg msg : BroadcastStore.getInstance().getMessages()) {
            shown.add(msg.getMid());
        }
        pending.clear();
        // false means only the red dot events are posted; the stores are not reset.
        refresh(false);
    }

    public List<ConversationInfo> getChatList() {
        return ConversationStore.getInstance().getConversations();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * 读取并清除刷新标记
     */
    public boolean consumeNeedRefresh() {
        boolean result = needRefresh;
        needRefresh = false;
        return result;
    }

    // ---------------- 同步与红点 ----------------

    /**
     * 通知首页和聊天页刷新红点；force 时先从数据库重新读入私聊与战队消息
     */
    public void refresh(boolean force) {
        // Reset happens before the events, so listeners see the reset stores.
        if (force) {
            FriendChatStore.getInstance().reset();
            ClanChatStore.getInstance().reset();
        }
        EventBus.getDefault().post(new RedDotUpdateEvent());
        EventBus.getDefault().post(new HomeRedDotUpdateEvent());
    }

    public boolean needsSync() {
        return needSync;
    }

    public void resetSync() {
        needSync = false;
    }

    /**
     * 拉取新的广播并刷新红点
     */
    public void sync() {
        // Unpauses before the request, so updates arriving meanwhile post red dots directly;
        // needSync stays set until resetSync.
        paused = false;
        requestBroadcast(0, new MsgListCallback() {
            @Override
            public void onResult(List<ChatMsg> msgList) {
                // Runs on a refusal too, since requestBroadcast then calls back with an empty
                // list.
                refreshPending();
                refresh(true);
            }
        });
    }

    public void pause() {
        paused = true;
        stopBroadcast();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListUpdated(ChatListUpdatedEvent event) {
        // Paused: remember to sync later instead of refreshing now.
        if (paused) {
            needSync = true;
        } else {
            EventBus.getDefault().post(new RedDotUpdateEvent());
        }
    }
}
