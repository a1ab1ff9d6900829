/*
 * Singleton that owns the client's network connections: one TCP connection to a match server, and
 * a TCP plus a UDP connection to a relay server whose host and ports are read from
 * GameStatus.gameInfo. Each request method builds a protobuf message from its arguments,
 * LoginHelper and GameStatus, then hands it to sendPacket. sendPacket frames the message through
 * the chosen socket thread, or reports failure to the callback when that connection is absent. All
 * socket threads are given the same single-thread executor. The match connection sends a bind
 * request on every connect and reconnect, history-frame requests are re-sent on the main thread
 * while GameStatus.isGettingHistory stays set, and disconnect tears everything down.
 */
package com.talvavia.snake.online.main.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.helper.config.ConfigInfo;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.net.tcp.PingUtil;
import com.talvavia.snake.online.net.tcp.base.BaseSocketThread;
import com.talvavia.snake.online.net.tcp.base.TcpSocketThread;
import com.talvavia.snake.online.net.tcp.base.UdpSocketThread;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;
import com.talvavia.snake.online.net.tcp.thread.ConnectCallback;
import com.talvavia.snake.online.net.tcp.thread.HeartbeatThread;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络控制射
 * 1:所有的TCP、UDP连接和断开
 * 2:所有的发包操作
 */

public class GameConnect {

    /**
     * Created lazily on the first getInstance call; this class never resets it.
     */
    private static GameConnect instance = null;
    /**
     * Sent as the platform field of the match bind request.
     */
    private static final int platform = 2;

    public static GameConnect getInstance() {
        if (instance == null) {
            instance = new GameConnect();
        }
        return instance;
    }

    private GameConnect() {
    }

    /**
     * Null until initMatchConnect runs, and set back to null by disconnect, so sends made in
     * between fail through their callback.
     */
    private BaseSocketThread matchThread;
    /**
     * Each relay field is null until its init method runs and is cleared again by disconnectRelay.
     */
    private BaseSocketThread relayUdpThread;
    private BaseSocketThread relayTcpThread;
    /**
     * Replaced by startHeartBeat, which stops the previous one first.
     */
    private HeartbeatThread heartbeatThread;
    /**
     * Set only by initUserInfo and passed to every UDP relay thread, so initUserInfo must run
     * before any UDP relay connect.
     */
    private Context context;
    // 所有连接的写操作都在这个线程里执行
    private ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Address used by initMatchConnect; resetMatchThread overwrites both fields, so a later plain
     * initMatchConnect reuses the new address.
     */
    private String default_host = "203.0.113.10";
    private int default_port = 10020;
    /**
     * Stores the context needed for the UDP relay threads; the bind packets take uid and sid from
     * LoginHelper.
     */
    public void initUserInfo(Context mContext, String uid, String sid) {
        this.context = mContext;
    }

    /**
     * Disconnects any current match thread before creating the new one, so two match connections
     * are never left running from this method.
     */
    public void resetMatchThread(String host, int port) {
        default_host = host;
        default_port = port;
        if (matchThread != null) {
            matchThread.disconnect();
        }
        initMatchConnect();
    }

