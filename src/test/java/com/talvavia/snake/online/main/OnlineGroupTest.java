package com.talvavia.snake.online.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.entity.game.BindMatchResult;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.manager.OnlineFriendManager;
import com.talvavia.snake.online.net.tcp.base.ProtoPacker;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;
import com.talvavia.snake.testutil.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The match room's group through the match server stand-in: a friend picked before the group
 * existed is invited once it is made, joins, and is kicked again; the room state and the room's
 * slots follow. A friend's invite names the friend; a member who accepts it gets no leader's
 * controls. The room's team chat carries the members' messages both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGroupTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The friend's match connection. send and read use only this socket, so they work only after
     * openRoomWithFriend has opened it.
     */
    private Socket friend;
    private String friendUid;
    /**
     * Kept so that tearDown can take the activity through its lifecycle.
     * friendsInviteNamesTheFriend also reads the activity back from it, after ignoring
     * openRoomWithFriend's return value.
     */
    private ActivityController<OGameActivity> room;

    @After
    public void tearDown() throws IOException {
        // Null when a test fails before the activity is built.
        if (room != null) room.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        GameConnect.getInstance().disconnect();
        // A group id of -1 with no members sets OnlineGameState back to "not in a group". It is
        // static, so without this reset a later test would start inside this test's group.
        OnlineGameState.setGroup(-1, "", new java.util.ArrayList<String>());
        GameStatus.reset();
        if (friend != null) friend.close();
    }

    /** The player bound to the match server in the team room; the friend 乙 on a raw socket. */
    private OGameActivity openRoomWithFriend() throws Exception {
        JsonObject self = server.server.newUser("group-self");
        server.server.newSession(self);
        UserManager.setUserInfo(new Gson().fromJson(self, UserInfo.class));
        JsonObject other = server.server.newUser("group-friend");
        other.addProperty("nickname", "乙");
        String friendSid = server.server.newSession(other);
        friendUid = other.get("uid").getAsString();

        // The friend binds before the player connects. The first frame it reads back must be the
        // bind reply with code 200, or the cast fails.
        friend = new Socket("127.0.0.1", server.server.matchPort);
        send(GamePackets.rq_bindMatch.newBuilder().setUid(friendUid).setSid(friendSid).build());
        assertEquals(200, ((GamePackets.rs_bindMatch) read()).getCode());

        // The returned instance is dropped; only its creation before the player's connection opens
        // matters here.
        OnlineFriendManager.getInstance();
        EventBus.getDefault().register(this);
        GameConnect connect = GameConnect.getInstance();
        connect.initUserInfo(SkApplication.getInstance(), UserManager.getUid(), UserManager.getSid());
        connect.resetMatchThread("127.0.0.1", server.server.matchPort);
        // onBind sets bound from the EventBus. Waiting on it makes sure the activity opens on an
        // already-bound match connection.
        ServerRule.await(() -> bound != null);
        Intent intent = new Intent(SkApplication.getInstance(), OGameActivity.class);
        room = Robolectric.buildActivity(OGameActivity.class, intent.putExtra(OGameActivity.KEY_MODE, OGameActivity.MODE_TEAM)).setup();
        return room.get();
    }

    @Test
    public void inviteJoinAndKick() throws Exception {
        OGameActivity activity = openRoomWithFriend();
        TextView secondSlot = (TextView) activity.findViewById(R.id.group_nickname_tx2);
        GamePackets.pu_inviteFriend invite = joinFriend();
        assertTrue(OnlineGameState.TeamGroup.isMember(friendUid));
        ServerRule.await(() -> "乙".equals(secondSlot.getText().toString()));

        // The kick is checked from both sides: the player's member count falls back to 1, and the
        // friend gets a pu_kickUser for the same group.
        OnlineFriendManager.getInstance().kickTeamMember(invite.getGroupId(), friendUid, null);
        ServerRule.await(() -> OnlineGameState.TeamGroup.getMemberIds().size() == 1);
        GeneratedMessage msg;
        // Skips any other pushes the friend receives before the kick. Each read waits at most 5 s,
        // so a kick that never comes ends in a socket timeout, not a hang.
        do {
            msg = read();
        } while (!(msg instanceof GamePackets.pu_kickUser));
        assertEquals(invite.getGroupId(), ((GamePackets.pu_kickUser) msg).getGroupId());
        ServerRule.await(() -> secondSlot.getText().length() == 0);
    }

    /** The invite button before any group: the group is made, then the friend invited; it joins. */
    private GamePackets.pu_inviteFriend joinFriend() throws Exception {
        // The uid is queued before any group exists. It is invited only once ms_createGroup's
        // group is made, which is the invite button's path.
        GameStatus.groupInfo.invitingUids.add(friendUid);
        GameConnect.getInstance().ms_createGroup(OGameActivity.MODE_TEAM);
        ServerRule.await(() -> OnlineGameState.isInGroup());
        // The invite must be the friend's next frame after its bind reply. Any other push arriving
        // first breaks this cast.
        GamePackets.pu_inviteFriend invite = (GamePackets.pu_inviteFriend) read();
        assertEquals(UserManager.getUid(), invite.getInviteUid());
        assertEquals(invite.getGroupId(), GameStatus.groupInfo.group_id);

        // Handle type 1 accepts the invite, as the member count of 2 awaited next shows.
        send(GamePackets.rq_handleInvite.newBuilder().setGroupId(invite.getGroupId())
                .setInviteUid(invite.getInviteUid()).setHandleType(1).build());
        ServerRule.await(() -> OnlineGameState.TeamGroup.getMemberIds().size() == 2);
        return invite;
    }

    @Test
    public void teamChat() throws Exception {
        OGameActivity activity = openRoomWithFriend();
        joinFriend();
        // the friend speaks before the room's team chat is opened: the room shows it, then the chat
        send(GamePackets.rq_chatMessage.newBuilder().setChatType(3).setMessageType(1).setContent("你好")
                .setMessageId("team-friend-1").build());
        // The room's preview line shows the latest team message as "[nickname]: content", whoever
        // sent it.
        TextView preview = (TextView) activity.findViewById(R.id.tv_team_rank_desc);
        ServerRule.await(() -> "[乙]: 你好".equals(preview.getText().toString()));
        activity.findViewById(R.id.chat_team_group_lay).performClick();
        ListView list = (ListView) activity.findViewById(R.id.chat_team_lv);
        ServerRule.await(() -> row(list, "你好") != null);

        // the player's message: sending, pushed to the friend as a team message, then sent
        ((TextView) activity.findViewById(R.id.send_edit_tx)).setText("一起上");
        activity.findViewById(R.id.send_tx_bt).performClick();
        // Read straight after the click, before any reply can be handled, so the row still shows
        // its pending status.
        assertEquals("发送中", ((TextView) row(list, "一起上").findViewById(R.id.chat_msg_status_tx)).getText().toString());
        GeneratedMessage msg;
        do {
            msg = read();
        } while (!(msg instanceof GamePackets.pu_chatMessage));
        assertEquals(3, ((GamePackets.pu_chatMessage) msg).getMessage().getChatType());
        assertEquals("一起上", ((GamePackets.pu_chatMessage) msg).getMessage().getContent());
        // The status view is hidden once the server's reply marks the message as sent.
        ServerRule.await(() -> row(list, "一起上").findViewById(R.id.chat_msg_status_tx).getVisibility() == View.GONE);
        String self = "[" + UserManager.getUserInfo().nickname + "]: 一起上";
        ServerRule.await(() -> self.equals(preview.getText().toString()));
    }

    /** The row the list shows for a message, drawn as the list draws it. */
    private View row(ListView list, String content) {
        // Each row is built afresh through getView with no view to reuse, just as the list would
        // draw it. The first row whose content matches is returned, and null when none does, which
        // keeps the awaits above polling.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (content.equals(((TextView) row.findViewById(R.id.chat_msg_content_tx)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void friendsInviteNamesTheFriend() throws Exception {
        openRoomWithFriend();
        // This time the friend leads: it creates its own team group and expects the reply as its
        // very next frame.
        send(GamePackets.rq_createGroup.newBuilder().setGameMode(OGameActivity.MODE_TEAM).build());
        int groupId = ((GamePackets.rs_createGroup) read()).getGroupId();
        // Inviting the player's uid makes the player's client show the invite dialog.
        send(GamePackets.rq_inviteFriend.newBuilder().setGroupId(groupId).setFriendUid(UserManager.getUid()).build());
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.invite_content_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = (TextView) dialog.findViewById(R.id.invite_content_tv);
        // The dialog text starts with the inviter's nickname followed by a space.
        ServerRule.await(() -> content.getText().toString().startsWith("乙 "));

        // accepted, the player is a member of 乙's group: no kick icon on 乙, no match button
        dialog.findViewById(R.id.invite_accept_tv).performClick();
        OGameActivity activity = room.get();
        ServerRule.await(() -> "乙".equals(((TextView) activity.findViewById(R.id.group_nickname_tx1)).getText().toString()));
        // A member who is not the leader sees 乙's slot without the kick icon, and no match button;
        // both views are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.group_delete_ic1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.group_match_tv).getVisibility());
    }

    private BindMatchResult bound;

    @Subscribe
    public void onBind(BindMatchResult result) {
        bound = result;
    }

    private void send(GeneratedMessage msg) throws IOException {
        friend.getOutputStream().write(ProtoPacker.packTcp(msg));
        friend.getOutputStream().flush();
    }

    private GeneratedMessage read() throws IOException {
        // Every frame is a 4-byte little-endian length followed by that many bytes of packed
        // message. A read that waits 5 s without data throws a socket timeout.
        friend.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(friend.getInputStream());
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return ProtoPacker.unpackGame(body);
    }
}
