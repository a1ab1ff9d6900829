/*
 * Base class whose handlers all do nothing by default, so subclasses override only the events they
 * need. TransmitManager calls the onMain methods on the UI looper and the onGL methods on the
 * GLSurfaceView render thread.
 */
package com.talvavia.snake.online.main.controller.callback;

import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.eventbus.HistoryFrameInfo;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.eventbus.RelayBindInfo;
import com.talvavia.snake.online.eventbus.StartInfo;
import com.talvavia.snake.online.eventbus.SynTimeEvent;

public abstract class TransmitCallback {

    // 主线程回调

    ////匹配成功后，服务端下发给玩家的信息
    public void onMainMatchPush(MatchInfo matchInfo) {

    };

    ////绑定中继服务
    public void onMainBindRelay(RelayBindInfo info) {

    };

    //时间同步
    public void onMainSyncTime(SynTimeEvent event) {

    }

    //GL线程回调

    //开始游戏
    public void onGLStart(StartInfo info) {

    }

    //用户行为
    public void onGLPushAction(ActionInfo actionInfo) {

    }

    //历史帧请求
    public void onGLHistoryFrame(HistoryFrameInfo info) {

    }

}
