/*
 * A lazily made singleton that registers itself on EventBus, so its subscribers run only after
 * getInstance has been called once. Outgoing requests go straight to GameConnect. Incoming group,
 * kick and dissolve events rewrite the shared group state through OnlineGameState.setGroup and
 * then ask an open match room to redraw. A group push also sends invites queued before the group
 * existed, and a multi-user online-state reply is posted again as one event per user.
 */
package com.talvavia.snake.online.main.manager;

import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.core.model.OnlineState;
import com.talvavia.snake.online.data.entity.OnlineStateEvent;
import com.talvavia.snake.online.entity.event.DissolveGroupEvent;
import com.talvavia.snake.online.entity.event.KickUserEvent;
import com.talvavia.snake.online.entity.game.GroupUserInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.OnlineGameState;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The match room's requests to the match server (match, kick, leave, friends' online states,
 * block state) and the room state it keeps from the server's group pushes.
 */
public class OnlineFriendManager {
    private static OnlineFriendManager instance;

    public static synchronized OnlineFriendManager getInstance() {
        if (instance == null) {
            instance = new OnlineFriendManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    public void startTeamMatch(int groupId, int action, WriteCallback callback) {
        // The mode comes from OnlineGameState.matchInfo, not from a parameter, so set the room's
        // mode there before calling.
        GameConnect.getInstance().ms_rq_match(groupId, OnlineGameState.matchInfo.gameMode, callback);
    }

    public void kickTeamMember(int groupId, String uid, WriteCallback callback) {
        GameConnect.getInstance().ms_kickUser(groupId, uid, callback);
    }

    public void leaveGroup(int groupId) {
        GameConnect.getInstance().ms_exitGroup(groupId);
        // Local state is cleared at once, without waiting for the server, so the player is out of
        // the group (id -1) before any reply arrives.
        OnlineGameState.setGroup(-1, "", new ArrayList<String>());
    }

    /**
     * The answer comes as OnlineStateEvent (one for each user).
     */
    public void queryOnlineStates(ArrayList<String> uids, WriteCallback callback) {
        GameConnect.getInstance().ms_rq_friendOnlineState(uids, callback);
    }

    /**
     * The player joined this group (from an invite); the server's group push follows.
     */
    public void onJoinGroup(int groupId, String ownerUid) {
        // A provisional member list of the owner and then the player, replaced when the group push
        // arrives.
        ArrayList<String> members = new ArrayList<>();
        members.add(ownerUid);
        members.add(UserManager.getUid());
        OnlineGameState.setGroup(groupId, ownerUid, members);
    }

    /**
     * Tells the server the player blocked (1) or unblocked (2) a user, so its invites stop.
     */
    public void sendBlockState(int state, int type, String uid) {
        GamePackets.rq_blockState msg = GamePackets.rq_blockState.newBuilder()
                .setState(state).setType(type).setUid(uid).build();
        GameConnect.getInstance().sendToMatch(msg, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupUser(GroupUserInfo info) {
        // Pushes for groups that do not list the player are ignored.
        if (info.uids.contains(UserManager.getUid())) {
            OnlineGameState.setGroup(info.groupId, info.uid, info.uids);
            refreshRoom();
            // 建群前点了邀请的好友，群建好后发出邀请
            ArrayList<String> inviting = new ArrayList<>(GameStatus.groupInfo.invitingUids);
            GameStatus.groupInfo.invitingUids.clear();
            for (String uid : inviting) {
                GameConnect.getInstance().ms_inviteFriend(info.groupId, uid);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKicked(KickUserEvent event) {
        // Any kick resets to no group, whatever group the event names.
        OnlineGameState.setGroup(-1, "", new ArrayList<String>());
        refreshRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissolve(DissolveGroupEvent event) {
        // Any dissolve likewise resets to no group.
        OnlineGameState.setGroup(-1, "", new ArrayList<String>());
        refreshRoom();
    }

    /**
     * The open match room shows the group as it now stands.
     */
    private void refreshRoom() {
        if (GameCenter.gameActivity != null) {
            GameCenter.gameActivity.refreshRoom();
        }
    }

    /**
     * A reply for several users is handed on as one event a user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineStates(OnlineStateEvent event) {
        // The single-user events posted below come back to this same subscriber; this check stops
        // them from being split again.
        if (event.uids.size() < 2) {
            return;
        }
        // Bounded by both lists, so a reply with 3 uids and 2 states posts 2 events.
        for (int i = 0; i < event.uids.size() && i < event.statesInfo.size(); i++) {
            OnlineStateEvent single = new OnlineStateEvent();
            single.code = event.code;
            single.uid = event.uids.get(i);
            OnlineState state = event.statesInfo.get(i);
            single.onlineState = state;
            single.uids.add(single.uid);
            single.statesInfo.add(state);
            single.states.add(state.state);
            EventBus.getDefault().post(single);
        }
    }
}
