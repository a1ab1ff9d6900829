package com.talvavia.snake.online.main.controller;

import android.util.Log;

import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.helper.preference.PreferenceStore;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.api.TCPError;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the pid requests (chat, groups, captcha, wedding, http proxy, ...) over the match
 * connection of GameConnect. A pid ties a reply to the callback kept in PidCallbackManager.
 */
public class GameManager {
    /**
     * A pid's request could not be written: the callback fails with this code.
     */
    public static final int ERROR_NOT_SENT = 1050;

    private static GameManager instance;
    private final AtomicInteger pidSeed = new AtomicInteger(0);
    // 正在拉取私信消息
    public final AtomicBoolean chatLoading = new AtomicBoolean(false);

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public int generatePid() {
        return pidSeed.incrementAndGet();
    }

    public boolean isReady() {
        return GameConnect.getInstance().isMatchConnected();
    }

    /**
     * A failed write answers the pid's callback (if still waiting) with ERROR_NOT_SENT.
     */
    public void send(GeneratedMessage msg, final int pid) {
        GameConnect.getInstance().sendToMatch(msg, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
            }

            @Override
            public void onWriteFailed() {
                PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
                if (callback != null) {
                    callback.onFail(new TCPError(ERROR_NOT_SENT, "网络连接失败"));
                }
            }
        });
    }

    public void sendMessage(GamePackets.rq_chatMessage msg, WriteCallback callback) {
        GameConnect.getInstance().sendToMatch(msg, callback);
    }

    public void sendCreateGroup(int roomType, int modeVersion, int pid) {
        GamePackets.rq_createGroup msg = GamePackets.rq_createGroup.newBuilder()
                .setGameMode(roomType)
                .setModeVersion(modeVersion)
                .setPid(pid)
                .build();
        send(msg, pid);
    }

    public void sendInviteFriend(int groupId, int inviteId, String nickName, int pid, boolean fromRoom) {
        GamePackets.rq_inviteFriend msg = GamePackets.rq_inviteFriend.newBuilder()
                .setGroupId(groupId)
                .setFriendUid(String.valueOf(inviteId))
                .setNickname(nickName == null ? "" : nickName)
                .setPid(pid)
                .setFromRoom(fromRoom)
                .build();
        send(msg, pid);
    }

    /**
     * Asks the online states of these users; the reply is rs_userOnlineState with the list's
     * checksum.
     */
    public void sendUidList(List<String> uids, WriteCallback callback) {
        GameConnect.getInstance().ms_rq_friendOnlineState(new ArrayList<>(uids), callback);
    }

    /**
     * The relay took the game's score: coins and rank changed on the server.
     */
    public void onScoreReported() {
        Log.i("999", "------->GameManager onScoreReported");
        EventBus.getDefault().post(new CoinRefreshEvent());
    }

    /**
     * pu_newMessage: fetch the private and clan messages after the last chat id received.
     */
    public void onNewMessage() {
        if (chatLoading.getAndSet(true)) {
            return;
        }
        final int pid = generatePid();
        GamePackets.rq_getSingleMessage msg = GamePackets.rq_getSingleMessage.newBuilder()
                .setPid(pid)
                .setChatId(PreferenceStore.getInstance().getLong("chat_id", 0))
                .build();
        GameConnect.getInstance().sendToMatch(msg, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
            }

            @Override
            public void onWriteFailed() {
                chatLoading.set(false);
            }
        });
    }
}
