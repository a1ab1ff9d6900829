/*
 * Turns decoded protobuf packets from the game's TCP connection into app-side objects and side
 * effects, with one public method per packet type. Each method starts by casting the incoming
 * GeneratedMessage to its concrete GamePackets class. Results leave through several channels:
 * events posted on the global EventBus; objects handed to GameEventDispatcher or
 * MatchRoomController for the running match; static processor classes and chat stores for chat,
 * wedding, race and status traffic; and request callbacks looked up by the packet's pid in
 * PidCallbackManager. The only instance state is a main-thread Handler, which runs pid callbacks
 * and the heavier chat handlers on the Android main thread. A code of 200 means success
 * throughout; on other codes the handlers just log, toast the server's desc or fail the callback.
 */
package com.talvavia.snake.online.net.tcp.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.helper.preference.PreferenceStore;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.model.event.BroadcastMessageEvent;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;
import com.talvavia.snake.model.event.ChatMessagesEvent;
import com.talvavia.snake.model.event.ClanMessageEvent;
import com.talvavia.snake.model.event.ClanMessagesEvent;
import com.talvavia.snake.model.event.FriendMessageEvent;
import com.talvavia.snake.model.event.InviteCountEvent;
import com.talvavia.snake.model.event.JoinChannelEvent;
import com.talvavia.snake.model.event.LeaveChannelEvent;
import com.talvavia.snake.model.event.RewardMessageEvent;
import com.talvavia.snake.model.event.TeamMessageEvent;
import com.talvavia.snake.model.event.WeddingMessageEvent;
import com.talvavia.snake.model.event.WorldMessageEvent;
import com.talvavia.snake.helper.chat.ChatSettings;
import com.talvavia.snake.model.manager.chat.store.BroadcastStore;
import com.talvavia.snake.model.manager.chat.store.ChatMessageStore;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.module.chat.manager.TeamChatManager;
import com.talvavia.snake.model.manager.chat.store.WeddingChatStore;
import com.talvavia.snake.model.manager.chat.store.WorldChatStore;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.model.entity.activity.champion.championrace.ChampionPuState;
import com.talvavia.snake.entity.UserOnlineModel;
import com.talvavia.snake.model.user.cache.UserOnlineCache;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.qualifying.QualifyingManager;
import com.talvavia.snake.online.entity.game.BindMatchResult;
import com.talvavia.snake.online.entity.game.BindRelayResult;
import com.talvavia.snake.online.entity.game.FrameAction;
import com.talvavia.snake.online.entity.game.GameStartInfo;
import com.talvavia.snake.online.entity.game.GroupUserInfo;
import com.talvavia.snake.online.entity.game.HistoryFrameEvent;
import com.talvavia.snake.online.entity.game.InviteFriendEvent;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.entity.game.MatchServerConfig;
import com.talvavia.snake.online.data.entity.OnlineStateEvent;
import com.talvavia.snake.online.entity.game.RobCoinUser;
import com.talvavia.snake.online.data.entity.UserAttribute;
import com.talvavia.snake.online.entity.event.AbnormalEvent;
import com.talvavia.snake.online.entity.event.ApiCommandEvent;
import com.talvavia.snake.online.entity.event.DissolveGroupEvent;
import com.talvavia.snake.online.entity.event.GameDissolveEvent;
import com.talvavia.snake.online.entity.event.GroupStateEvent;
import com.talvavia.snake.online.entity.event.HandleInviteEvent;
import com.talvavia.snake.online.entity.event.KickUserEvent;
import com.talvavia.snake.online.entity.event.MatchResultEvent;
import com.talvavia.snake.online.entity.event.MatchUserAttrEvent;
import com.talvavia.snake.online.entity.event.SignalEvent;
import com.talvavia.snake.online.entity.event.SyncTimeEvent;
import com.talvavia.snake.online.entity.event.WatchFrameEvent;
import com.talvavia.snake.online.entity.event.WatchRaceEvent;
import com.talvavia.snake.online.main.GameRoomHolder;
import com.talvavia.snake.online.main.controller.OGameConfigManager;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.main.game.dispatch.GameEventDispatcher;
import com.talvavia.snake.online.main.game.dispatch.MatchRoomController;
import com.talvavia.snake.online.main.game.pool.FrameActionPool;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.api.ChatApi;
import com.talvavia.snake.online.net.tcp.api.GiftApi;
import com.talvavia.snake.online.net.tcp.api.TCPError;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;
import com.talvavia.snake.online.net.tcp.process.ChampionProcessor;
import com.talvavia.snake.online.net.tcp.process.ChatProcessor;
import com.talvavia.snake.online.net.tcp.process.ProxyForHttpProcessor;
import com.talvavia.snake.online.net.tcp.process.RedPackProcessor;
import com.talvavia.snake.online.net.tcp.process.UserStatusProcessor;
import com.talvavia.snake.online.net.tcp.process.WeddingProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state apart from mHandler, so one instance can serve every packet. Each handler throws
 * ClassCastException if it is given a message of a different GamePackets type, because each starts
 * with a plain cast.
 */
public class PacketHandler {

    /**
     * Bound to the main Looper, so every Runnable posted here runs on the Android UI thread,
     * whichever thread delivered the packet. Pid callbacks and the chat-list handlers go through
     * it, so callers receive results on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a BindMatchResult from the reply whatever its code, so subscribers receive failures
     * too and must check event.code. The group user and match info are copied into app-side
     * objects through their fillFrom methods.
     */
    public void rs_bindMatch(GeneratedMessage gmsg) {
        GamePackets.rs_bindMatch msg = (GamePackets.rs_bindMatch) gmsg;
        if (msg.getCode() != 200) {
            Log.i("999", "------->PacketHandler rs_bindMatch code=" + msg.getCode() + " desc=" + msg.getDesc());
        }
        BindMatchResult event = new BindMatchResult();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.state = msg.getState();

        GamePackets.groupUser group_user = msg.getGroupUser();
        GroupUserInfo userInfo = new GroupUserInfo();
        userInfo.fillFrom(group_user);

        GamePackets.matchInfo matchInfo = msg.getMatchInfo();
        MatchInfo info = new MatchInfo();
        info.fillFrom(matchInfo);

        event.groupUser = userInfo;
        event.matchInfo = info;
        event.weddingState = msg.getWeddingState();

        // When the packet has a race state it is wrapped in a ChampionPuState; a null race state
        // leaves event.raceState null.
        event.raceState = msg.getRaceState() == null ? null : new ChampionPuState(msg.getRaceState());

        EventBus.getDefault().post(event);
        Log.i("999", "------->PacketHandler rs_bindMatch code=" + msg.getCode() + " desc=" + msg.getDesc());
    }

    /**
     * Converts the attribute list only on code 200. On any other code the event is built from a
     * null list, so subscribers can tell a failed request (null) from a successful one with no
     * attributes (empty list).
     */
    public void rs_matchUserAttr(GeneratedMessage gmsg) {
        GamePackets.rs_matchUserAttr msg = (GamePackets.rs_matchUserAttr) gmsg;
        Log.i("999", "----->PacketHandler rs_matchUserAttr code=" + msg.getCode() + " desc=" + msg.getDesc());

        ArrayList<UserAttribute> list = null;
        if (msg.getCode() == 200) {
            list = new ArrayList<>();
            List<GamePackets.userAttribute> listLst = msg.getUserAttributeListList();
            for (int i = 0; i < listLst.size(); i++) {
                UserAttribute attribute = UserAttribute.fromProto(listLst.get(i));
                list.add(attribute);
            }
        }

        EventBus.getDefault().post(MatchUserAttrEvent.of(list));
    }

    /**
     * Only logs the reply; no event or state change follows from a ping upload response.
     */
    public void rs_uploadPing(GeneratedMessage gmsg) {
        GamePackets.rs_uploadPing msg = (GamePackets.rs_uploadPing) gmsg;
        Log.i("999", "----->PacketHandler rs_uploadPing code=" + msg.getCode() + " desc=" + msg.getDesc());
    }

    /**
     * Heartbeat replies are only logged; nothing else here reacts to them.
     */
    public void rs_heartbeat(GeneratedMessage gmsg) {
        GamePackets.rs_heartbeat msg = (GamePackets.rs_heartbeat) gmsg;
        Log.i("999", "----->PacketHandler rs_heartbeat code=" + msg.getCode() + " desc=" + msg.getDesc());
    }

