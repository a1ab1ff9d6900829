/*
 * Sets the user's busy state on the server, using the same pid-callback pattern as the other
 * request classes. Busy maps to state 51 and not busy to 2.
 */
package com.talvavia.snake.online.net.tcp.api;

import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_setSelfState;

public class UserStatusApi {

    public static void setUserBusyState(boolean isBusy, PidCallbackManager.Callback callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_setSelfState rqSetSelfState = rq_setSelfState.newBuilder()
                .setPid(pid)
                .setState(isBusy ? 51 : 2)
                .build();
        GameManager.getInstance().send(rqSetSelfState, pid);

        // After 6000 ms the callback fails with TCPError 1060, but only if PidCallbackManager
        // still returns it for this pid.
        ThreadUtil.runDelayed(() -> {
            PidCallbackManager.Callback curCallback = PidCallbackManager.getInstance().getCallback(pid);
            if (curCallback != null) {
                TCPError tcpError = new TCPError(1060, "请求超时");
                curCallback.onFail(tcpError);
            }
        }, 6 * 1000);
    }
}
