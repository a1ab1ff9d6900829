/*
 * Picks the handler by the runtime type of each decoded event. Match pushes pass through
 * unchanged, and bind and time-sync results are copied field by field into the eventbus types that
 * TransmitManager takes. Frame data becomes pooled ActionInfo objects. Each FrameAction that goes
 * through here, whether alone, in a List or inside a history, returns to FrameActionPool after it
 * is copied, so callers must not use it after dispatch.
 */
package com.talvavia.snake.online.main.game.dispatch;

import com.talvavia.snake.online.entity.event.SyncTimeEvent;
import com.talvavia.snake.online.entity.game.BindRelayResult;
import com.talvavia.snake.online.entity.game.FrameAction;
import com.talvavia.snake.online.entity.game.HistoryFrameEvent;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.eventbus.HistoryFrameInfo;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.eventbus.RelayBindInfo;
import com.talvavia.snake.online.eventbus.StartInfo;
import com.talvavia.snake.online.eventbus.SynTimeEvent;
import com.talvavia.snake.online.main.controller.callback.TransmitManager;
import com.talvavia.snake.online.main.controller.entity.ActionRecyclePool;
import com.talvavia.snake.online.main.game.pool.FrameActionPool;

import java.util.List;

/**
 * Hands what PacketHandler decodes from the match server and the relay to the game loop:
 * converts it to the game's event types and passes it to TransmitManager (match, bind and time
 * sync on the main thread; start, frames and history on the GL thread).
 */
public class GameEventDispatcher {
    private static GameEventDispatcher instance;

    /**
     * Created lazily under the class lock, so one dispatcher exists however many threads call this
     * first.
     */
    public static synchronized GameEventDispatcher getInstance() {
        if (instance == null) {
            instance = new GameEventDispatcher();
        }
        return instance;
    }

    /**
     * An event of any other type falls through every branch and is dropped without notice.
     */
    public void dispatch(Object event) {
        TransmitManager manager = TransmitManager.getInstance();
        if (event instanceof MatchInfo) {
            manager.onMainMatchPush((MatchInfo) event);
        } else if (event instanceof BindRelayResult) {
            BindRelayResult result = (BindRelayResult) event;
            RelayBindInfo info = new RelayBindInfo();
            info.code = result.code;
            info.desc = result.desc;
            info.player_uid = result.playerUid;
            info.player_sid = result.playerSid;
            info.state = result.state;
            info.startInfo = result.startInfo;
            manager.onMainBindRelay(info);
        } else if (event instanceof SyncTimeEvent) {
            SyncTimeEvent sync = (SyncTimeEvent) event;
            SynTimeEvent info = new SynTimeEvent();
            info.code = sync.code;
            info.client_time = sync.clientTime;
            info.server_time = sync.serverTime;
            manager.onMainSyncTime(info);
        } else if (event instanceof StartInfo) {
            manager.onGLStart((StartInfo) event);
        } else if (event instanceof FrameAction) {
            manager.onGLPushAction(toActionInfo((FrameAction) event));
        } else if (event instanceof List) {
            // A List is a batch of frames; each is converted and pushed in list order.
            for (Object action : (List<?>) event) {
                manager.onGLPushAction(toActionInfo((FrameAction) action));
            }
        } else if (event instanceof HistoryFrameEvent) {
            HistoryFrameEvent history = (HistoryFrameEvent) event;
            HistoryFrameInfo info = new HistoryFrameInfo();
            info.code = history.code;
            info.desc = history.desc;
            info.snapshot = history.snapshot;
            info.snapNum = history.actionNo;
            // Frames are added in the history's order, and toActionInfo recycles each one as it is
            // copied.
            for (FrameAction action : history.frames) {
                info.actions.add(toActionInfo(action));
            }
            manager.onGLHistoryFrame(info);
        }
    }

    /**
     * Copies the frame into a pooled ActionInfo and gives the FrameAction back to its pool.
     */
    public static ActionInfo toActionInfo(FrameAction action) {
        // Arrays are copied by reference, so the ActionInfo holds the very arrays the frame held;
        // the recycle runs last, after every field has been read.
        ActionInfo info = ActionRecyclePool.pop();
        info.turnNum = action.turnNum;
        info.actionArray = action.actionArray;
        info.speedArray = action.speedArray;
        info.reviveIndexArray = action.reviveIndexArray;
        info.reviveLengthArray = action.reviveLengthArray;
        info.joinArray = action.joinArray;
        info.exitArray = action.exitArray;
        FrameActionPool.recycle(action);
        return info;
    }
}