    /**
     * Does not stop an existing match thread itself; resetMatchThread does that before calling
     * here.
     */
    public void initMatchConnect() {
        matchThread = new TcpSocketThread(default_host, default_port, writeExecutor);
        // The bind is sent on the first connect and again after every reconnect, with a ping run
        // just before the rebind.
        matchThread.registerConnectCallback(new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                ms_bindMatch();
            }

            @Override
            public void onReConnected() {
                PingUtil.ping();
                ms_bindMatch();
            }
        });
        matchThread.start(); /*启动匹配服务tcp*/
        Log.i("999","----->GameConnect addPingResult initMatchConnect host="+default_host+" port="+default_port);
    }

    /**
     * Needs GameStatus.gameInfo to already hold the relay host and UDP port, and needs the context
     * from initUserInfo.
     */
    public void initRelayUdpConnect(ConnectCallback callback) {
        relayUdpThread = new UdpSocketThread(context, GameStatus.gameInfo.relay_host, GameStatus.gameInfo.relay_udp_port, writeExecutor);
        relayUdpThread.registerConnectCallback(callback);
        relayUdpThread.start();
    }

    /**
     * Same source of address as the UDP connect, but uses the relay TCP port; no context is needed
     * for TCP.
     */
    public void initRelayTcpConnect(ConnectCallback callback) {
        relayTcpThread = new TcpSocketThread(GameStatus.gameInfo.relay_host, GameStatus.gameInfo.relay_tcp_port, writeExecutor);
        relayTcpThread.registerConnectCallback(callback);
        relayTcpThread.start();
        Log.e("999","------->GameConnect initRelayTcpConnect Ping host="+GameStatus.gameInfo.relay_host+" port="+GameStatus.gameInfo.relay_tcp_port);
    }

    /**
     * Unlike initRelayUdpConnect, this first disconnects and drops any existing UDP relay thread,
     * so only the new one stays referenced.
     */
    public void resetRelayUdpConnect(ConnectCallback callback) {
        if (relayUdpThread != null) {
            relayUdpThread.disconnect();
            relayUdpThread = null;
        }
        relayUdpThread = new UdpSocketThread(context, GameStatus.gameInfo.relay_host, GameStatus.gameInfo.relay_udp_port, writeExecutor);
        relayUdpThread.registerConnectCallback(callback);
        relayUdpThread.start();
    }

    /**
     * Stops the old heartbeat before starting a new one, so repeated calls do not leave extra
     * heartbeat threads referenced here.
     */
    public void startHeartBeat() {
        if (heartbeatThread != null) {
            heartbeatThread.stopHeartBeat();
        }
        heartbeatThread = new HeartbeatThread();
        heartbeatThread.start();
    }

    /**************************************************** match *********************************************************/

    public void ms_bindMatch() {
        // Identifies the user with LoginHelper's uid and sid plus the fixed platform and version
        // numbers; runs from the match connect callback on every (re)connect.
        GamePackets.rq_bindMatch msg = GamePackets.rq_bindMatch.newBuilder()
                .setUid(LoginHelper.getUid())
                .setSid(LoginHelper.getSid())
                .setPlatform(platform)
                .setGameVersion(2002)
                .setTeamVersion(20001)
                .build();

        sendPacket(matchThread, msg, null);

    }

    /**
     * Asks for the given config version for the game mode currently stored in GameStatus.gameInfo.
     */
    public void ms_rq_gameConfig(int config_version) {
        GamePackets.rq_gameConfigAndroid msg = GamePackets.rq_gameConfigAndroid.newBuilder()
                .setVersion(config_version)
                .setMode(GameStatus.gameInfo.game_mode)
                .build();

        sendPacket(matchThread, msg, null);
        Log.e("999","------>GameConnect ms_rq_gameConfig config_version="+config_version);
    }

    /**
     * Adds one pingInfo per entry, location as prefix and rtt as value; for example two entries
     * give two pingInfo items, and an empty list sends a message with none.
     */
    public void ms_rq_uploadPing(ArrayList<ConfigInfo.IpInfo> ipInfos) {
        GamePackets.rq_uploadPing.Builder builder = GamePackets.rq_uploadPing.newBuilder();
        for (ConfigInfo.IpInfo ipInfo : ipInfos) {
            GamePackets.pingInfo pingInfo = GamePackets.pingInfo.newBuilder()
                    .setPrefix(ipInfo.location)
                    .setValue(ipInfo.rtt)
                    .build();
            builder.addPingInfoList(pingInfo);
        }

        sendPacket(matchThread, builder.build(), null);
    }

    /**
     * Goes over the match connection; the callback only logs on success and does nothing on
     * failure.
     */
    public void ms_heartbeat() {
        Log.e("999","------>发送 ms 心跳包");
        GamePackets.rq_heartbeat msg = GamePackets.rq_heartbeat.newBuilder().build();
        sendPacket(matchThread, msg, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
                Log.e("999","------>发送 ms 心跳包成功");
            }

            @Override
            public void onWriteFailed() {

            }
        });
    }

    /**
     * Reports the given state and mode over the match connection with no callback.
     */
    public void ms_rq_reportSingleGameState(int state, int game_mode) {
        GamePackets.rq_reportSingleGameState msg = GamePackets.rq_reportSingleGameState.newBuilder()
                .setGameMode(game_mode)
                .setState(state)
                .build();
        sendPacket(matchThread, msg, null);
    }

    /**
     * Same empty heartbeat message as ms_heartbeat, but sent over the relay TCP connection.
     */
    public void re_heartbeat() {
        Log.e("999","------>发送 relay 心跳包");
        GamePackets.rq_heartbeat msg = GamePackets.rq_heartbeat.newBuilder().build();
        sendPacket(relayTcpThread, msg, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
                Log.e("999","------>发送 relay 心跳包成功");
            }

            @Override
            public void onWriteFailed() {

            }
        });
    }

    public void ms_createGroup(int game_mode) {
        GamePackets.rq_createGroup msg = GamePackets.rq_createGroup.newBuilder().setGameMode(game_mode).build();
        sendPacket(matchThread, msg, null);
    }

    /**
     * uid_list must be non-null; uids are added in list order.
     */
    public void ms_rq_friendOnlineState(ArrayList<String> uid_list, WriteCallback callback) {
        GamePackets.rq_friendOnlineState.Builder builder = GamePackets.rq_friendOnlineState.newBuilder();
        for (String uid : uid_list) {
            builder.addUidList(uid);
        }

        sendPacket(matchThread, builder.build(), callback);
    }

    public void ms_inviteFriend(int group_id, String friend_uid) {
        GamePackets.rq_inviteFriend msg = GamePackets.rq_inviteFriend.newBuilder()
                .setGroupId(group_id)
                .setFriendUid(friend_uid)
                .build();
        sendPacket(matchThread, msg, null);
    }

    public void ms_handleInvite(int group_id, String invite_uid, int handle_type) {
        GamePackets.rq_handleInvite msg = GamePackets.rq_handleInvite.newBuilder()
                .setGroupId(group_id)
                .setInviteUid(invite_uid)
                .setHandleType(handle_type)
                .build();
        sendPacket(matchThread, msg, null);
    }

    public void ms_kickUser(int group_id, String kick_uid, WriteCallback callback) {
        GamePackets.rq_kickUser msg = GamePackets.rq_kickUser.newBuilder()
                .setGroupId(group_id)
                .setKickUid(kick_uid)
                .build();
        sendPacket(matchThread, msg, callback);
    }

    public void ms_exitGroup(int group_id) {
        GamePackets.rq_exitGroup msg = GamePackets.rq_exitGroup.newBuilder()
                .setGroupId(group_id)
                .build();
        sendPacket(matchThread, msg, null);
    }

    /**
     * A group_id of 0 or less leaves the group field unset, so for example (0, mode) sends only
     * the mode, while (7, mode) sends both.
     */
    public void ms_rq_match(int group_id, int game_mode, WriteCallback callback) {
        Log.i("999","------->GameConnect ms_rq_match group_id="+group_id+" mode="+game_mode);
        GamePackets.rq_match.Builder builder = GamePackets.rq_match.newBuilder();
        builder.setGameMode(game_mode);

        if (group_id > 0) {
            builder.setGroupId(group_id);
        }
        sendPacket(matchThread, builder.build(), callback);
    }

    public void ms_rq_joinFriendRoom(String friend_uid) {
        GamePackets.rq_joinFriendRoom msg = GamePackets.rq_joinFriendRoom.newBuilder()
                .setUid(friend_uid)
                .build();
        sendPacket(matchThread, msg, null);
    }

    /**
     * Same rule as ms_rq_match: the group field is set only for a positive group_id.
     */
    public void ms_rq_cancelMatch(int group_id) {
        GamePackets.rq_cancelMatch.Builder builder = GamePackets.rq_cancelMatch.newBuilder();
        if (group_id > 0) {
            builder.setGroupId(group_id);
        }

        sendPacket(matchThread, builder.build(), null);

    }

    public void ms_rq_uploadAttribute(int skin_id) {
        GamePackets.rq_uploadAttribute.Builder builder = GamePackets.rq_uploadAttribute.newBuilder();
        builder.setSkinId(skin_id);

        sendPacket(matchThread, builder.build(), null);
    }

    /**************************************************** relay *********************************************************/

    public void rq_exitGame(WriteCallback callback) {
        // The same callback is given to both sends, so it can fire twice, for example
        // onWriteFailed twice when both connections are null.
        ms_rq_exitGame(callback);
        re_rq_exitGame(callback);
    }

    public void ms_rq_exitGame(WriteCallback callback) {
        GamePackets.rq_exitGame.Builder builder = GamePackets.rq_exitGame.newBuilder();
        sendPacket(matchThread, builder.build(), callback);
    }

    public void re_rq_exitGame(WriteCallback callback) {
        GamePackets.rq_exitGame.Builder builder = GamePackets.rq_exitGame.newBuilder();
        sendPacket(relayTcpThread, builder.build(), callback);
    }

    /**
     * Builds the relay bind entirely from the match result in GameStatus.gameInfo, with the relay
     * signature copied into a ByteString.
     */
    public void re_bindRelay() {
        try {
            ByteString bs = ByteString.copyFrom(GameStatus.gameInfo.relay_sign);
            GamePackets.rq_bindRelay msg = GamePackets.rq_bindRelay.newBuilder()
                    .setUid(LoginHelper.getUid())
                    .setRid(GameStatus.gameInfo.rid)
                    .setSeed(GameStatus.gameInfo.seed)
                    .setMaxPlayerCount(GameStatus.gameInfo.player_count)
                    .setRelaySign(bs)
                    .setNum(GameStatus.gameInfo.getSelfNum())
                    .setTimeLimit(GameStatus.gameInfo.time_limit)
                    .setMatchTime(GameStatus.gameInfo.matchTime)
                    .setGameMode(GameStatus.gameInfo.game_mode)
                    .build();
            sendPacket(relayTcpThread, msg, new WriteCallback() {
                @Override
                public void onWriteSuccess() {
                    Log.e("999","------->GameConnect re_bindRelay onWriteSuccess");
                }

                @Override
                public void onWriteFailed() {
                    Log.e("999","------->GameConnect re_bindRelay onWriteFailed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent over UDP with the current wall-clock time in milliseconds.
     */
    public void re_syncTime() {
        GamePackets.rq_syncTime msg = GamePackets.rq_syncTime.newBuilder()
                .setPlayerUid(GameStatus.gameInfo.player_uid)
                .setPlayerSid(GameStatus.gameInfo.player_sid)
                .setClientTime(System.currentTimeMillis())
                .build();
        sendPacket(relayUdpThread, msg, null);
    }

    /**
     * action must be non-null; rate is attached only when it is non-null and non-empty.
     */
    public void re_rq_action(byte[] action, byte[] rate) {
        ByteString bs = ByteString.copyFrom(action);
        GamePackets.rq_action.Builder builder = GamePackets.rq_action.newBuilder();
        builder.setAction(bs);
        if (rate != null && rate.length > 0) {
            ByteString rs = ByteString.copyFrom(rate);
            builder.setRate(rs);
        }
        sendPacket(relayUdpThread, builder.build(), null);
    }

    /**
     * Asks over UDP for the single frame numbered missingNum.
     */
    public void re_rq_missedFrame(int missingNum) {
        GamePackets.rq_missedFrame msg = GamePackets.rq_missedFrame.newBuilder()
                .setPlayerUid(GameStatus.gameInfo.player_uid)
                .setPlayerSid(GameStatus.gameInfo.player_sid)
                .setActionNo(missingNum)
                .build();
        sendPacket(relayUdpThread, msg, null);
    }

    public void re_rq_revival(int reviveLength, WriteCallback callback) {
        Log.e("999","--------->GameConnect re_rq_revival");
        // GameStatus is updated before the send, so these values change even if the write later
        // fails.
        GameStatus.command_type = 1;
        GameStatus.user_state = 2;
        GamePackets.rq_command msg = GamePackets.rq_command.newBuilder()
                .setCommand(4) // 4: 续命
                .setRevivalLength(reviveLength)
                .build();
        sendPacket(relayTcpThread, msg, callback);
    }

    /**
     * Sets command_type to 2 and sends command 2 carrying the user's uid, current skin and team.
     */
    public void re_rq_join_game(WriteCallback callback) {
        GameStatus.command_type = 2;
        GamePackets.userAttribute attribute = GamePackets.userAttribute.newBuilder()
                .setUid(LoginHelper.getUid())
                .setSkinId(SkinConfig.getInUserSkinId())
                .setTeamId(GameStatus.gameInfo.team_id)
                .build();
        GamePackets.rq_command msg = GamePackets.rq_command.newBuilder()
                .setCommand(2)
                .setUserAttribute(attribute)
                .build();
        sendPacket(relayTcpThread, msg, callback);
    }

    /**
     * Sent over relay TCP without a callback.
     */
    public void re_rq_signal_gather() {
        GamePackets.rq_signal msg = GamePackets.rq_signal.newBuilder()
                .setSignal(1) // 1: 请求集结
                .build();
        sendPacket(relayTcpThread, msg, null);
    }

    /**
     * Retry check that sendRqHistoryFrame posts 3 seconds after each history request, carrying the
     * start frame and snapshot flag to re-send.
     */
    class HistoryRunnable implements Runnable {
        int count = 1;
        public int missingNum;
        public boolean snapshotNeeded;

        public HistoryRunnable(int missingNum, boolean snapshotNeeded) {
            this.missingNum = missingNum;
            this.snapshotNeeded = snapshotNeeded;
            // Each new runnable starts its retry count at 1; sendRqHistoryFrame reuses the same
            // runnable for the same start frame, so retries for one frame share this counter.
            count = 1;
        }

        /**
         * 仍在拉取历史帧时重发请求，超过重试次数后放弃
         */
        @Override
        public void run() {
            Log.i("999","--------->GameConnect HistoryRunnable run count="+count+" isGettingHistory="+GameStatus.isGettingHistory);
            // Trace from a request at 0 s: runs at 3, 6, 9, 12 and 15 s see count 1 to 5, each
            // re-sending if still fetching and thereby reposting; the run at 18 s sees 6 and
            // clears the flag. If the flag is already false, the run only increments and nothing
            // reposts, which ends the chain.
            if (count > 5) { //hardCoding
                GameStatus.isGettingHistory = false;
            }else{
                count++;
                if(GameStatus.isGettingHistory){
                    sendRqHistoryFrame(missingNum,snapshotNeeded);
                }
            }
        }
    }

    /**
     * The single pending retry check; do_rq_historyFrame cancels it before a new fetch starts.
     */
    private HistoryRunnable runnable;
    /**
     * Bound to the main looper, so retry checks run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void re_rq_historyFrame_snapshot(int startTurnNum, boolean snapshotNeeded) {
        Log.e("999","----->GameConnect re_rq_historyFrame_snapshot snapshotNeeded="+snapshotNeeded);
        do_rq_historyFrame(startTurnNum,snapshotNeeded);
    }

    public void re_rq_historyFrame(int startTurnNum) {
        do_rq_historyFrame(startTurnNum,false);
    }
    /**
     * Ignored while a fetch is in progress or when the start is outside 1..gameEndTurnNum; for
     * example with gameEndTurnNum 100, starts 0 and 101 are dropped and 50 is sent.
     */
    private  void do_rq_historyFrame(int startTurnNum, boolean snapshotNeeded) {
        if (GameStatus.isGettingHistory) {
            return;
        }
        if(startTurnNum > GameStatus.gameInfo.gameEndTurnNum || startTurnNum <= 0){
            return;
        }
        // The flag is set before the send, so a second request made before this one finishes is
        // dropped.
        GameStatus.isGettingHistory = true;
        if(runnable!=null){
            mHandler.removeCallbacks(runnable);
            runnable = null;
        }
        sendRqHistoryFrame(startTurnNum,snapshotNeeded);
    }

    private void sendRqHistoryFrame(int startTurnNum, boolean snapshotNeeded) {
        // Shared by the first request and every retry, so each call also schedules the next check.
        GamePackets.rq_historyFrame msg = GamePackets.rq_historyFrame.newBuilder()
                .setStartActionNo(startTurnNum)
                .setSnapshotNeeded(snapshotNeeded)
                .build();
        sendPacket(relayTcpThread, msg, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
                Log.i("999","--------->GameConnect sendRqHistoryFrame onWriteSuccess");
            }

            @Override
            public void onWriteFailed() {
                Log.e("999","--------->GameConnect sendRqHistoryFrame onWriteFailed");
            }
        });
        // A different start frame gets a fresh runnable with its count back at 1.
        if (runnable == null || runnable.missingNum != startTurnNum) {
            runnable = new HistoryRunnable(startTurnNum,snapshotNeeded);
        }
        mHandler.postDelayed(runnable, 3000);//3秒后再检查
        Log.e("999","--------->GameConnect sendRqHistoryFrame num="+startTurnNum);
    }


    /**
     * killArray and lengthArray are paired by index, so lengthArray must be at least as long as
     * killArray; a turnNum of 0 or less leaves the action number unset.
     */
    public void re_reportScore(int turnNum, int[] killArray, int[] lengthArray) {
        Log.e("999","------>re_reportScore len="+killArray.length);
        GamePackets.rq_reportScore.Builder builder = GamePackets.rq_reportScore.newBuilder();
        if(turnNum > 0){
            builder.setActionNo(turnNum);
        }
        for (int i = 0; i < killArray.length; i++) {
            builder.addKillList(killArray[i]);
            builder.addLengthList(lengthArray[i]);
            Log.i("999","------>re_reportScore kill="+killArray[i]+" len="+lengthArray[i]+" index="+i);
        }

        sendPacket(relayTcpThread, builder.build(), null);
    }

    /**
     * snapshot must be non-null; it is copied into a ByteString and tagged with the turn number.
     */
    public void re_rq_snapshot(int turnNum, byte[] snapshot) {
        ByteString bs = ByteString.copyFrom(snapshot);
        GamePackets.rq_snapshot.Builder builder = GamePackets.rq_snapshot.newBuilder();
        builder.setActionNo(turnNum).setSnapshot(bs);
        sendPacket(relayTcpThread, builder.build(), null);
        Log.e("999","------>GameConnect re_rq_snapshot turnNum="+turnNum+" size="+snapshot.length);
    }

    /******************************************* 发送数据统一处理逻辑 *********************************/

    private void sendPacket(BaseSocketThread socketThread, GeneratedMessage message, WriteCallback cb) {
        // A null connection does not throw: the callback, if given, gets onWriteFailed at once;
        // otherwise the thread frames the message and write receives the bytes with the callback.
        if (socketThread != null) {
            byte[] data = socketThread.packet(message);
            socketThread.write(data, cb);
        } else {
            if (cb != null) {
                cb.onWriteFailed();
            }
        }
    }

    /**
     * Chat, social and pid requests (GameManager) share the match connection.
     */
    public void sendToMatch(GeneratedMessage message, WriteCallback cb) {
        // Uses the same null-checked path as the other match requests.
        sendPacket(matchThread, message, cb);
    }

    public boolean isMatchConnected() {
        // A null match thread gives false, since instanceof is false for null.
        return matchThread instanceof TcpSocketThread && ((TcpSocketThread) matchThread).isConnectted();
    }

    /******************************************* disconnect *********************************/

    public void disconnect() {
        // Closes the match connection first, then both relay connections; clearing the fields
        // makes later sends fail through their callback.
        if (matchThread != null) {
            matchThread.disconnect();
            matchThread = null;
        }
        disconnectRelay();
    }

    /**
     * Leaves the match connection and the heartbeat thread untouched.
     */
    public void disconnectRelay() {
        if (relayUdpThread != null) {
            relayUdpThread.disconnect();
            relayUdpThread = null;
        }
        if (relayTcpThread != null) {
            relayTcpThread.disconnect();
            relayTcpThread = null;
        }
    }

    /******************************************* utils *********************************/

    public int heartBeatRate = 60;

    /**
     * Only stores the value for getHeartBeatRate, which returns 60 until this is called or the
     * public field is written.
     */
    public void setHeartBeatRate(int rate) {
        heartBeatRate = rate;
    }

    public int getHeartBeatRate() {
        return heartBeatRate;
    }
}
