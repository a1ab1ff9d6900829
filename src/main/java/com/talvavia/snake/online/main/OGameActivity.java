/*
 * Runs the online mode's whole lifetime in one activity. onCreate wires up the connection, the
 * game loop, the relay callbacks and the event bus in that order, then showRoom puts up a room.
 * GameCenter callbacks move the screen between the room, the loading cover and the game, and
 * onShowGroup or onReturnHome tear the relay down again. Other code can read the static isShow and
 * isRunning flags, and mode tracks which room is current. onDestroy undoes each registration made
 * in onCreate.
 */
package com.talvavia.snake.online.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.online.entity.event.GameDissolveEvent;
import com.talvavia.snake.online.entity.event.MatchResultEvent;
import com.talvavia.snake.online.entity.game.GroupUserInfo;
import com.talvavia.snake.online.entity.game.InviteFriendEvent;
import com.talvavia.snake.online.main.controller.EventCenter;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.controller.GameLogic;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.controller.callback.TransmitManager;
import com.talvavia.snake.online.main.controller.entity.TeamInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.game.SoundUtil;
import com.talvavia.snake.online.main.manager.OnlineFriendManager;
import com.talvavia.snake.online.main.ui.dialog.GameDialogUtil;
import com.talvavia.snake.online.main.ui.dialog.InviteDialogUtil;
import com.talvavia.snake.online.main.ui.game.OGameView;
import com.talvavia.snake.online.main.ui.robcoin.RobCoinContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The online game's screen. It opens on its room for the mode it is started with (free 1 and
 * team 5: the match room MatchView; rob coin 7: the rob-coin lobby), and switches to the game
 * view when the match server pushes the match. The game loop (GameLogic) hears the relay through
 * EventCenter, registered with TransmitManager; GameCenter reaches this activity for the game's
 * UI (loading, revive, kills, game over, reconnect).
 */
public class OGameActivity extends Activity {
    /**
     * onCreate reads these back, using MODE_FREE and -1 as defaults when they are absent.
     */
    public static final String KEY_MODE = "mode";
    public static final String KEY_INVITE_GROUP = "invite_group_id";
    public static final String KEY_INVITE_UID = "invite_uid";

    /**
     * showRoom tests only for MODE_ROB_COIN; any other value, even an unknown one, opens the match
     * room.
     */
    public static final int MODE_FREE = 1;
    public static final int MODE_TEAM = 5;
    public static final int MODE_ROB_COIN = 7;

    // 页面在前台
    public static boolean isShow = false;
    // 页面已创建未销毁
    public static boolean isRunning = false;

    /**
     * Kept INVISIBLE while a room shows; its surfaceView carries the game loop and follows
     * onResume and onPause.
     */
    public OGameView gameView;
    private FrameLayout roomContainer;
    /**
     * Stays null until showRoom first builds a room of that kind.
     */
    private Room matchRoom;
    private RobCoinContainer robCoinContainer;

    /**
     * Created once in onCreate; stopTimer is called on it in onDestroy, onReturnHome and
     * onShowGroup.
     */
    private GameLogic gameLogic;
    private EventCenter eventCenter;
    private GameDialogUtil gameDialogUtil;
    private InviteDialogUtil inviteDialogUtil;
    /**
     * The room currently shown, set by showRoom; onBackPressed and onShowGroup branch on it.
     */
    private int mode;

    /**
     * The match room of modes 1 and 5 (MatchRoomView, inflated from online_match_room).
     */
    public interface Room {
        void setMode(int mode);

