/*
 * Turns decoded server messages delivered over EventBus into steps of the online match. These
 * steps are reconnecting to the match server, storing the matched players, opening relay TCP and
 * UDP links, binding, syncing time, and forwarding start, action and history frames to a
 * GameLogic. Every handler runs on the main thread because of ThreadMode.MAIN. The bind request
 * goes out only after the relay TCP link connects, and the bind reply in turn starts the first
 * time sync. init must run before any message is handled, and setGameLogic must run before start,
 * action or history events arrive, since those handlers call gameLogic directly.
 */
package com.talvavia.snake.online.main.controller;

import android.util.Log;

import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.net.socket.MatchServerManager;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.entity.event.GameDissolveEvent;
import com.talvavia.snake.online.eventbus.GameEndEvent;
import com.talvavia.snake.online.eventbus.HeartbeatEvent;
import com.talvavia.snake.online.eventbus.HistoryFrameInfo;
import com.talvavia.snake.online.eventbus.MSConfigInfo;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.eventbus.RelayBindInfo;
import com.talvavia.snake.online.eventbus.StartInfo;
import com.talvavia.snake.online.eventbus.SynTimeEvent;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.net.tcp.thread.ConnectCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus消息处理，包括TCP和UDP
 * 本类中的所有订阅方法均在主线程（UI线程）执行
 */

public class EventReceiver {
    private static EventReceiver instance;
    /**
     * Target of start, action and history frames; stays null until setGameLogic is called.
     */
    private GameLogic gameLogic;

    private EventReceiver() {
    }

    public static EventReceiver getInstance() {
        if (instance == null) instance = new EventReceiver();
        return instance;
    }

    public void setGameLogic(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartbeat(HeartbeatEvent event) {
        int code = event.code;
        Log.i("999", "------->EventReceiver onHeartbeat code=" + code);
    }

    /**
     * A config message names the match server to use, and the existing match connection is moved
     * to that host and port.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchConfig(MSConfigInfo event) {
        String host = event.host;
        int port = event.port;
        //这里重新连接匹配服务器
        MatchServerManager.getInstance().reConnect(host, port);

        Log.i("999", "------->EventReceiver onMatchConfig host=" + host + " port=" + port);
    }

    /**
     * Player data and game info are stored before the relay links are opened, so both are in place
     * when the bind reply comes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchPush(MatchInfo event) {
        //玩家信息
        UserManager.getInstance().updateGamerInfo(event.gamerInfos);
        //gameInfo刷新
        GameStatus.gameInfo.initByMatchEvent(event);
        Log.i("999", "------->EventReceiver onMatchPush host=" + event.host
                + " tcp_port=" + event.tcp_port
                + " udp_port=" + event.udp_port
                + " seed=" + event.seed);
        //匹配成功，连接relay服务器
        GameConnect.getInstance().initRelayTcpConnect(new ConnectCallback() {
            // The bind request is sent from here, so it goes out only once the relay TCP link
            // reports success; a reconnect does nothing here.
            @Override
            public void onConnectSuccess() {
                //连接成功即可发绑定消息
                GameConnect.getInstance().re_bindRelay();
            }

            @Override
            public void onReconnect() {
            }
        });
        // UDP connect and reconnect results are ignored, and listeners hear of the match without
        // waiting for either link.
        GameConnect.getInstance().initRelayUdpConnect(new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onReconnect() {
            }
        });

        //匹配到了
        CallbackManager.getInstance().onMatchSuccess();
    }

    /**
     * Every bind reply, fresh or reconnect, resets the shared GameLogic.count to 0 and starts a
     * time sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindRelay(RelayBindInfo event) {
        int code = event.code;
        //绑定成功后刷新一下信息
        GameStatus.gameInfo.initByBindRelayEvent(event);
        //count归0
        GameLogic.count = 0;
        //发起第一次校时
        GameConnect.getInstance().re_syncTime();

        Log.i("999", "------->EventReceiver onBindRelay code=" + code
                + " player_uid=" + event.player_uid
                + " player_sid=" + event.player_sid
                + " connect_type=" + GameStatus.connect_type
                + " state=" + event.state);
        //重连时，根据服务器状态继续
        if (GameStatus.connect_type == 2) {
            int state = event.state;
            //state:1配对 2游戏中 3结束
            if (state == 3) {
                //游戏已经结束了
                CallbackManager.getInstance().onGameOver(null);
            } else if (state == 2) {
                Log.i("999", "------->EventReceiver re_rq_historyFrame");
                //刷新开始信息，请求历史帧
                GameStatus.gameInfo.initByStartEvent(event.startInfo);
                GameConnect.getInstance().re_rq_historyFrame(1);
            }
        }
    }

    /**
     * Both timestamps from the reply go unchanged to the static GameLogic.doSyncTimeRs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncTime(SynTimeEvent event) {
        int code = event.code;
        long client_time = event.client_time;
        long server_time = event.server_time;
        Log.i("999", "------->EventReceiver onSyncTime code=" + code
                + " client_time=" + client_time
                + " server_time=" + server_time);
        //发到gameLogic中计算
        GameLogic.doSyncTimeRs(client_time, server_time);
    }

    /**
     * gameInfo is refreshed first so that gameLogic.onGameStart sees the new start time, turn time
     * and render delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStart(StartInfo event) {
        //游戏开始了
        //刷新gameInfo
        GameStatus.gameInfo.initByStartEvent(event);
        //告诉logic层，游戏开始了
        gameLogic.onGameStart();
        Log.i("999", "------->EventReceiver onStart start_time=" + event.start_time
                + " turn_time=" + event.turn_time
                + " render_delay=" + event.render_delay);
    }

    /**
     * Dissolve and game end messages are only logged here; no listener is notified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameDissolve(GameDissolveEvent event) {
        //游戏解散了
        Log.i("999", "------->EventReceiver onGameDissolve");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushAction(ActionInfo event) {
        //发到gameLogic中
        gameLogic.onPushAction(event);
    }

    /**
     * Answer to re_rq_historyFrame; the action list goes to gameLogic as one batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryFrame(HistoryFrameInfo event) {
        Log.i("999", "------->EventReceiver onHistoryFrame");
        //发到gameLogic中，补充历史数据
        gameLogic.onGetHistoryFrames(event.actions);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameEnd(GameEndEvent event) {
        //游戏结束
        int code = event.code;
        Log.i("999", "------->EventReceiver onGameEnd code=" + code);
    }

    /**
     * init and clear must be paired; greenrobot EventBus rejects registering the same subscriber
     * twice, so init should not be repeated without clear in between.
     */
    public void init() {
        EventBus.getDefault().register(this);
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
    }
}
