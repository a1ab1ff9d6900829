/*
 * Receives the relay server's responses and pushes, and moves the online game through its
 * connection steps. A match push stores the room data and opens TCP and UDP relay connections, and
 * a successful TCP connect sends the bind request. The bind response picks one path: history
 * catch-up after a dropped link, the resume flow, the mid-game join flow, or a normal start with a
 * time sync. Start, action and history-frame messages then go on to GameLogic. The TCP callbacks
 * set isReconnect before sending a bind, so the bind response knows which kind of connection it
 * answers.
 */
package com.talvavia.snake.online.main.controller;

import android.util.Log;

import com.talvavia.snake.helper.statictics.UmengUtil;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.eventbus.HistoryFrameInfo;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.eventbus.RelayBindInfo;
import com.talvavia.snake.online.eventbus.StartInfo;
import com.talvavia.snake.online.eventbus.SynTimeEvent;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.controller.callback.TransmitCallback;
import com.talvavia.snake.online.net.tcp.thread.ConnectCallback;

public class EventCenter extends TransmitCallback {
    // 是否重连 重连与正常连接中要区分处理
    private boolean isReconnect = false;
    private GameLogic gameLogic;

    public EventCenter(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
    }

    /**
     * 匹配成功
     */
    @Override
    public void onMainMatchPush(MatchInfo event) {
        // 更新用户信息
        UserManager.getInstance().updateGamerInfo(event.gamerInfos);

        // 保存游戏初始信息
        GameStatus.gameInfo.initByMatchEvent(event);

        Log.i("999", "------->EventReceiver onMatchPush " +
                "host=" + event.host + " tcp_port=" + event.tcp_port + " udp_port=" + event.udp_port +
                " seed=" + event.seed + " mode=" + event.game_mode + " game_config_version=" + event.game_config_version);

        //  这时有了服务器，连接服务器的tcp
        GameConnect.getInstance().initRelayTcpConnect(new ConnectCallback() {
            // On the first successful TCP connect, isReconnect is cleared before the bind is sent,
            // so the bind response takes the normal, resume or join path.
            @Override
            public void onConnectSuccess() {//连接成功
                //标识只是第一次连接
                isReconnect = false;
                //发送绑定包
                GameConnect.getInstance().re_bindRelay();
            }


            @Override
            public void onDisconnected() {
            }

            // When a dropped TCP link comes back, isReconnect is set so the next bind response
            // asks for missing history frames instead of starting over.
            @Override
            public void onReConnected() {//重连成功
                //标识正在重连
                isReconnect = true;
                // isGaming is false until a bind succeeds, so a link lost during loading is closed
                // rather than rebound; once the game is running, the bind is resent and the UDP
                // link rebuilt.
                if (!GameStatus.isGaming()) {//还没进入游戏中断连接，不再重连
                    GameConnect.getInstance().disconnectRelay();
                } else {
                    //执行绑定重连的语句
                    GameConnect.getInstance().re_bindRelay();
                    //重连UDP
                    GameConnect.getInstance().resetRelayUdpConnect(new ConnectCallback() {
                        @Override
                        public void onConnectSuccess() {
                            Log.e("999", "------->EventReceiver resetRelayUdpConnect success");
                        }
                    });
                }
            }
        });
        // 连接服务器的UDP
        GameConnect.getInstance().initRelayUdpConnect(new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
            }
        });

        // Both connections are only requested here; the bind follows later from the TCP callback.
        GameCenter.showLoadingView();
    }

    /**
     * 收到登录服务器的回包
     */
    @Override
    public void onMainBindRelay(RelayBindInfo event) {
        int code = event.code;
        Log.e("999", "------->EventCenter onMainBindRelay code=" + code + " msg=" + event.desc);
        // Any code other than 200 aborts: the exit request is sent, the relay link dropped, the
        // waiting view closed and all GameStatus state reset.
        if (code != 200) {
            GameConnect.getInstance().rq_exitGame(null);

            // 应该销毁整个连接和游戏数据
            GameConnect.getInstance().disconnectRelay();
            // 关闭等待界面
            GameCenter.onGameResumeOver(event.desc);
            // 重置信息
            GameStatus.reset();
        } else {
            int state = event.state;
            // state 3 only closes the link and the waiting view, and leaves GameStatus as it is.
            if (state == 3) {
                GameConnect.getInstance().disconnectRelay();
                // 关闭等待界面
                GameCenter.onGameResumeOver(event.desc);
            } else {
                // GameLogic.count is cleared before the new session's ids and start info are
                // stored.
                GameLogic.count = 0;
                // 保存服务器返回的一些游戏信息
                GameStatus.gameInfo.initByBindRelayEvent(event);
                // The bind response carries start info too, so start_time, turn_time and
                // gameEndTurnNum are set here as well as in onGLStart.
                GameStatus.gameInfo.initByStartEvent(event.startInfo);
                Log.i("999", "------->EventReceiver onBindRelay code=" + code + " player_uid=" + event.player_uid +
                        " player_sid=" + event.player_sid + " connect_type=" + GameStatus.connect_type + " state=" + event.state
                        + " selfNum=" + GameStatus.gameInfo.getSelfNum());
                // Set before branching, so a later TCP reconnect rebinds instead of disconnecting.
                GameStatus.isGaming = true;
                if (isReconnect) {// 重连
                    Log.e("999", "------->EventReceiver onBindRelay \u91cd\u8fde\u6210\u529f");
                    int startTurn;
                    if (gameLogic != null) {// 重连时,gameLogic有可能还没初始化
                        // History resumes after the last turn GameLogic accepted, so
                        // lastValidReceiveTurnNum 120 requests from 121; without a GameLogic it
                        // starts at turn 1.
                        startTurn = gameLogic.lastValidReceiveTurnNum + 1;
                    } else {
                        startTurn = 1;
                    }
                    GameConnect.getInstance().re_rq_historyFrame(startTurn);
                } else if (GameStatus.isReGame()) {
                    Log.e("999", "-------->EventReceiver onBindRelay \u8fdb\u5165\u6062\u590d\u6e38\u620f\u6d41\u7a0b state=" + state);
                    if (state == 2) {
                        // A stored offset of 0 means no sync has been saved, so time is synced
                        // only in that case; the snapshot is requested from turn 1 with the
                        // team-mode flag either way.
                        if (GameStatus.getDiffCSTime() == 0) {//暂时处理的是第一次对时
                            GameConnect.getInstance().re_syncTime();
                        }
                        boolean isTeamMode = GameStatus.gameInfo.isGameModeTeam();
                        GameConnect.getInstance().re_rq_historyFrame_snapshot(1, isTeamMode);
                    }
                } else if (GameStatus.gameInfo.isJoin()) {
                    Log.e("999", "-------->EventReceiver onBindRelay \u8fdb\u5165\u52a8\u6001\u52a0\u5165\u6d41\u7a0b state=" + state + " turn time=" + GameStatus.gameInfo.turn_time);
                    // The join flow is chosen when gameInfo.isJoin is true. State 1 sends the join
                    // request. State 2 switches connect_type to JOIN, which makes isResuming true,
                    // then syncs time and fetches the snapshot.
                    if (state == 1) {
                        //发送insert
                        GameConnect.getInstance().re_rq_join_game(null);
                    } else if (state == 2) {
                        GameStatus.connect_type = GameStatus.CONNECT_TYPE_JOIN;
                        // 对时
                        GameConnect.getInstance().re_syncTime();
                        boolean isTeamMode = GameStatus.gameInfo.isGameModeTeam();
                        GameConnect.getInstance().re_rq_historyFrame_snapshot(1, isTeamMode);
                    }
                    UmengUtil.playOnlineGame(gameLogic.surfaceView.getContext(), GameStatus.gameInfo.game_mode);
                } else {// 第一次进入正常主流程
                    Log.e("999", "-------->EventReceiver onBindRelay \u8fdb\u5165\u6b63\u5e38\u6e38\u620f\u6d41\u7a0b");
                    // 对时
                    GameConnect.getInstance().re_syncTime();
                    UmengUtil.playOnlineGame(gameLogic.surfaceView.getContext(), GameStatus.gameInfo.game_mode);
                }
            }
        }
    }

    /**
     * 同步时间返回
     */
    @Override
    public void onMainSyncTime(SynTimeEvent event) {
        // 获取同步返回的信息
        int code = event.code;
        long mClientTime = event.client_time;
        long mServerTime = event.server_time;

        // The client send time and the server time go to GameLogic, which derives the clock offset
        // from them.
        GameLogic.doSyncTimeRs(mClientTime, mServerTime);
    }

    @Override
    public void onGLStart(StartInfo startInfo) {
        // 保存服务器返回的一些游戏信息
        GameStatus.gameInfo.initByStartEvent(startInfo);
        //赋值diff时间
        GameLogic.mDiffCSTime = GameStatus.getDiffCSTime();

        // Start info and the saved clock offset are applied before startGameByPushStart, so the
        // game starts with the server's turn timing.
        gameLogic.startGameByPushStart();
    }

    @Override
    public void onGLPushAction(ActionInfo actionInfo) {
        gameLogic.onPushAction(actionInfo);
    }

    @Override
    public void onGLHistoryFrame(HistoryFrameInfo event) {
        final int code = event.code;
        // Only code 200 is acted on and other history responses are ignored;
        // GameCenter.doReconnect runs before the frames reach GameLogic.
        if (code == 200) {
            // 200表示拉取成功
            GameCenter.doReconnect();
            Log.e("999", "----->EventCenter onGLHistoryFrame snap size=" + event.snapshot.length
                    + " snapNum=" + event.snapNum + " action size=" + event.actions.size());
            gameLogic.onGetHistoryFrames(event);
        }
    }
}
