/*
 * Sends group and chat requests through GameManager, pairing each request with a pid generated
 * there. createGroup intercepts the server's success reply before the caller sees it. It writes
 * the new id into the shared GameRoomHolder.current state and sends the invitations queued in its
 * inviteNames and inviteUids lists. It then notifies GroupManager and posts a GroupCreatedEvent.
 * sendChampionRaceDanmu goes out through sendMessage with a WriteCallback, so a failed write
 * reaches the caller at once, besides the pid registration.
 */
package com.talvavia.snake.online.net.tcp.api;

import com.talvavia.snake.lib.rating.RatedLevelUtil;
import com.talvavia.snake.lib.util.common.AppUtil;
import com.talvavia.snake.model.manager.chat.store.GroupManager;
import com.talvavia.snake.online.events.group.state.GroupCreatedEvent;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.main.GameRoomHolder;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_chatMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class GameApi {

    /**
     * Registers a wrapper rather than callback itself, so the group-created side effects run
     * first. callback may be null, in which case only those side effects happen.
     */
    public static void createGroup(final int roomType, final int modeVersion, final PidCallbackManager.Callback<Integer> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, new PidCallbackManager.Callback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                // value is the new group id. Because dealGroupCreatedLogic runs before
                // callback.onSuccess, the caller already sees GameRoomHolder.current.groupId
                // updated.
                dealGroupCreatedLogic(modeVersion, value);
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onFail(TCPError tcpError) {
                if (callback != null) {
                    callback.onFail(tcpError);
                }
            }
        });
        GameManager.getInstance().sendCreateGroup(roomType, modeVersion, pid);
    }

    /**
     * inviteUids must hold at least as many entries as inviteNames, because both lists are read
     * with the same index i.
     */
    private static void dealGroupCreatedLogic(int modeVersion, int groupId) {
        GameRoomHolder.current.groupId = groupId;
        ArrayList<String> inviteNames = GameRoomHolder.current.inviteNames;
        ArrayList<Integer> inviteUids = GameRoomHolder.current.inviteUids;
        // invite the friends picked before the group existed
        if (inviteNames.size() > 0) {
            for (int i = 0; i < inviteNames.size(); i++) {
                String name = inviteNames.get(i);
                // Passes a null callback, so these invites register nothing with
                // PidCallbackManager. fromRoom is true only when modeVersion equals 21010.
                inviteFriend(groupId, inviteUids.get(i), name, modeVersion == 21010, null);
            }
            // Clearing both lists after the loop stops a later group creation from inviting the
            // same friends again.
            inviteNames.clear();
            inviteUids.clear();
        }
        GroupManager.getInstance().onGroupCreated(groupId);
        EventBus.getDefault().post(new GroupCreatedEvent());
    }

    /**
     * Convenience overload that always sends fromRoom as false.
     */
    public static void inviteFriend(int groupId, int inviteId, String nickName, PidCallbackManager.Callback<String> callback) {
        inviteFriend(groupId, inviteId, nickName, false, callback);
    }

    public static void inviteFriend(int groupId, int inviteId, String nickName, boolean fromRoom, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        // A null callback is not registered, so the reply for this pid has no listener from this
        // method.
        if (callback != null) {
            PidCallbackManager.getInstance().addCallback(pid, callback);
        }
        GameManager.getInstance().sendInviteFriend(groupId, inviteId, nickName, pid, fromRoom);
    }


    /**
     * Registers callback under the pid and also reports write failures to it directly through the
     * WriteCallback below.
     */
    public static void sendChampionRaceDanmu(String ext, boolean sub, String msg, final String uid, final PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        // chatType 7 and messageType 16 are fixed, and subType is 1 when sub is true, else 0.
        // messageId is "championrace_" followed by the current epoch milliseconds.
        rq_chatMessage rq_message = rq_chatMessage.newBuilder()
                .setChatType(7)
                .setReceiver(uid)
                .setContent(msg)
                .setExt(ext)
                .setPid(pid)
                .setMarket(AppUtil.getMarket())
                .setRatedLevel(RatedLevelUtil.getRatedLevel())
                .setSubType(sub ? 1 : 0)
                .setMessageType(16)
                .setMessageId("championrace_" + System.currentTimeMillis())
                .build();

        WriteCallback writeCallback = new WriteCallback() {
            @Override
            public void onWriteFailed() {
                PidCallbackManager.getInstance().getCallback(pid);
                if (callback != null) {
                    // A failed socket write reaches the caller as TCPError code 500. A successful
                    // write does nothing here, and any server reply is left to the pid callback.
                    callback.onFail(new TCPError(500, "发送失败"));
                }
            }

            @Override
            public void onWriteSuccess() {
            }
        };
        GameManager.getInstance().sendMessage(rq_message, writeCallback);
    }

}