        void refreshMembers();
    }

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, OGameActivity.class);
        intent.putExtra(KEY_MODE, mode);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the room of the group the player was invited to (and has joined).
     */
    public static void startWithInvite(Context context, GroupUserInfo inviteInfo) {
        Intent intent = new Intent(context, OGameActivity.class);
        // Only a team group maps to MODE_TEAM; any other game mode, rob coin 7 included, opens the
        // free room.
        intent.putExtra(KEY_MODE, inviteInfo.gameMode == MODE_TEAM ? MODE_TEAM : MODE_FREE);
        intent.putExtra(KEY_INVITE_GROUP, inviteInfo.groupId);
        intent.putExtra(KEY_INVITE_UID, inviteInfo.uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_game);
        isRunning = true;
        gameView = (OGameView) findViewById(R.id.online_game_view);
        roomContainer = (FrameLayout) findViewById(R.id.online_game_room);
        gameDialogUtil = new GameDialogUtil(this);
        inviteDialogUtil = new InviteDialogUtil(this);

        // The connection is given the login uid and sid before the game loop and the callbacks are
        // set up.
        GameConnect.getInstance().initUserInfo(getApplicationContext(), LoginHelper.getUid(), LoginHelper.getSid());
        gameLogic = new GameLogic(gameView.surfaceView);
        gameView.surfaceView.setGameLogic(gameLogic);
        // EventCenter wraps this gameLogic and is registered with TransmitManager so that relay
        // traffic reaches the loop; onDestroy unregisters this same instance.
        eventCenter = new EventCenter(gameLogic);
        TransmitManager.getInstance().registerCallback(eventCenter);
        TransmitManager.getInstance().initGLMessageHandler(gameView.surfaceView);
        // onDestroy clears this only while it still points here, so a newer instance's reference
        // survives when an older one is destroyed.
        GameCenter.gameActivity = this;
        // Registered before the room shows, so the match and invite events posted from then on
        // reach the MAIN-thread subscribers below.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mode = intent.getIntExtra(KEY_MODE, MODE_FREE);
        int inviteGroup = intent.getIntExtra(KEY_INVITE_GROUP, -1);
        // The missing-extra default is -1, so only invite launches join a group; a group id of 0
        // is skipped as well.
        if (inviteGroup > 0) {
            OnlineFriendManager.getInstance().onJoinGroup(inviteGroup, intent.getStringExtra(KEY_INVITE_UID));
        }
        Log.i("999", "------>OGameActivity onCreate mode=" + mode + " group=" + inviteGroup);
        showRoom(mode);
    }

    /**
     * The room for the mode: the rob-coin lobby for 7, the match room otherwise.
     */
    private void showRoom(int mode) {
        // Both kinds of room record the mode in GameStatus; only the match room also sets
        // MatchState.Mode.matchMode.
        this.mode = mode;
        GameStatus.gameInfo.game_mode = mode;
        // Clearing first leaves exactly one room in the container when showRoom runs again from
        // onShowGroup.
        roomContainer.removeAllViews();
        if (mode == MODE_ROB_COIN) {
            robCoinContainer = new RobCoinContainer(this);
            roomContainer.addView(robCoinContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The layout's root view must implement Room, or this cast throws ClassCastException;
            // with attachToRoot false, the addView below does the attaching.
            matchRoom = (Room) getLayoutInflater().inflate(R.layout.online_match_room, roomContainer, false);
            roomContainer.addView((View) matchRoom);
            matchRoom.setMode(mode);
            MatchState.Mode.matchMode = mode;
            matchRoom.refreshMembers();
        }
        roomContainer.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the game view laid out, unlike the GONE the room gets in showLoading.
        gameView.setVisibility(View.INVISIBLE);
    }

    /**
     * The group changed (joined, left, kicked, dissolved): the room's slots follow.
     */
    public void refreshRoom() {
        // Stays null in a session that has only shown the rob-coin lobby.
        if (matchRoom != null) {
            matchRoom.refreshMembers();
        }
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isShow is true only between onResume and onPause.
        isShow = true;
        gameView.surfaceView.onResume();
        // 在后台时收到开始，回到前台后从历史帧恢复
        if (GameStatus.isWaitingForResume) {
            // The flag is cleared before continuing, so a later resume does not continue the same
            // game again.
            GameStatus.isWaitingForResume = false;
            GameLogic.tryContinuePausedGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
        gameView.surfaceView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flags are cleared and the bus and relay callbacks dropped before the timer and
        // dialogs are torn down, so no new event reaches this activity during teardown.
        super.onDestroy();
        isRunning = false;
        isShow = false;
        EventBus.getDefault().unregister(this);
        TransmitManager.getInstance().unRegisterCallback(eventCenter);
        if (GameCenter.gameActivity == this) {
            GameCenter.gameActivity = null;
        }
        gameLogic.stopTimer();
        gameDialogUtil.hideAllDialog();
        inviteDialogUtil.hideDialog();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a game runs.
        if (GameStatus.isGaming()) {
            return;
        }
        // closeStore returns true when it closed an open store, and that back press is then
        // consumed.
        if (robCoinContainer != null && robCoinContainer.closeStore()) {
            return;
        }
        // Rob coin leaves at once; the match room first leaves the player's group, then exitMatch
        // cancels any pending match and finishes.
        if (mode == MODE_ROB_COIN) {
            finishExit();
        } else {
            if (OnlineGameState.isInGroup()) {
                OnlineFriendManager.getInstance().leaveGroup(OnlineGameState.groupInfo.groupId);
            }
            exitMatch();
        }
    }

    // ---------------------------------- room ----------------------------------

    /**
     * The match room's back button: cancel a pending match and leave.
     */
    public void exitMatch() {
        // The cancel is sent only while matching, and it uses the current group id.
        if (GameStatus.isMatching()) {
            GameConnect.getInstance().ms_rq_cancelMatch(OnlineGameState.groupInfo.groupId);
        }
        // Hidden before finish so the matching dialog does not outlive the activity.
        gameDialogUtil.hideMatchingDialog();
        finish();
    }

    /**
     * The rob-coin lobby's back: the lobby stops taking input; finishExit follows.
     */
    public void beginExit() {
        // Disabled and dimmed to half opacity until finishExit closes the activity.
        roomContainer.setEnabled(false);
        roomContainer.setAlpha(0.5f);
    }

    public void finishExit() {
        finish();
    }

    /**
     * A rob-coin site (or the match room's button) asked for a match: wait for the match push.
     */
    public void startMatching(int gameMode) {
        // Recorded before the request, so code reading GameStatus sees the requested mode.
        GameStatus.gameInfo.game_mode = gameMode;
        GameConnect.getInstance().ms_rq_match(OnlineGameState.groupInfo.groupId, gameMode, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchResult(MatchResultEvent event) {
        // Actions follow MatchResultEvent: 5 is cancel, 4 is match, and every other action is
        // ignored. Example: action 4 with code 200 opens the matching dialog, while action 4 with
        // code 500 toasts desc.
        if (event.action == 5) {
            // 取消匹配
            gameDialogUtil.hideMatchingDialog();
            return;
        }
        if (event.action != 4) {
            return;
        }
        if (event.code == 200) {
            gameDialogUtil.showMatchingDialog();
        } else {
            ToastUtil.show(event.desc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteFriend(InviteFriendEvent event) {
        inviteDialogUtil.showInviteDialog(event.inviteUid, event.groupId, event.gameMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameDissolve(GameDissolveEvent event) {
        // Reuses the resume-over dialog with the dissolved message.
        onGameResumeOver(getString(R.string.online_game_dissolved));
    }

    // ---------------------------------- game (GameCenter) ----------------------------------

    /**
     * The match was pushed: the room gives way to the game view, covered until the game starts.
     */
    public void showLoading() {
        // The matching and game-over dialogs are both cleared, so only the loading cover is seen
        // over the game view.
        gameDialogUtil.hideMatchingDialog();
        gameDialogUtil.hideGameOverDialog();
        // GONE rather than INVISIBLE, so the room takes no layout space while the game runs.
        roomContainer.setVisibility(View.GONE);
        gameView.setVisibility(View.VISIBLE);
        gameView.showLoading();
    }

    public void showGaming() {
        roomContainer.setVisibility(View.GONE);
        gameView.setVisibility(View.VISIBLE);
        gameView.hideLoading();
    }

    public void showRtt(long rtt) {
        gameView.gameInfoView.showRtt(rtt);
    }

    public void onBeKilled(OSnakeInfo snakeSelf, String killName, int selfLength) {
        // The user state turns to reviving before the revive dialog opens.
        GameStatus.user_state = GameStatus.USER_STATE_REVIVING;
        gameDialogUtil.showReliveDialog(snakeSelf, killName, selfLength);
    }

    public void hideRevive() {
        gameDialogUtil.hideReliveDialog();
    }

    /**
     * A turn's collisions: soundType is SoundUtil's kill type (its voice plays as the turn is
     * collided), TYPE_DEFAULT when no player was killed, which shows nothing.
     */
    public void showKillView(String killerName, String dieName, int soundType) {
        // Example: TYPE_DEFAULT returns here and leaves the info view untouched.
        if (soundType == SoundUtil.TYPE_DEFAULT) {
            return;
        }
        gameView.gameInfoView.showKill(killerName, dieName);
    }

    public void onGameOver(OSnakeInfo[] snakeInfos) {
        // Per-snake results go to the game-over dialog; onTeamOver takes per-team results instead.
        gameDialogUtil.showGameOverDialog(snakeInfos);
    }

    public void onTeamOver(ArrayList<TeamInfo> teamInfoList) {
        gameDialogUtil.showTeamOverDialog(teamInfoList);
    }

    public void onGameResumeOver(String reason) {
        // Hides the loading cover, which may still be up, before the dialog shows.
        gameView.hideLoading();
        gameDialogUtil.showGameResumeOverDialog(reason);
    }

    public void showDisconnectDialog() {
        gameDialogUtil.showDisconnectDialog();
    }

    public void onConnectTimeout(int latestValidTurnNum) {
        // The last valid turn number is passed to the timeout dialog.
        gameDialogUtil.showTimeoutDialog(latestValidTurnNum);
    }

    /**
     * History frames arrived: the connection is back.
     */
    public void doReconnect() {
        gameDialogUtil.hideDisconnectDialog();
        gameDialogUtil.hideTimeoutDialog();
    }

    /**
     * Leaves the game for the home screen.
     */
    public void onReturnHome() {
        // The timer stops before the relay disconnects, then GameStatus resets; onShowGroup
        // repeats this teardown but keeps the activity open.
        gameLogic.stopTimer();
        GameConnect.getInstance().disconnectRelay();
        GameStatus.reset();
        gameDialogUtil.hideAllDialog();
        finish();
    }

    /**
     * After a game: back to the room (1 free, 2 team) to play again.
     */
    public void onShowGroup(int type) {
        gameLogic.stopTimer();
        GameConnect.getInstance().disconnectRelay();
        GameStatus.reset();
        gameDialogUtil.hideAllDialog();
        // Example: type 2 gives MODE_TEAM, while type 1 keeps MODE_ROB_COIN in the rob-coin lobby
        // and gives MODE_FREE otherwise.
        showRoom(type == 2 ? MODE_TEAM : (mode == MODE_ROB_COIN ? MODE_ROB_COIN : MODE_FREE));
    }
}