    /**
     * Completes the request registered under the packet's pid. On code 200 the callback gets the
     * new group id; otherwise it gets a TCPError with the code and desc. Both are posted to
     * mHandler, so the caller runs on the main thread.
     */
    public void rs_createGroup(GeneratedMessage gmsg) {
        GamePackets.rs_createGroup msg = (GamePackets.rs_createGroup) gmsg;
        if ((msg.getCode() != 200)) {
            Log.i("999", "------->PacketHandler rs_createGroup code=" + msg.getCode() + " desc=" + msg.getDesc());
        }
        int pid = msg.getPid();
        final PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
        // If no callback is registered for this pid, the reply is dropped after the failure log,
        // and no event is posted for group creation.
        if (callback == null) {
            return;
        }
        if (msg.getCode() == 200) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(msg.getGroupId());
                }
            });
        } else {
            final TCPError error = new TCPError(msg.getCode(), msg.getDesc());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(error);
                }
            });
        }
    }

    /**
     * Copies the group id and state into a GroupStateEvent and posts it straight away, without
     * going through mHandler as the callback handlers do.
     */
    public void pu_groupState(GeneratedMessage gmsg) {
        GamePackets.pu_groupState msg = (GamePackets.pu_groupState) gmsg;
        GroupStateEvent event = new GroupStateEvent();
        event.groupId = msg.getGroupId();
        event.state = msg.getState();
        Log.i("999", "----->PacketHandler pu_groupState state=" + event.state + " group_id=" + event.groupId);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts up to two objects. First comes a UserOnlineModel, when
     * UserOnlineCache.parseOnlineModel derives one from the event; then the OnlineStateEvent
     * itself.
     */
    public void rs_userOnlineState(GeneratedMessage gmsg) {
        GamePackets.rs_userOnlineState msg = (GamePackets.rs_userOnlineState) gmsg;
        OnlineStateEvent event = new OnlineStateEvent();
        event.code = msg.getCode();
        event.checksum = msg.getChecksum();
        List<GamePackets.onlineInfo> listLst = msg.getOnlineInfoListList();
        event.fillFrom(msg);

        // Appends one state per online entry, in packet order, after fillFrom has run. For
        // example, entries with states 1, 0, 1 add 1, 0, 1 to event.states.
        for (GamePackets.onlineInfo info : listLst) {
            Integer state = info.getState();
            event.states.add(state);

        }
        UserOnlineModel model = UserOnlineCache.parseOnlineModel(event);
        if (model != null) {
          EventBus.getDefault().post(model);
        }

        EventBus.getDefault().post(event);
    }

    /**
     * Unlike rs_userOnlineState, the states come straight from the packet's state list and are
     * added before fillFrom. No UserOnlineModel is derived or posted.
     */
    public void rs_friendOnlineState(GeneratedMessage gmsg) {
        GamePackets.rs_friendOnlineState msg = (GamePackets.rs_friendOnlineState) gmsg;
        Log.i("999", "------->PacketHandler rs_friendOnlineState code=" + msg.getCode() + " desc=" + msg.getDesc());
        OnlineStateEvent event = new OnlineStateEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.states.addAll(msg.getStateListList());
        event.fillFrom(msg);
        EventBus.getDefault().post(event);
    }

    /**
     * Only a failed join is surfaced, as a toast of the server's desc; success is logged and
     * nothing is posted.
     */
    public void rs_joinFriendRoom(GeneratedMessage gmsg) {
        GamePackets.rs_joinFriendRoom msg = (GamePackets.rs_joinFriendRoom) gmsg;
        Log.i("999", "------->PacketHandler rs_joinFriendRoom code=" + msg.getCode() + " desc=" + msg.getDesc());
        if (msg.getCode() != 200) {
            ToastUtil.show(msg.getDesc());
        }
    }

    /**
     * Log only; the report reply changes nothing here.
     */
    public void rs_reportSingleGameState(GeneratedMessage gmsg) {
        GamePackets.rs_reportSingleGameState msg = (GamePackets.rs_reportSingleGameState) gmsg;
        Log.i("999", "------->PacketHandler rs_reportSingleGameState code=" + msg.getCode() + " desc=" + msg.getDesc());
    }

    /**
     * Same pattern as rs_joinFriendRoom: a toast on failure and nothing on success.
     */
    public void rs_joinGroup(GeneratedMessage gmsg) {
        GamePackets.rs_joinGroup msg = (GamePackets.rs_joinGroup) gmsg;
        Log.i("999", "------->PacketHandler rs_joinGroup code=" + msg.getCode() + " desc=" + msg.getDesc());
        if (msg.getCode() != 200) {
            ToastUtil.show(msg.getDesc());
        }
    }

    /**
     * Reported as a MatchResultEvent with action 4. rs_kickUser, rs_exitGroup, rs_cancelMatch,
     * rs_uploadAttribute, rs_inviteFriend and rs_command use 1, 2, 5, 6, 7 and 8 on the same event
     * type, so subscribers tell these replies apart by action.
     */
    public void rs_match(GeneratedMessage gmsg) {
        GamePackets.rs_match msg = (GamePackets.rs_match) gmsg;
        if ((msg.getCode() != 200)) {
            Log.i("999", "------->PacketHandler rs_match code=" + msg.getCode() + " desc=" + msg.getDesc());
        }

        MatchResultEvent event = new MatchResultEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.action = 4;
        EventBus.getDefault().post(event);
    }

    /**
     * Same event shape as rs_match, tagged with action 6; the event is posted for success and
     * failure alike.
     */
    public void rs_uploadAttribute(GeneratedMessage gmsg) {
        GamePackets.rs_uploadAttribute msg = (GamePackets.rs_uploadAttribute) gmsg;
        if ((msg.getCode() != 200)) {
            Log.i("999", "------->PacketHandler rs_uploadAttribute code=" + msg.getCode() + " desc=" + msg.getDesc());
        }

        MatchResultEvent event = new MatchResultEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.action = 6;
        EventBus.getDefault().post(event);
    }

    /**
     * Tagged with action 5 and posted whatever the code; failures are also logged.
     */
    public void rs_cancelMatch(GeneratedMessage gmsg) {
        GamePackets.rs_cancelMatch msg = (GamePackets.rs_cancelMatch) gmsg;
        if (msg.getCode() != 200) {
            Log.i("999", "------->PacketHandler rs_cancelMatch code=" + msg.getCode() + " desc=" + msg.getDesc());
        }

        MatchResultEvent event = new MatchResultEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.action = 5;
        EventBus.getDefault().post(event);
    }

    /**
     * The match info goes to GameEventDispatcher rather than EventBus, the same dispatch path the
     * start and frame packets use.
     */
    public void pu_match(GeneratedMessage gmsg) {
        GamePackets.pu_match msg = (GamePackets.pu_match) gmsg;
        GamePackets.matchInfo matchInfo = msg.getMatchInfo();
        MatchInfo info = new MatchInfo();
        info.fillFrom(matchInfo);

        GameEventDispatcher.getInstance().dispatch(info);
    }

    /**
     * Each rob-coin entry is copied into a RobCoinUser in packet order, and the whole list goes to
     * MatchRoomController.updateRobCoin in one call. An empty packet list still makes the call,
     * with an empty list.
     */
    public void pu_matchRobCoin(GeneratedMessage gmsg) {
        GamePackets.pu_matchRobCoin msg = (GamePackets.pu_matchRobCoin) gmsg;
        ArrayList<RobCoinUser> robList = new ArrayList<>();
        for (GamePackets.robCoinUser coinUser : msg.getRobCoinUserList()) {
            RobCoinUser user = new RobCoinUser();
            user.fillFrom(coinUser);
            robList.add(user);
        }
        MatchRoomController.updateRobCoin(robList);
    }

    /**
     * The relay bind result, including its start info, is dispatched whatever the code, so its
     * consumer must check code. startInfo is filled in place, which relies on BindRelayResult
     * already holding a non-null startInfo.
     */
    public void rs_bindRelay(GeneratedMessage gmsg) {
        GamePackets.rs_bindRelay msg = (GamePackets.rs_bindRelay) gmsg;
        if (msg.getCode() != 200) {
            Log.i("999", "------->PacketHandler rs_bindRelay code=" + msg.getCode() + " desc=" + msg.getDesc());
        }

        BindRelayResult event = new BindRelayResult();
        event.code = msg.getCode();
        event.playerUid = msg.getPlayerUid();
        event.playerSid = msg.getPlayerSid();
        event.desc = msg.getDesc();
        event.state = msg.getState();
        event.startInfo.fillFrom(msg.getStartInfo());
        GameEventDispatcher.getInstance().dispatch(event);
    }

    // 时间同步消息
    public void rs_syncTime(GeneratedMessage gmsg) {
        // Copies the code, the client time echoed by the server and the server time unchanged.
        // Code is not checked here, so the dispatcher receives failed replies as well.
        GamePackets.rs_syncTime msg = (GamePackets.rs_syncTime) gmsg;
        SyncTimeEvent event = new SyncTimeEvent();
        event.code = msg.getCode();
        event.clientTime = msg.getClientTime();
        event.serverTime = msg.getServerTime();
        GameEventDispatcher.getInstance().dispatch(event);
    }

    /**
     * The start info is dispatched through GameEventDispatcher, alongside match info and frame
     * actions.
     */
    public void pu_start(GeneratedMessage gmsg) {
        GamePackets.pu_start msg = (GamePackets.pu_start) gmsg;
        GameStartInfo info = new GameStartInfo();
        info.fillFrom(msg.getStartInfo());

        GameEventDispatcher.getInstance().dispatch(info);
    }

    /**
     * The packet's content is not read; every dissolve push produces a fresh, empty
     * GameDissolveEvent.
     */
    public void pu_gameDissolve(GeneratedMessage gmsg) {
        GameDissolveEvent event = new GameDissolveEvent();
        EventBus.getDefault().post(event);
    }

    // 推送的帧指令
    public void pu_action(GeneratedMessage gmsg) {
        // One frame command becomes one FrameAction through parsePushEvent and is dispatched on
        // its own, whereas pu_action2 dispatches a list.
        GamePackets.pu_action msg = (GamePackets.pu_action) gmsg;
        GamePackets.frameCommand frame = msg.getFrameCommand();
        FrameAction actionEvent = parsePushEvent(frame);
        GameEventDispatcher.getInstance().dispatch(actionEvent);
    }

    // 推送的帧指令v2
    public void pu_action2(GeneratedMessage gmsg) {
        // Parses every command in the batch with parsePushEvent2 into a list from
        // FrameActionPool.obtainList, then dispatches the list as one object. List order matches
        // the packet: commands c0, c1, c2 arrive as actions a0, a1, a2.
        GamePackets.pu_action2 msg = (GamePackets.pu_action2) gmsg;
        List<GamePackets.frameCommand2> events = msg.getFrameCommandListList();
        ArrayList<FrameAction> frameActions = FrameActionPool.obtainList();
        int size = events.size();
        for (int i = 0; i < size; i++) {
            FrameAction action = parsePushEvent2(events.get(i));
            frameActions.add(action);
        }
        GameEventDispatcher.getInstance().dispatch(frameActions);
    }

    // 以下竞速赛相关
    public void rs_watchRace(GeneratedMessage gmsg) {
        // Builds a WatchRaceEvent whatever the code. The state is always wrapped in a new
        // ChampionPuState, without the null guard used in rs_bindMatch.
        GamePackets.rs_watchRace msg = (GamePackets.rs_watchRace) gmsg;
        WatchRaceEvent event = new WatchRaceEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        MatchInfo info = new MatchInfo();
        info.fillFrom(msg.getMatchInfo());
        event.matchInfo = info;
        event.raceState = new ChampionPuState(msg.getState());
        EventBus.getDefault().post(event);
    }

    /**
     * The reply is accepted and ignored; leaving a watched race produces no event or log here.
     */
    public void rs_exitWatchRace(GeneratedMessage gmsg) {
    }

    /**
     * The race handlers from here down to pu_groupVoiceState only cast and forward to
     * ChampionProcessor, which does the parsing and posting.
     */
    public void rs_watchRaceInfo(GeneratedMessage gmsg) {
        GamePackets.rs_watchRaceInfo msg = (GamePackets.rs_watchRaceInfo) gmsg;
        ChampionProcessor.rsWatchRaceInfo(msg);
    }

    public void rs_getRaceState(GeneratedMessage gmsg) {
        GamePackets.rs_getRaceState msg = (GamePackets.rs_getRaceState) gmsg;
        ChampionProcessor.rsGetRaceState(msg);
    }

    public void rs_joinRace(GeneratedMessage gmsg) {
        GamePackets.rs_joinRace msg = (GamePackets.rs_joinRace) gmsg;
        ChampionProcessor.rsJoinChampionRace(msg);
    }

    public void pu_raceState(GeneratedMessage gmsg) {
        GamePackets.pu_raceState msg = (GamePackets.pu_raceState) gmsg;
        ChampionProcessor.puChampionRaceState(msg);
    }

    public void rs_leaveRace(GeneratedMessage gmsg) {
        GamePackets.rs_leaveRace msg = (GamePackets.rs_leaveRace) gmsg;
        ChampionProcessor.rsChampionLeaveRace(msg);
    }

    public void pu_groupVoiceState(GeneratedMessage gmsg) {
        GamePackets.pu_groupVoiceState msg = (GamePackets.pu_groupVoiceState) gmsg;
        ChampionProcessor.puGroupVoiceState(msg);
    }

    /**
     * Posts nothing unless code is 200. On success, the parsed frames, the state and maxNo go out
     * together as one WatchFrameEvent, with frames in packet order.
     */
    public void rs_getWatchFrame(GeneratedMessage gmsg) {
        GamePackets.rs_getWatchFrame msg = (GamePackets.rs_getWatchFrame) gmsg;
        if (msg.getCode() == 200) {
            List<GamePackets.frameCommand2> events = msg.getFrameCommandListList();
            ArrayList<FrameAction> frameActions = FrameActionPool.obtainList();
            int size = events.size();

            for (int i = 0; i < size; i++) {
                FrameAction action = parsePushEvent2(events.get(i));
                frameActions.add(action);
            }

            WatchFrameEvent event = new WatchFrameEvent();
            event.state = msg.getState();
            event.frames = frameActions;
            event.maxNo = msg.getMaxNo();

            EventBus.getDefault().post(event);
        }
    }

    // 以上竞速赛相关


    public void rs_inviteFriend(GeneratedMessage gmsg) {
        // Reports the outcome on two paths. The pid callback, if registered, gets onSuccess with
        // an empty string or a TCPError. A MatchResultEvent with action 7 is always posted, so
        // EventBus listeners see the result even when no callback exists.
        GamePackets.rs_inviteFriend msg = (GamePackets.rs_inviteFriend) gmsg;
        int pid = msg.getPid();
        final PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
        if (callback != null) {
            if (msg.getCode() == 200) {
                // 操作成功
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess("");
                    }
                });
            } else {
                // 操作失败
                final TCPError error = new TCPError(msg.getCode(), msg.getDesc());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(error);
                    }
                });
            }
        }

        MatchResultEvent event = new MatchResultEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.action = 7;
        EventBus.getDefault().post(event);
    }

    /**
     * Copies the invitation fields (group, inviter, mode, source, mode version) into an
     * InviteFriendEvent and posts it, with no filtering here.
     */
    public void pu_inviteFriend(GeneratedMessage gmsg) {
        GamePackets.pu_inviteFriend msg = (GamePackets.pu_inviteFriend) gmsg;
        InviteFriendEvent event = new InviteFriendEvent();
        event.groupId = msg.getGroupId();
        event.inviteUid = msg.getInviteUid();
        event.gameMode = msg.getGameMode();
        event.source = msg.getSource();
        event.modeVersion = msg.getModeVersion();
        EventBus.getDefault().post(event);
    }

    /**
     * Only a failure is surfaced, as a toast of desc; a successful handling reply does nothing.
     */
    public void rs_handleInvite(GeneratedMessage gmsg) {
        GamePackets.rs_handleInvite msg = (GamePackets.rs_handleInvite) gmsg;
        if (msg.getCode() != 200) {
            ToastUtil.show(msg.getDesc());
        }
    }

    /**
     * Tells the inviter's side how a friend handled the invitation by copying the friend uid,
     * handle type and message into a HandleInviteEvent.
     */
    public void pu_handleInvite(GeneratedMessage gmsg) {
        GamePackets.pu_handleInvite msg = (GamePackets.pu_handleInvite) gmsg;
        HandleInviteEvent event = new HandleInviteEvent();
        event.friendUid = msg.getFriendUid();
        event.handleType = msg.getHandleType();
        event.message = msg.getMessage();
        EventBus.getDefault().post(event);
    }

    /**
     * The GroupUserInfo itself is posted, not wrapped in an event class, so subscribers register
     * for GroupUserInfo directly; rs_bindMatch embeds the same type inside BindMatchResult.
     */
    public void pu_groupUser(GeneratedMessage gmsg) {
        GamePackets.pu_groupUser msg = (GamePackets.pu_groupUser) gmsg;
        GamePackets.groupUser group_user = msg.getGroupUser();
        GroupUserInfo userInfo = new GroupUserInfo();
        userInfo.fillFrom(group_user);
        EventBus.getDefault().post(userInfo);
    }

    /**
     * Only the group id is carried; subscribers decide whether it matches the group they are in.
     */
    public void pu_dissolveGroup(GeneratedMessage gmsg) {
        GamePackets.pu_dissolveGroup msg = (GamePackets.pu_dissolveGroup) gmsg;
        DissolveGroupEvent event = new DissolveGroupEvent();
        event.groupId = msg.getGroupId();

        EventBus.getDefault().post(event);
    }

    /**
     * Tagged with action 1 and posted whatever the code, without logging.
     */
    public void rs_kickUser(GeneratedMessage gmsg) {
        GamePackets.rs_kickUser msg = (GamePackets.rs_kickUser) gmsg;
        MatchResultEvent event = new MatchResultEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.action = 1;
        EventBus.getDefault().post(event);
    }

    /**
     * A push carrying only the group id from which this user was removed.
     */
    public void pu_kickUser(GeneratedMessage gmsg) {
        GamePackets.pu_kickUser msg = (GamePackets.pu_kickUser) gmsg;
        KickUserEvent event = new KickUserEvent();
        event.groupId = msg.getGroupId();

        EventBus.getDefault().post(event);
    }

    /**
     * Log only; exiting a game needs no further handling here.
     */
    public void rs_exitGame(GeneratedMessage gmsg) {
        GamePackets.rs_exitGame msg = (GamePackets.rs_exitGame) gmsg;
        Log.i("999", "------->PacketHandler rs_exitGame code=" + msg.getCode() + " desc=" + msg.getDesc());
    }

    /**
     * Resets GameRoomHolder before posting the action-2 result, so the room is reset whether the
     * exit succeeded or failed.
     */
    public void rs_exitGroup(GeneratedMessage gmsg) {
        GamePackets.rs_exitGroup msg = (GamePackets.rs_exitGroup) gmsg;
        MatchResultEvent event = new MatchResultEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.action = 2;

        GameRoomHolder.instance.reset();
        EventBus.getDefault().post(event);

    }

    /**
     * Tagged with action 8; the code and desc are logged and the event is posted for any code.
     */
    public void rs_command(GeneratedMessage gmsg) {
        GamePackets.rs_command msg = (GamePackets.rs_command) gmsg;
        MatchResultEvent event = new MatchResultEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.action = 8;
        Log.i("999", "------->PacketHandler rs_command code=" + msg.getCode() + " desc=" + msg.getDesc());
        EventBus.getDefault().post(event);
    }

    /**
     * Bundles a snapshot, the action number and the history frames into one HistoryFrameEvent for
     * GameEventDispatcher. toByteArray copies the snapshot's ByteString, so the event owns its
     * bytes.
     */
    public void rs_historyFrame2(GeneratedMessage gmsg) {
        GamePackets.rs_historyFrame2 msg = (GamePackets.rs_historyFrame2) gmsg;
        HistoryFrameEvent event = new HistoryFrameEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        event.snapshot = msg.getSnapshot().toByteArray();
        event.actionNo = msg.getActionNo();

        List<GamePackets.frameCommand2> events = msg.getFrameCommandListList();
        // The frame list is a plain ArrayList rather than one from FrameActionPool.obtainList,
        // although each FrameAction still comes from the pool through parsePushEvent2.
        List<FrameAction> frameActions = new ArrayList<>();
        int size = events.size();

        for (int i = 0; i < size; i++) {
            FrameAction action = parsePushEvent2(events.get(i));
            frameActions.add(action);
        }
        event.frames = frameActions;
        Log.e("999", "--------->rs_historyFrame size=" + frameActions.size() + " code=" + msg.getCode() + " msg=" + msg.getDesc() + " num=" + event.actionNo);
        GameEventDispatcher.getInstance().dispatch(event);
    }

    /**
     * The revival result goes straight to MatchRoomController.onRevival with code and desc, and is
     * logged afterwards.
     */
    public void rs_revival(GeneratedMessage gmsg) {
        GamePackets.rs_revival msg = (GamePackets.rs_revival) gmsg;
        MatchRoomController.onRevival(msg.getCode(), msg.getDesc());
        Log.e("999", "-------->rs_revival code=" + msg.getCode() + "   desc=" + msg.getDesc());
    }

    /**
     * Log only; the revival checksum reply is not acted on.
     */
    public void rs_revivalChecksum(GeneratedMessage gmsg) {
        GamePackets.rs_revivalChecksum msg = (GamePackets.rs_revivalChecksum) gmsg;
        Log.e("999", "-------->rs_revivalChecksum code=" + msg.getCode() + "   desc=" + msg.getDesc());
    }

    /**
     * GameManager.onScoreReported is called for every reply, whether or not the code is 200.
     */
    public void rs_reportScore(GeneratedMessage gmsg) {
        GamePackets.rs_reportScore msg = (GamePackets.rs_reportScore) gmsg;
        Log.i("999", "------->PacketHandler rs_reportScore code=" + msg.getCode() + " desc=" + msg.getDesc());

        GameManager.getInstance().onScoreReported();
    }

    /**
     * The corrected host and port are posted as a MatchServerConfig. This handler neither stores
     * them nor reconnects.
     */
    public void pu_correctMatchConfig(GeneratedMessage gmsg) {
        GamePackets.pu_correctMatchConfig msg = (GamePackets.pu_correctMatchConfig) gmsg;
        MatchServerConfig event = new MatchServerConfig();
        event.host = msg.getHost();
        event.port = msg.getPort();
        EventBus.getDefault().post(event);
    }

    /**
     * Command and payload pass through as they arrive; interpreting them is up to ApiCommandEvent
     * subscribers.
     */
    public void pu_apiCommand(GeneratedMessage gmsg) {
        GamePackets.pu_apiCommand msg = (GamePackets.pu_apiCommand) gmsg;
        ApiCommandEvent event = new ApiCommandEvent();
        event.command = msg.getCommand();
        event.payload = msg.getPayload();
        EventBus.getDefault().post(event);
    }

    /**
     * Log only; snapshot upload replies trigger nothing else.
     */
    public void rs_snapshot(GeneratedMessage gmsg) {
        GamePackets.rs_snapshot msg = (GamePackets.rs_snapshot) gmsg;
        Log.e("999", "----->PacketHandler rs_snapshot code=" + msg.getCode() + " desc=" + msg.getDesc());

    }

    /**
     * Log only; checksum replies are not compared or acted on here.
     */
    public void rs_checksum(GeneratedMessage gmsg) {
        GamePackets.rs_checksum msg = (GamePackets.rs_checksum) gmsg;
        Log.e("999", "----->PacketHandler rs_checksum code=" + msg.getCode() + " desc=" + msg.getDesc());
    }

    /**
     * Every abnormal push posts an empty AbnormalEvent; the packet's action number is only logged.
     */
    public void pu_abnormal(GeneratedMessage gmsg) {
        GamePackets.pu_abnormal msg = (GamePackets.pu_abnormal) gmsg;
        EventBus.getDefault().post(new AbnormalEvent());
        Log.e("999", "----->PacketHandler pu_abnormal action_no=" + msg.getActionNo());
    }

    /**
     * Log only.
     */
    public void rs_reportRoomState(GeneratedMessage gmsg) {
        GamePackets.rs_reportRoomState msg = (GamePackets.rs_reportRoomState) gmsg;
        Log.e("999", "----->PacketHandler rs_reportRoomState code=" + msg.getCode() + " desc=" + msg.getDesc());
    }

    // 接收服务器下发的游戏配置
    public void rs_gameConfigAndroid(GeneratedMessage gmsg) {
        // The whole message is handed to OGameConfigManager.update. The code is logged but not
        // checked, so update also receives failed replies.
        GamePackets.rs_gameConfigAndroid msg = (GamePackets.rs_gameConfigAndroid) gmsg;
        Log.e("999", "----->PacketHandler rs_gameConfigAndroid code=" + msg.getCode() + " desc=" + msg.getDesc());
        OGameConfigManager.getInstance().update(msg);
    }

    public void rs_signal(GeneratedMessage gmsg) {
        // The reply is cast and then ignored; only pu_signal produces an event.
        GamePackets.rs_signal msg = (GamePackets.rs_signal) gmsg;
    }

    /**
     * Copies the signal and its num into a SignalEvent and posts it unchanged.
     */
    public void pu_signal(GeneratedMessage gmsg) {
        GamePackets.pu_signal msg = (GamePackets.pu_signal) gmsg;
        SignalEvent event = new SignalEvent();
        event.num = msg.getNum();
        event.signal = msg.getSignal();
        EventBus.getDefault().post(event);
    }

    /**
     * Only the room id and final action number are logged; the end of the game is not dispatched
     * from here.
     */
    public void pu_gameEnd(GeneratedMessage gmsg) {
        GamePackets.pu_gameEnd msg = (GamePackets.pu_gameEnd) gmsg;
        Log.e("999", "------>PacketHandler pu_gameEnd rid=" + msg.getRid() + " turnNum=" + msg.getActionNo());
    }

    /**
     * Fills a pooled FrameAction from a v1 command: the frame and rate bytes inside a catch-all
     * block, then the command outside it. If either byte copy throws, the exception is logged and
     * the action is still returned with its command and whatever had already been set.
     */
    private FrameAction parsePushEvent(GamePackets.frameCommand frame) {
        FrameAction actionEvent = FrameActionPool.obtain();
        try {
            actionEvent.setFrame(frame.getFrame().toByteArray());
            actionEvent.setRate(frame.getRate().toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("999", "------->parseActionInfo actionEvent=" + actionEvent);
        }
        actionEvent.setCommand(frame.getCommand());
        return actionEvent;
    }

    /**
     * The v2 variant sets only a frame, through setFrameV2, with no rate. It is shared by
     * pu_action2, rs_getWatchFrame and rs_historyFrame2, and failure handling matches
     * parsePushEvent.
     */
    public FrameAction parsePushEvent2(GamePackets.frameCommand2 frame) {
        FrameAction actionEvent = FrameActionPool.obtain();
        try {
            actionEvent.setFrameV2(frame.getFrame().toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("999", "------->parseActionInfo actionEvent=" + actionEvent);
        }
        actionEvent.setCommand(frame.getCommand());
        return actionEvent;
    }

    /**
     * The whole reply is handled inside a Runnable on mHandler, so store updates, events,
     * callbacks and toasts for sent chat messages all run on the main thread.
     */
    public void rs_chatMessage(final GeneratedMessage gmsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GamePackets.rs_chatMessage msg = (GamePackets.rs_chatMessage) gmsg;
                String messageId = msg.getMessageId();
                int code = msg.getCode();
                String desc = msg.getDesc();

                // Routes by messageId prefix, checked in this order: "channel", "team", "clan",
                // "wedding". Any other id goes to the friend route, so an id like "clan_12"
                // reaches onClanMsgSend and "abc" reaches onFriendMsgSend.
                if (messageId.startsWith("channel")) {
                    //consume world message
                    onWorldMsgSend(msg, messageId, code, desc);

                } else if (messageId.startsWith("team")) {
                    onTeamMsgSend(msg, messageId, code);

                } else if (messageId.startsWith("clan")) {
                    onClanMsgSend(msg, messageId, code);

                } else if (messageId.startsWith("wedding")) {
                    onWeddingMsgSend(msg, messageId, code);
                } else {
                    //friend chat message
                    onFriendMsgSend(msg, messageId, code, desc);
                }

                // The pid callback is settled only after the store has been updated. Since this
                // code already runs on the main thread, the extra post to mHandler delays the
                // callback to a later loop pass instead of running it immediately.
                int pid = msg.getPid();
                final PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
                if (callback != null) {
                    if (msg.getCode() == 200) {
                        // 操作成功
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess("");
                            }
                        });
                    } else {

                        // 操作失败
                        final TCPError error = new TCPError(msg.getCode(), msg.getDesc());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(error);
                            }
                        });

                    }
                }

                // Code 500 with a non-empty desc also shows desc as a toast, on top of the route
                // and callback handling above; no other code triggers this block.
                if (msg.getCode() == 500 && !TextUtils.isEmpty(msg.getDesc())) {
                    // 特殊的错误信息提醒
                    ToastUtil.show(msg.getDesc());
                }

            }
        });
    }

    /**
     * Marks the wedding message STATUS_OK on 200 and STATUS_FAIL otherwise, then posts a
     * WeddingMessageEvent with code, desc and the messageId of the sent message.
     */
    void onWeddingMsgSend(GamePackets.rs_chatMessage msg, String messageId, int code) {

        if (code == 200) {
            WeddingChatStore.getInstance().updateStatus(messageId, ChatMsg.STATUS_OK);
        } else {
            WeddingChatStore.getInstance().updateStatus(messageId, ChatMsg.STATUS_FAIL);

        }

        // 喜宴聊天消息返回
        WeddingMessageEvent event = new WeddingMessageEvent();
        event.code = code;
        event.desc = msg.getDesc();
        event.messageId = messageId;
        EventBus.getDefault().post(event);
    }

    /**
     * Friend messages get numeric status 0 on success and 2 on failure, stamped with the current
     * time. The failure reason is stored on failure and reset to an empty string on success, so a
     * later successful resend does not keep the old error text.
     */
    void onFriendMsgSend(GamePackets.rs_chatMessage msg, String messageId, int code, String desc) {
        if (code == 200) {
            FriendChatStore.getInstance().updateStatus(messageId, 0, System.currentTimeMillis());

            //clear history error message
            FriendChatStore.getInstance().setFailReason(messageId, "");
        } else {
            FriendChatStore.getInstance().updateStatus(messageId, 2, System.currentTimeMillis());

            //set error message
            FriendChatStore.getInstance().setFailReason(messageId, desc);
        }

        // 好友聊天消息返回
        FriendMessageEvent event = new FriendMessageEvent();
        event.code = code;
        event.desc = msg.getDesc();
        event.messageId = messageId;
        EventBus.getDefault().post(event);
    }

    /**
     * Clan messages use the same 0/2 status values and current timestamp as friend messages but
     * keep no failure reason.
     */
    void onClanMsgSend(GamePackets.rs_chatMessage msg, String messageId, int code) {
        if (code == 200) {
            ClanChatStore.getInstance().updateStatus(messageId, 0, System.currentTimeMillis());
        } else {
            ClanChatStore.getInstance().updateStatus(messageId, 2, System.currentTimeMillis());
        }

        // 公会聊天消息返回
        ClanMessageEvent event = new ClanMessageEvent();
        event.code = code;
        event.desc = msg.getDesc();
        event.messageId = messageId;
        EventBus.getDefault().post(event);
    }

    /**
     * Team messages are updated through TeamChatManager rather than a chat store, using the
     * ChatMsg status constants.
     */
    void onTeamMsgSend(GamePackets.rs_chatMessage msg, String messageId, int code) {

        if (code == 200) {
            TeamChatManager.getInstance().updateStatus(messageId, ChatMsg.STATUS_OK);
        } else {
            TeamChatManager.getInstance().updateStatus(messageId, ChatMsg.STATUS_FAIL);

        }

        // 队伍聊天消息返回
        TeamMessageEvent event = new TeamMessageEvent();
        event.code = code;
        event.desc = msg.getDesc();
        event.messageId = messageId;
        EventBus.getDefault().post(event);
    }

    /**
     * On success, the confirmation toast shows only when messageId matches WorldChatStore's
     * pending id, which is then cleared so it shows once. With pending id "channel_7", a reply for
     * "channel_7" toasts and clears it, while one for "channel_8" only updates status.
     */
    void onWorldMsgSend(GamePackets.rs_chatMessage msg, String messageId, int code, String desc) {

        if (code == 200) {
            if (WorldChatStore.getInstance().getPendingId() != null && messageId.equals(WorldChatStore.getInstance().getPendingId())) {
                ToastUtil.show("已发送到世界频道");
                WorldChatStore.getInstance().setPendingId(null);
            }

            WorldChatStore.getInstance().updateStatus(messageId, ChatMsg.STATUS_OK);

        } else {
            // On failure, desc is toasted only when it is non-null and contains the specific text
            // tested here; other failure descs stay silent.
            if (desc != null && desc.contains("禁言")) {
                ToastUtil.show(desc);
            }

            WorldChatStore.getInstance().updateStatus(messageId, ChatMsg.STATUS_FAIL);
        }

        // 世界聊天消息返回
        WorldMessageEvent event = new WorldMessageEvent();
        // The world event carries code and desc only; the team, clan, wedding and friend events
        // also set messageId.
        event.code = code;
        event.desc = msg.getDesc();
        EventBus.getDefault().post(event);
    }

    //服务器端，获取私信聊天消息
    public void rs_getSingleMessage(final GeneratedMessage gmsg) {
        // Processes a batch of received chat messages on the main thread. Chat type 1 (private)
        // and type 5 (clan) messages are converted, saved and collected, unread counts are
        // accumulated, and the highest chat id seen is saved under "chat_id" in PreferenceStore.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GamePackets.rs_getSingleMessage msg = (GamePackets.rs_getSingleMessage) gmsg;
                List<GamePackets.chatMessage> msgListLst = msg.getMessageListList();
                int size = msgListLst.size();
                List<ChatMsg> messages = new ArrayList<>();
                List<ClanMsg> clanMessages = new ArrayList<>();
                // chatIdLocal starts from the saved value (0 if none) and only grows. A saved 100
                // with incoming ids 98, 105, 103 stores 105; a batch with no id above 100 writes
                // 100 back unchanged.
                long chatIdLocal = PreferenceStore.getInstance().getLong("chat_id", 0);
                boolean checkFriend = ChatSettings.isStrangerFilterOn();
                boolean showSpecialIcon = false;

                //过滤器，记录新消息中需要增加未读数的会话
                HashMap<String, Integer> unreadMap = new HashMap<>();

                for (int i = 0; i < size; i++) {
                    GamePackets.chatMessage chatMessage = msgListLst.get(i);
                    int chatType = chatMessage.getChatType();

                    //持久化 chatId
                    if (chatMessage.getChatId() > chatIdLocal) {
                        chatIdLocal = chatMessage.getChatId();
                    }

                    // Chat types other than 1 and 5 are skipped except for their chat id, which
                    // still counts toward chatIdLocal.
                    if (chatType == 1) {
                        // 私信消息
                        handleSingleChatMsgReceive(messages, checkFriend, unreadMap, chatMessage);

                    } else if (chatType == 5) {
                        //如果没有公会就不累计消息
                        if (TextUtils.isEmpty(LoginManager.getClanId())) {
                            // A clan message skipped because the user has no clan has already had
                            // its chat id counted, so it still advances the stored chat_id.
                            continue;
                        }

                        // 公会聊天消息
                        showSpecialIcon = handleClanChatMsgReceive(clanMessages, showSpecialIcon, chatMessage);
                    }
                }
                // Saved once after the loop rather than after each message.
                PreferenceStore.getInstance().putLong("chat_id", chatIdLocal);

                //更新公会未读数
                int clanMsgUnreadNum = ClanChatStore.getInstance().getUnreadCount();
                // The clan unread count cached in preferences is refreshed from ClanChatStore
                // after the loop, so it includes the addUnread calls made during this batch.
                PreferenceStore.getInstance().putInt("clan_msg_unread_num", clanMsgUnreadNum);

                //finish loading chat messages
                GameManager.getInstance().chatLoading.set(false);

                // post stranger message
                if (messages.size() > 0) {

                    //更新缓存中会话未读数（未持久化）
                    for (Map.Entry<String, Integer> entry : unreadMap.entrySet()) {
                        // Unread increments are applied only when at least one type-1 message
                        // arrived. Two messages from "u1" plus one filtered stranger give
                        // updateUnread("u1", 2) and updateUnread("fans", 1).
                        String sendUid = entry.getKey();
                        int inc = entry.getValue();
                        ConversationStore.getInstance().updateUnread(sendUid, inc);
                    }

                    ChatMessagesEvent event = new ChatMessagesEvent();
                    event.code = msg.getCode();
                    event.desc = msg.getDesc();
                    event.messages = messages;

                    EventBus.getDefault().post(event);

                }
                // post clan message
                if (clanMessages.size() > 0) {
                    // Clan messages are posted as a separate event. hasSpecialMedia is true if any
                    // clan message passed to handleClanChatMsgReceive had a system or system-event
                    // media type.
                    ClanMessagesEvent event =  new ClanMessagesEvent();
                    event.code = msg.getCode();
                    event.desc = msg.getDesc();
                    event.messages = clanMessages;
                    event.hasSpecialMedia = showSpecialIcon;
                    EventBus.getDefault().post(event);
                }

                // One ChatListUpdatedEvent follows the specific events whenever either list is
                // non-empty.
                if (messages.size() > 0 || clanMessages.size() > 0) {
                    EventBus.getDefault().post(new ChatListUpdatedEvent());
                }
            }
        });
    }

    /**
     * 处理接收到的公会聊天信息
     */
    boolean handleClanChatMsgReceive(List<ClanMsg> messages, boolean showSpecialIcon, GamePackets.chatMessage chatMessage) {
        // Builds a ClanMsg whose mid comes from ClanChatStore.genMid(sender, timestamp). It
        // returns the updated showSpecialIcon flag, because a boolean argument cannot be changed
        // for the caller.
        ClanMsg msg = new ClanMsg();
        msg.setSend_uid(chatMessage.getSender()); // 发送者
        msg.setMid(ClanChatStore.getInstance().genMid(chatMessage.getSender(), chatMessage.getTimestamp())); // 消息id mid(检查重复)
        msg.setContent(chatMessage.getContent()); // 消息内容
        msg.setMediaType(chatMessage.getMessageType()); // 消息媒体类型（文本，语音，动画表情，邀请，等）
        msg.setStatus(ChatMsg.STATUS_OK);// 消息状态：发送状态
        msg.setChatType(5); // 消息类型（公会消息，私信等）
        msg.setTime(chatMessage.getTimestamp());// 时间
        msg.setCharm(chatMessage.getCharm());// 用户魅力值
        msg.setExt(chatMessage.getExt());
        // The flag is raised before the time check below, so even a message dropped as old can set
        // it.
        if (msg.getMediaType() == ClanMsg.MEDIA_TYPE_SYSTEM || msg.getMediaType() == ClanMsg.MEDIA_TYPE_SYSTEM_EVENT) {
            showSpecialIcon = true;
        }

        // Only messages strictly newer than ClanChatStore's last time are handled, and each one
        // advances it. With last time 100, messages at 100, 101, 101 handle only the first message
        // at 101.
        if (ClanChatStore.getInstance().getLastTime() < msg.getTime()) {
            ClanChatStore.getInstance().setLastTime(msg.getTime());

            // Invite-count updates are neither saved nor shown. Their JSON content is applied by
            // handleInviteCountMsg, and malformed JSON is only printed.
            if (msg.getMediaType() != ClanMsg.MEDIA_TYPE_INVITE_COUNT_UPDATE) {
                ClanChatStore.getInstance().save(msg);
                messages.add(msg);
            } else {
                String content = msg.getContent();
                try {
                    JSONObject obj = new JSONObject(content);
                    handleInviteCountMsg(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 更新未读数
            if (msg.getMediaType() == ClanMsg.MEDIA_TYPE_SYSTEM || msg.getMediaType() == ClanMsg.MEDIA_TYPE_SYSTEM_EVENT) {
                // Unread grows by one only for the system and system-event media types, so
                // ordinary clan chat does not raise the clan unread count here.
                if (msg.getMediaType() != ClanMsg.MEDIA_TYPE_INVITE_COUNT_UPDATE) {
                    ClanChatStore.getInstance().addUnread(1);

                }
            }

            // 保存游戏邀请消息
            if (msg.getMediaType() == ClanMsg.MEDIA_TYPE_CLAN_INVITE_RANK || msg.getMediaType() == ClanMsg.MEDIA_TYPE_CLAN_INVITE_CLAN) {
                // Clan invite messages are also stored in ChatMessageStore under their chat id,
                // cast from long to int. handleInviteCountMsg later reads them back by an int id.
                ChatMessageStore.getInstance().save((int) chatMessage.getChatId(), msg);
            }

        }

        return showSpecialIcon;
    }


    /**
     * 处理接收到的私信信息
     */
    void handleSingleChatMsgReceive(List<ChatMsg> messages, boolean checkFriend, HashMap<String, Integer> unreadMap, GamePackets.chatMessage chatMessage) {
        // Builds an incoming ChatMsg with the logged-in user as receiver and a mid from
        // FriendChatStore.genMid(sender, own uid, timestamp). Every message, whichever branch it
        // takes below, is appended to messages.
        ChatMsg msg = new ChatMsg();
        msg.setSend_uid(chatMessage.getSender()); // 发送者
        msg.setMid(FriendChatStore.getInstance().genMid(chatMessage.getSender(), LoginManager.getUid(), chatMessage.getTimestamp())); // 消息id mid(检查重复)
        msg.setRecv_uid(LoginManager.getUid()); // 接收者
        msg.setContent(chatMessage.getContent()); // 消息内容
        msg.setTime(chatMessage.getTimestamp());// 时间
        msg.setMediaType(chatMessage.getMessageType()); // 消息媒体类型（文本，语音，动画表情，邀请，等）
        msg.setStatus(ChatMsg.STATUS_OK);// 消息状态：发送状态
        msg.setChatType(1); // 消息类型（公会消息，私信等）
        msg.setExt(chatMessage.getExt());

        // With the stranger filter off, every sender counts as a friend, so no message is folded
        // into the "fans" conversation.
        boolean isFriend = true;
        if (checkFriend) {
            isFriend = FriendManager.getInstance().isFriend(chatMessage.getSender());
        }

        String sendUid = msg.getSend_uid();

        // Invite-cancel messages skip the conversation list, the friend store and unread counting;
        // they are stored only in ChatMessageStore, with a null key.
        if (msg.getMediaType() != ChatMsg.MEDIA_TYPE_INVITE_CANCEL) {
            boolean isFans = false;
            // 更新会话列表
            isFans = handleConversationListChange(msg, isFriend, isFans, sendUid);
            //save to message store
            FriendChatStore.getInstance().save(msg);

            // Filtered strangers share one unread bucket keyed "fans" instead of their own uid.
            if (isFans) sendUid = "fans";

            // Counts per key within this batch: the first message from "u1" stores 1 and the
            // second makes it 2.
            if (!unreadMap.containsKey(sendUid)) {
                unreadMap.put(sendUid, 0);
            }
            int unreadCount = unreadMap.get(sendUid) + 1;
            unreadMap.put(sendUid, unreadCount);

        } else {
            ChatMessageStore.getInstance().save(null, msg);
        }

        messages.add(msg);
    }

    /**
     * An existing conversation is checked first: it is shown again if hidden and the message gets
     * friend status 1, even for a non-friend. A new friend gets a new conversation with status 1.
     * Anyone else gets status 2 and the shared "fans" conversation, and true is returned. The only
     * caller passes isFans as false.
     */
    private boolean handleConversationListChange(ChatMsg msg, boolean isFriend, boolean isFans, String sendUid) {
        if (ConversationStore.getInstance().exists(sendUid)) {

            //已有会话时重新显示
            if (!ConversationStore.getInstance().isShown(sendUid)) {
                ConversationStore.getInstance().show(sendUid);
            }

            msg.setFriendStatus(1);

        } else if (isFriend) {
            addNewConversation(sendUid);
            msg.setFriendStatus(1);

        } else {
            // 过滤的陌生人消息
            msg.setFriendStatus(2);
            addNewFansConversation();
            isFans = true;
        }
        return isFans;
    }

    // 处理邀请次数消息
    void handleInviteCountMsg(JSONObject obj) throws JSONException {
        // Reads id, state and count from the JSON. A missing key throws JSONException before
        // anything is posted, and the caller catches it. For a stored invite, state 2 updates its
        // count and state 3 removes it and sets clan status 3; other states change nothing, but
        // the event is still posted.
        InviteCountEvent event = new InviteCountEvent();

        event.id = obj.getInt("id");
        event.state = obj.getInt("state");
        event.count = obj.getInt("count");
        // The stored message is cast to ClanMsg, so an entry of another ChatMsg type under this id
        // would throw ClassCastException.
        ClanMsg message = (ClanMsg) ChatMessageStore.getInstance().get(event.id);
        if (message != null) {
            if (event.state == 2) {
                ClanChatStore.getInstance().updateCount(message.getMid(), event.count);
            } else if (event.state == 3) {
                ChatMessageStore.getInstance().remove(event.id);
                ClanChatStore.getInstance().updateStatus(message.getMid(), 3, message.getTime());
            }
        }

        EventBus.getDefault().post(event);
    }

    // 新建陌生人会话
    private void addNewFansConversation() {
        // An existing "fans" conversation is only made visible again; otherwise getOrCreate
        // creates it.
        if (ConversationStore.getInstance().exists("fans")) {
            ConversationStore.getInstance().show("fans");
        } else {
            ConversationStore.getInstance().getOrCreate("fans");

        }

    }

    void addNewConversation(String sendUid) {
        // A new conversation created for a friend starts with online_friend_state 2; an existing
        // conversation is left untouched.
        if (!ConversationStore.getInstance().exists(sendUid)) {
            ConversationStore.getInstance().getOrCreate(sendUid).online_friend_state = 2;

        }
    }

    // 消息通知
    public void pu_newMessage(GeneratedMessage gmsg) {
        // The push's content is ignored; only GameManager.onNewMessage is called.
        GameManager.getInstance().onNewMessage();
    }

    //赠送礼物的返回结果
    public void rs_sendGift(GeneratedMessage gmsg) {
        // Three outcomes reach the callback on the main thread. Code 200 with state 1 is success
        // with full ResultData. Code 200 with state 2 is a failure carrying bag count, message and
        // 1. Any other code is a failure carrying bag count, desc and 0. Code 200 with any other
        // state calls nothing.
        final GamePackets.rs_sendGift msg = (GamePackets.rs_sendGift) gmsg;
        int pid = msg.getPid();
        final PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
        if (msg.getCode() == 200) {
            int state = msg.getState();
            if (state == 1) {

                if (callback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GiftApi.ResultData result = new GiftApi.ResultData(msg.getBagCount(), msg.getCharm64(), msg.getRemain64(), msg.getCare(), msg.getExtra(), msg.getRewardDesc());
                            callback.onSuccess(result);
                        }
                    });
                }

            } else if (state == 2) {

                if (callback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int bagCount = msg.getBagCount();
                            // Negative bag counts are clamped to zero in this branch only: -3
                            // becomes 0 and 5 stays 5.
                            bagCount = bagCount < 0 ? 0 : bagCount;
                            GiftApi.ResultData result = new GiftApi.ResultData(bagCount, msg.getMessage(), 1);
                            callback.onFail(result);
                        }
                    });
                }
            }
        } else {
            if (callback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GiftApi.ResultData result = new GiftApi.ResultData(msg.getBagCount(), msg.getDesc(), 0);
                        callback.onFail(result);
                    }
                });
            }
        }
    }

    // 陌生人聊天 -- 加入频道
    public void rs_joinChannel(final GeneratedMessage gmsg) {
        // Runs on the main thread through mHandler. It marks the world channel joined, flushes any
        // pending message, and turns the channel history into ChatMsg objects.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GamePackets.rs_joinChannel msg = (GamePackets.rs_joinChannel) gmsg;

                JoinChannelEvent event = new JoinChannelEvent();

                event.code = msg.getCode();
                event.desc = msg.getDesc();

                // The store is marked joined only on 200; a failed join leaves the previous flag
                // as it was.
                if (event.code == 200) {
                    WorldChatStore.getInstance().setJoined(true);
                }

                // A pending world message is resent and cleared whether or not the join succeeded.
                if (WorldChatStore.getInstance().getPendingMsg() != null) {
                    WorldChatStore.getInstance().resend(WorldChatStore.getInstance().getPendingMsg());
                    WorldChatStore.getInstance().setPendingMsg(null);
                }

                List<GamePackets.strangerMessage> msgList = msg.getMessageListList();
                List<ChatMsg> messages = new ArrayList<>(msgList.size());

                // Both branches post a JoinChannelEvent, and an empty history gives an empty list
                // rather than null.
                if (msgList.size() == 0) {
                    //no chat messages
                    event.messages = messages;
                    EventBus.getDefault().post(event);

                } else {
                    //have chat messages
                    for (int i = 0; i < msgList.size(); i++) {
                        GamePackets.strangerMessage stranger = msgList.get(i);
                        ChatMsg chatMsg = new ChatMsg();
                        chatMsg.setMediaType(stranger.getMessageType());
                        chatMsg.setSend_uid(stranger.getSender());
                        chatMsg.setRecv_uid(LoginManager.getUid());
                        chatMsg.setContent(stranger.getContent());
                        // The mid is built from the current time and the list index, for example
                        // "mid_<millis>index_2" for the third entry, so ids differ within one
                        // batch.
                        chatMsg.setMid("mid_" + System.currentTimeMillis() + "index_" + i);
                        chatMsg.setCharm(stranger.getCharm());
                        // 处理礼物消息
                        handleJoinChannelGiftMsg(stranger, chatMsg);
                        // Tagged chat type 2, separate from the 1 and 5 used for private and clan
                        // messages in rs_getSingleMessage.
                        chatMsg.setChatType(2);
                        // ext is copied only when non-empty, so otherwise ChatMsg keeps its own
                        // default.
                        if (!TextUtils.isEmpty(stranger.getExt())) {
                            chatMsg.setExt(stranger.getExt());
                        }

                        // An ultimate value of 1 means true. The rank name and image URL come from
                        // QualifyingManager using the sender, star count and that flag.
                        boolean isUltimate = stranger.getUltimate() == 1;
                        RankConfig.LevelInfo levelInfo = QualifyingManager.getInstance().getRankInfo(stranger.getSender(), stranger.getStar(), isUltimate);
                        chatMsg.setRankName(levelInfo.name);

                        chatMsg.setRankImageUrl(levelInfo.url);

                        // Each message is added both to WorldChatStore and to the list that the
                        // event carries.
                        WorldChatStore.getInstance().addMessage(chatMsg);

                        messages.add(chatMsg); //save chat message
                    }

                    event.messages = messages;
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    // 处理加入频道时的礼物消息
    void handleJoinChannelGiftMsg(GamePackets.strangerMessage msgInList, ChatMsg chatMsg) {
        // Gift messages loaded with channel history get STATUS_ANIM_VIEWED; other media types keep
        // their default status.
        if (chatMsg.getMediaType() == ChatMsg.MEDIA_TYPE_GIFT) {
            chatMsg.setStatus(ChatMsg.STATUS_ANIM_VIEWED);
        }
    }

    // 广播消息
    public void rs_getBroadcastMessage(final GeneratedMessage gmsg) {
        // Converts broadcast entries to ChatMsg on the main thread and posts them in one
        // BroadcastMessageEvent, whatever the code.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GamePackets.rs_getBroadcastMessage msg = (GamePackets.rs_getBroadcastMessage) gmsg;
                List<GamePackets.broadcastMessage> msgList = msg.getMessageListList();
                int count = msgList.size();
                List<ChatMsg> messages = new ArrayList<>(count);
                BroadcastMessageEvent event = new BroadcastMessageEvent();
                event.code = msg.getCode();
                event.desc = msg.getDesc();

                for (int i = 0; i < count; i++) {
                    GamePackets.broadcastMessage info = msgList.get(i);
                    ChatMsg chatMsg = new ChatMsg();
                    // Gender arrives as a string and goes through Integer.parseInt, which throws
                    // NumberFormatException on a non-numeric value; it is not caught here.
                    chatMsg.setGender(Integer.parseInt(info.getGender()));
                    chatMsg.setAvatar(info.getAvatar());
                    chatMsg.setBoxId(info.getBoxId());
                    chatMsg.setNickName(info.getNickname());
                    chatMsg.setContent(info.getContent());
                    chatMsg.setSend_uid(info.getUid());
                    chatMsg.setMid(String.valueOf(info.getId()));
                    // Time is the receive time in seconds, not a value taken from the packet.
                    chatMsg.setTime(System.currentTimeMillis() / 1000);
                    boolean isUltimate = info.getUltimate() == 1;
                    RankConfig.LevelInfo levelInfo = QualifyingManager.getInstance().getRankInfo(info.getUid(), info.getStar(), isUltimate);
                    chatMsg.setRankName(levelInfo.name);

                    chatMsg.setRankImageUrl(levelInfo.url);

                    chatMsg.setCharm(info.getCharm());

                    chatMsg.setShow(info.getShow());

                    // lastMessageId becomes the id of the final entry, so with three messages it
                    // takes the third's id. An empty list leaves the event's default.
                    if (i == count - 1) {
                        //记录最后一条
                        event.lastMessageId = info.getId();
                    }

                    // Records the indexes of entries whose nickname equals the logged-in user's
                    // nickname; matching is by nickname text, not by uid.
                    if (chatMsg.getNickName().equals(LoginManager.getNickname())) {
                        event.matchedIndexes.add(i);
                    }

                    // Every received id is recorded in BroadcastStore, including ones matched
                    // above.
                    BroadcastStore.getInstance().record(info.getId());
                    messages.add(chatMsg); //save chat message
                }

                event.messages = messages;

                EventBus.getDefault().post(event);
            }
        });
    }

    //陌生人推送消息
    public void pu_chatMessage(GeneratedMessage gmsg) {
        // All parsing of pushed chat messages happens in ChatProcessor.handleChatMessage; nothing
        // is cast here.
        ChatProcessor.handleChatMessage(gmsg);
    }

    // 陌生人私信 -- 离开陌生人频道
    public void rs_leaveChannel(GeneratedMessage gmsg) {
        // Clears WorldChatStore before posting the event, whatever the code.
        GamePackets.rs_leaveChannel msg = (GamePackets.rs_leaveChannel) gmsg;
        WorldChatStore.getInstance().clear();
        LeaveChannelEvent event = new LeaveChannelEvent();
        event.code = msg.getCode();
        event.desc = msg.getDesc();
        EventBus.getDefault().post(event);
    }

    // 开宝箱奖励消息
    public void rs_getChestMessage(GeneratedMessage gmsg) {
        // On 200, each chest message becomes a RewardMessage whose uid, nickname and reward name
        // come from its JSON content. On other codes an empty list is posted.
        GamePackets.rs_getChestMessage msg = (GamePackets.rs_getChestMessage) gmsg;
        List<RewardMessageEvent.RewardMessage> rewardMessageList = new ArrayList<>();

        if (msg.getCode() == 200) {
            List<GamePackets.chestMessage> chestMsgListLst = msg.getMessageListList();
            for (GamePackets.chestMessage message : chestMsgListLst) {
                RewardMessageEvent.RewardMessage rewardMessage = new RewardMessageEvent.RewardMessage();
                rewardMessage.id = message.getId();
                // Keys are read in order, so a JSON error leaves the remaining fields unset.
                // Content missing "nickname" keeps uid but has no nickname or reward name, and the
                // entry is still added.
                try {
                    JSONObject obj = new JSONObject(message.getContent());
                    rewardMessage.uid = obj.getString("uid");
                    rewardMessage.nickname = obj.getString("nickname");
                    rewardMessage.rewardName = obj.getString("reward_name");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                rewardMessageList.add(rewardMessage);
            }
        }

        EventBus.getDefault().post(RewardMessageEvent.of(rewardMessageList));
    }

    //活动奖励消息
    public void rs_getActivityMessage(GeneratedMessage gmsg) {
        // Same conversion as rs_getChestMessage, applied to activity messages, with the same
        // behaviour on partial JSON and non-200 codes.
        GamePackets.rs_getActivityMessage msg = (GamePackets.rs_getActivityMessage) gmsg;
        List<RewardMessageEvent.RewardMessage> rewardMessageList = new ArrayList<>();

        if (msg.getCode() == 200) {
            List<GamePackets.activityMessage> msgListLst = msg.getMessageListList();
            for (GamePackets.activityMessage message : msgListLst) {
                RewardMessageEvent.RewardMessage rewardMessage = new RewardMessageEvent.RewardMessage();
                rewardMessage.id = message.getId();

                try {
                    JSONObject obj = new JSONObject(message.getContent());
                    rewardMessage.uid = obj.getString("uid");
                    rewardMessage.nickname = obj.getString("nickname");
                    rewardMessage.rewardName = obj.getString("reward_name");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                rewardMessageList.add(rewardMessage);
            }
        }

        EventBus.getDefault().post(RewardMessageEvent.of(rewardMessageList));
    }

    //rs_getCaptcha
    public void rs_getCaptcha(GeneratedMessage gmsg) {
        // Success needs both code 200 and a non-empty image string. Code 200 with an empty image
        // fails the callback with TCPError(200, desc).
        final GamePackets.rs_getCaptcha msg = (GamePackets.rs_getCaptcha) gmsg;
        int pid = msg.getPid();
        final PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
        if (callback != null) {
            final String captchaImg = msg.getCaptchaImg();
            if (msg.getCode() == 200 && !TextUtils.isEmpty(captchaImg)) {
                // 成功
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(captchaImg);
                    }
                });
            } else {
                // 操作失败
                final TCPError error = new TCPError(msg.getCode(), msg.getDesc());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(error);
                    }
                });
            }
        }
    }

    //rs_confirmCaptcha
    public void rs_confirmCaptcha(GeneratedMessage gmsg) {

        // On 200, onSuccess receives the isPassed value, so a rejected answer still arrives
        // through onSuccess; only non-200 codes go to onFail.
        final GamePackets.rs_confirmCaptcha msg = (GamePackets.rs_confirmCaptcha) gmsg;
        int pid = msg.getPid();
        final PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
        if (callback != null) {
            if (msg.getCode() == 200) {
                // 成功
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(msg.getIsPassed());
                    }
                });
            } else {
                // 操作失败
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other handlers, the TCPError is built inside the Runnable, on
                        // the main thread.
                        final TCPError error = new TCPError(msg.getCode(), msg.getDesc());
                        callback.onFail(error);
                    }
                });
            }
        }
    }

    // 喜宴相关处理结果逻辑

    //  发送红包结果
    public void rs_sendRedPacket(GeneratedMessage gmsg) {
        // Forwards the send-red-packet reply to RedPackProcessor, the only handler here that uses
        // that class.
        GamePackets.rs_sendRedPacket msg = (GamePackets.rs_sendRedPacket) gmsg;
        RedPackProcessor.sendRedPacket(msg);
    }

    //喜宴相关
    public void rs_weddingSeat(GeneratedMessage gmsg) {
        // Like the wedding handlers below, this only casts and forwards to a WeddingProcessor
        // method; parsing, state and events live there.
        GamePackets.rs_weddingSeat msg =  (GamePackets.rs_weddingSeat) gmsg;
        WeddingProcessor.weddingSeat(msg);
    }

    public void rs_setWeddingSeat(GeneratedMessage gmsg) {
        GamePackets.rs_setWeddingSeat msg =  (GamePackets.rs_setWeddingSeat) gmsg;
        WeddingProcessor.setWeddingSeat(msg);
    }

    public void rs_joinWedding(GeneratedMessage gmsg) {
        GamePackets.rs_joinWedding msg =  (GamePackets.rs_joinWedding) gmsg;
        WeddingProcessor.joinWedding(msg);
    }

    public void rs_leaveWedding(GeneratedMessage gmsg) {
        GamePackets.rs_leaveWedding msg =  (GamePackets.rs_leaveWedding) gmsg;
        WeddingProcessor.leaveWedding(msg);
    }

    public void rs_setWeddingConfig(GeneratedMessage gmsg) {
        GamePackets.rs_setWeddingConfig msg =  (GamePackets.rs_setWeddingConfig) gmsg;
        WeddingProcessor.setWeddingConfig(msg);
    }


    public void pu_weddingState(GeneratedMessage gmsg) {
        GamePackets.pu_weddingState msg =  (GamePackets.pu_weddingState) gmsg;
        WeddingProcessor.weddingState(msg);
    }

    public void rs_getWeddingGuests(GeneratedMessage gmsg) {
        GamePackets.rs_getWeddingGuests msg =  (GamePackets.rs_getWeddingGuests) gmsg;
        WeddingProcessor.getWeddingGuests(msg);
    }

    public void rs_weddingBlessVal(GeneratedMessage gmsg) {
        GamePackets.rs_weddingBlessVal msg =  (GamePackets.rs_weddingBlessVal) gmsg;
        // The bless-value reply is forwarded to WeddingProcessor.getWeddingBlessGift; processor
        // method names do not always mirror packet names.
        WeddingProcessor.getWeddingBlessGift(msg);
    }

    public void rs_weddingKick(GeneratedMessage gmsg) {
        GamePackets.rs_weddingKick msg =  (GamePackets.rs_weddingKick) gmsg;
        WeddingProcessor.weddingKickOut(msg);
    }

    public void rs_weddingBlessClick(GeneratedMessage gmsg) {
        GamePackets.rs_weddingBlessClick msg =  (GamePackets.rs_weddingBlessClick) gmsg;
        WeddingProcessor.weddingBlessClick(msg);
    }

    public void rs_weddingBlessList(GeneratedMessage gmsg) {
        GamePackets.rs_weddingBlessList msg =  (GamePackets.rs_weddingBlessList) gmsg;
        WeddingProcessor.weddingBlessList(msg);
    }

    public void rs_weddingReady(GeneratedMessage gmsg) {
        GamePackets.rs_weddingReady msg =  (GamePackets.rs_weddingReady) gmsg;
        WeddingProcessor.weddingReady(msg);
    }

    public void rs_weddingSpeakEnd(GeneratedMessage gmsg) {
        GamePackets.rs_weddingSpeakEnd msg =  (GamePackets.rs_weddingSpeakEnd) gmsg;
        WeddingProcessor.weddingStopSpeak(msg);
    }

    // 客户端接收信息

    public void pu_weddingConfig(GeneratedMessage gmsg) {
        GamePackets.pu_weddingConfig msg =  (GamePackets.pu_weddingConfig) gmsg;
        WeddingProcessor.weddingConfig(msg);
    }

    public void pu_weddingSeat(GeneratedMessage gmsg) {
        GamePackets.pu_weddingSeat msg =  (GamePackets.pu_weddingSeat) gmsg;
        WeddingProcessor.pu_weddingSeat(msg);
    }

    public void pu_weddingKick(GeneratedMessage gmsg) {
        GamePackets.pu_weddingKick msg =  (GamePackets.pu_weddingKick) gmsg;
        WeddingProcessor.pu_weddingKick(msg);
    }

    public void pu_weddingGuestCount(GeneratedMessage gmsg) {
        GamePackets.pu_weddingGuestCount msg =  (GamePackets.pu_weddingGuestCount) gmsg;
        WeddingProcessor.pu_weddingGuestCount(msg);
    }

    public void pu_weddingReady(GeneratedMessage gmsg) {
        GamePackets.pu_weddingReady msg =  (GamePackets.pu_weddingReady) gmsg;
        WeddingProcessor.pu_weddingReady(msg);
    }

    public void pu_weddingBlessGift(GeneratedMessage gmsg) {
        GamePackets.pu_weddingBlessGift msg =  (GamePackets.pu_weddingBlessGift) gmsg;
        WeddingProcessor.pu_weddingGiftBroadcast(msg);
    }

    // 抢红包结果
    public void pu_getRedPacketScore(GeneratedMessage gmsg) {
        GamePackets.pu_getRedPacketScore msg =  (GamePackets.pu_getRedPacketScore) gmsg;
        // Red-packet score pushes and replies go to WeddingProcessor, not RedPackProcessor.
        WeddingProcessor.pushRedpackGameResult(msg);
    }

    public void rs_getRedPacketScore(GeneratedMessage gmsg) {
        GamePackets.rs_getRedPacketScore msg =  (GamePackets.rs_getRedPacketScore) gmsg;
        WeddingProcessor.rsRedpackGameResult(msg);
    }

    public void pu_weddingEnd(GeneratedMessage gmsg) {
        GamePackets.pu_weddingEnd msg =  (GamePackets.pu_weddingEnd) gmsg;
        WeddingProcessor.pu_weddingEnd(msg);
    }

    public void rs_grabWeddingRoom(GeneratedMessage gmsg) {
        GamePackets.rs_grabWeddingRoom msg =  (GamePackets.rs_grabWeddingRoom) gmsg;
        WeddingProcessor.rs_grabWeddingRoom(msg);
    }

    public void rs_reportRedPacketGame(GeneratedMessage gmsg) {
        GamePackets.rs_reportRedPacketGame msg =  (GamePackets.rs_reportRedPacketGame) gmsg;
        WeddingProcessor.rs_reportRedPacketGame(msg);
    }

    //喜宴语音

    public void rs_setWeddingSeatVoice(GeneratedMessage gmsg) {
        GamePackets.rs_setWeddingSeatVoice msg =  (GamePackets.rs_setWeddingSeatVoice) gmsg;
        WeddingProcessor.rs_setWeddingSeatVoice(msg);
    }

    public void pu_weddingSeatVoice(GeneratedMessage gmsg) {
        GamePackets.pu_weddingSeatVoice msg =  (GamePackets.pu_weddingSeatVoice) gmsg;
        WeddingProcessor.pu_weddingSeatVoice(msg);
    }

    /**
     * The reply is ignored without even a cast.
     */
    public void rs_setVoiceState(GeneratedMessage gmsg) {
    }

    public void pu_weddingStandUp(GeneratedMessage gmsg){
        // The packet is not read; every stand-up push shows the same fixed toast.
        ToastUtil.show("你被强制站起了");
    }

    //rs_getSystemMessage
    public void rs_getSystemMessage(GeneratedMessage gmsg) {
        GamePackets.rs_getSystemMessage msg =  (GamePackets.rs_getSystemMessage) gmsg;
        // Parsing of the system message list is left to ChatProcessor.rs_getSystemMsg.
        ChatProcessor.rs_getSystemMsg(msg);
    }

    //pu_newSystemMessage
    public void pu_newSystemMessage(GeneratedMessage gmsg) {
        // The push's content is unused; it only calls ChatApi.getSystemMsg.
        ChatApi.getSystemMsg();
    }

    //rs_httpProxy
    public void rs_httpProxy(GeneratedMessage gmsg) {
        GamePackets.rs_httpProxy msg =  (GamePackets.rs_httpProxy) gmsg;
        // Forwards the proxied HTTP reply to ProxyForHttpProcessor without reading any field.
        ProxyForHttpProcessor.rs_httpProxy(msg);
    }

    // 请求设置自己的状态
    public void rs_setSelfState(GeneratedMessage gmsg) {
        GamePackets.rs_setSelfState msg = (GamePackets.rs_setSelfState) gmsg;
        // The reply to setting the user's own status is handled entirely by UserStatusProcessor.
        UserStatusProcessor.rs_setSelfState(msg);
    }

}
