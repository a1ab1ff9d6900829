/*
 * Drives ChatView and the chat managers end to end inside Robolectric, against the server
 * ServerRule runs. Tests that need a live partner call bindWithPeer. It binds the app's own socket
 * client to the match server and waits for the BindMatchResult event. It then opens a raw socket
 * for a second user, who speaks the length-prefixed protobuf protocol through send and read. The
 * test registers itself on the default EventBus so that bind results and home broadcasts land in
 * its fields; tearDown unregisters it and closes both connections. Views are hosted in a plain
 * Activity built by Robolectric, and each test destroys its controller at the end.
 */
package com.talvavia.snake.module.chat.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.helper.socket.SocketManager;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.model.manager.chat.store.WorldChatStore;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.event.UpdateBroadcastEvent;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.entity.game.BindMatchResult;
import com.talvavia.snake.online.net.tcp.base.ProtoPacker;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;
import com.talvavia.snake.server.HomeExtraRoutes;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatViewTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Messages delivered by UpdateBroadcastEvent, in arrival order; the broadcast test reads them
     * by index.
     */
    private final List<ChatMsg> shown = new ArrayList<>();

    @Subscribe
    public void onBroadcast(UpdateBroadcastEvent event) {
        shown.add(event.msg);
    }

    /**
     * Builds one broadcast entry as a JSON object, always from uid 20009. The broadcast test
     * removes entries by rebuilding equal objects, which works because Gson's JsonObject equality
     * compares members.
     */
    private static JsonObject broadcast(String mid, String content, long time) {
        JsonObject b = new JsonObject();
        b.addProperty("mid", mid);
        b.addProperty("uid", "20009");
        b.addProperty("nickname", "喇叭");
        b.addProperty("content", content);
        b.addProperty("time", time);
        return b;
    }

    @Test
    public void aVisitorGetsTheFriendTabAndALoginPromptForTheOthers() throws Exception {
        // As a visitor, only the friend tab (index 2) opens. Asking for index 1 shows a login
        // dialog and leaves the current item at -1.
        HomeLogin.visitor();
        ConversationStore.getInstance().reset();
        ConversationStore.getInstance().updateUnread("20002", 1);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ChatView chat = new ChatView(activity);
        activity.setContentView(chat);

        chat.setJumpIn(true);
        chat.setCurrentItem(1);
        // The latest dialog is identified as the login one because it contains the QQ login
        // button.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_qq_bt) != null);
        assertEquals(-1, chat.getCurrentItem());

        chat.setCurrentItem(2);
        // onEnter on the friend tab fills the conversation list, which holds the one conversation
        // given an unread count above.
        chat.onEnter();
        assertEquals(2, chat.getCurrentItem());
        ListView conversations = (ListView) chat.findViewById(R.id.chat_friend_conversation_lv);
        assertEquals(1, conversations.getAdapter().getCount());
        // leaving the screen stops the chat views listening
        controller.destroy();
    }

    /**
     * Raw socket for the second player, kept in a field so tearDown can close it even when a test
     * fails midway.
     */
    private Socket peer;
    /**
     * Set by onBind when the client's bind result is posted; bindWithPeer waits for it to become
     * non-null.
     */
    private BindMatchResult bound;

    @Subscribe
    public void onBind(BindMatchResult result) {
        bound = result;
    }

    @After
    public void tearDown() throws IOException {
        EventBus.getDefault().unregister(this);
        SocketManager.getInstance().disconnect();
        if (peer != null) peer.close();
    }

    /** The player's client bound to the match server stand-in, and a second player on a raw socket: its uid. */
    private String bindWithPeer() throws Exception {
        HomeLogin.visitor();
        // Registration comes before connect so the BindMatchResult posted on binding is not
        // missed.
        EventBus.getDefault().register(this);
        SocketManager.getInstance().connect();
        ServerRule.await(() -> bound != null);
        JsonObject other = server.server.newUser("chat-peer");
        String sid = server.server.newSession(other);
        peer = new Socket("127.0.0.1", server.server.matchPort);
        // The five-second read timeout makes read() throw rather than hang if an expected packet
        // never comes.
        peer.setSoTimeout(5000);
        send(GamePackets.rq_bindMatch.newBuilder().setUid(other.get("uid").getAsString()).setSid(sid).build());
        // The peer can send chat only after the server answers its bind with code 200.
        assertEquals(200, ((GamePackets.rs_bindMatch) read()).getCode());
        return other.get("uid").getAsString();
    }

    /**
     * Writes the whole byte array that ProtoPacker.packTcp builds for the message in one call.
     */
    private void send(GeneratedMessage msg) throws IOException {
        peer.getOutputStream().write(ProtoPacker.packTcp(msg));
    }

    /**
     * Frames are a 4-byte little-endian length followed by that many body bytes. readFully blocks
     * until each part is complete, so a frame split across TCP reads is reassembled. Example: head
     * bytes 10 00 00 00 give a 16-byte body.
     */
    private GeneratedMessage read() throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return ProtoPacker.unpackGame(body);
    }

    /**
     * Returns the first ChatChannelView directly under the view with the given id, or null when
     * there is none. Deeper descendants are not searched.
     */
    private static ChatChannelView channelIn(View chat, int id) {
        ViewGroup parent = (ViewGroup) chat.findViewById(id);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ChatChannelView) return (ChatChannelView) parent.getChildAt(i);
        }
        return null;
    }

    /**
     * Sends text as a user would, by filling the send field and clicking send, so the view's own
     * send path runs.
     */
    private static void type(ChatChannelView channel, String text) {
        ((TextView) channel.findViewById(R.id.send_edit_tx)).setText(text);
        channel.findViewById(R.id.send_tx_bt).performClick();
    }

    @Test
    public void aPrivateMessageArrivesInTheConversationAndTheAnswerReachesTheSender() throws Exception {
        String friend = bindWithPeer();
        // The peer sends a private message (chat type 1) to this client with message id m1 and pid
        // 7, and the ack must echo both.
        send(GamePackets.rq_chatMessage.newBuilder().setChatType(1).setReceiver(UserManager.getUid())
                .setContent("你好").setMessageType(1).setMessageId("m1").setPid(7).build());
        GamePackets.rs_chatMessage ack = (GamePackets.rs_chatMessage) read();
        assertEquals(200, ack.getCode());
        assertEquals("m1", ack.getMessageId());
        assertEquals(7, ack.getPid());
        // pu_newMessage: the client fetches it, the conversation counts it unread
        ServerRule.await(() -> ConversationStore.getInstance().getUnreadCount(friend) == 1);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ChatView chat = new ChatView(controller.get());
        controller.get().setContentView(chat);
        chat.setJumpIn(true);
        chat.setCurrentItem(2);
        chat.onEnter();
        // the newest conversation opens: its message shows and it is read
        ChatChannelView channel = channelIn(chat, R.id.chat_friend_channel_lay);
        ListView messages = (ListView) channel.findViewById(R.id.chat_channel_lv);
        assertEquals("你好", ((ChatMsg) messages.getAdapter().getItem(0)).getContent());
        // Opening the conversation clears its unread count.
        assertEquals(0, ConversationStore.getInstance().getUnreadCount(friend));

        type(channel, "你也好");
        // The client's reply first reaches the peer as a pu_newMessage notice. The peer then
        // fetches it with rq_getSingleMessage (pid 8) and checks the first message of the answer.
        assertTrue(read() instanceof GamePackets.pu_newMessage);
        send(GamePackets.rq_getSingleMessage.newBuilder().setPid(8).setChatId(0).build());
        GamePackets.chatMessage answer = ((GamePackets.rs_getSingleMessage) read()).getMessageList(0);
        assertEquals("你也好", answer.getContent());
        assertEquals(UserManager.getUid(), answer.getSender());
        // confirmed by the server; both kept in the user's ChatMsg table
        ServerRule.await(() -> messages.getAdapter().getCount() == 2
                && ((ChatMsg) messages.getAdapter().getItem(1)).getStatus() == ChatMsg.STATUS_OK);
        // Resetting inside the wait forces a fresh read from the database each time, until the
        // saved reply appears with status OK.
        ServerRule.await(() -> {
            FriendChatStore.getInstance().reset();
            List<ChatMsg> kept = FriendChatStore.getInstance().getMessages(friend);
            return kept.size() == 2 && kept.get(1).getStatus() == ChatMsg.STATUS_OK;
        });
        controller.destroy();
    }

    @Test
    public void aWorldMessageIsConfirmedInTheWorldChannelAndPushedToTheOthers() throws Exception {
        String other = bindWithPeer();
        // a QQ player with the stars the world channel asks for
        UserManager.getUserInfo().login_type = 2;
        UserManager.getUserInfo().grade_info.star = 10;
        // Clearing the world store first makes the sent message row 0 and the peer's answer row 1.
        WorldChatStore.getInstance().clear();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ChatView chat = new ChatView(controller.get());
        controller.get().setContentView(chat);
        chat.setJumpIn(true);
        chat.setCurrentItem(1);

        ChatChannelView world = channelIn(chat, R.id.container_layout);
        type(world, "大家好");
        // The world message reaches the peer as a pu_chatMessage carrying this player's nickname.
        GamePackets.pu_chatMessage push = (GamePackets.pu_chatMessage) read();
        assertEquals("大家好", push.getMessage().getContent());
        assertEquals(UserManager.getUserInfo().nickname, push.getNickname());
        // the acknowledgement reaches the world channel's store, not the friends'
        ServerRule.await(() -> WorldChatStore.getInstance().getMessages().get(0).getStatus() == ChatMsg.STATUS_OK);

        // the other player's answer shows under their name, which opens their side bar
        send(GamePackets.rq_chatMessage.newBuilder().setChatType(2).setContent("你好呀").setMessageType(1)
                .setMessageId("channel1").setPid(3).build());
        // Waits for two rows: this player's message and the peer's chat-type-2 message, which has
        // no receiver.
        ListView messages = (ListView) world.findViewById(R.id.chat_channel_lv);
        ServerRule.await(() -> messages.getAdapter().getCount() == 2);
        // getView builds row 1 straight from the adapter, so its name view can be read and clicked
        // without any layout pass.
        View row = messages.getAdapter().getView(1, null, messages);
        TextView name = (TextView) row.findViewById(R.id.chat_msg_name_tx);
        // A visitor's name is "游客" followed by their uid, so the peer's name is that prefix plus
        // its uid.
        assertEquals("游客" + other, name.getText().toString());
        name.performClick();
        TextView sideName = (TextView) chat.findViewById(R.id.side_bar_name_tv);
        // The side bar fills in asynchronously, so the name is awaited before the visibility is
        // checked.
        ServerRule.await(() -> ("游客" + other).equals(sideName.getText().toString()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_side_bar).getVisibility());
        controller.destroy();
    }

    @Test
    public void homeBubbleReplaysBroadcastsOneIntervalApart() throws Exception {
        HomeLogin.visitor();
        // Adds two broadcasts, at times 100 and 200, to the server's shared list. The finally
        // block removes them so later tests do not see them.
        HomeExtraRoutes.broadcasts.add(broadcast("b1", "第一条", 100));
        HomeExtraRoutes.broadcasts.add(broadcast("b2", "第二条", 200));
        EventBus.getDefault().register(this);
        try {
            final boolean[] done = new boolean[1];
            // requestBroadcast(0, …) fetches from the server; the callback only flags completion.
            ChatManager.getInstance().requestBroadcast(0, msgList -> done[0] = true);
            ServerRule.await(() -> done[0]);
            // The view is marked attached before refreshPending, which then lists both broadcasts.
            ChatManager.getInstance().setViewAttached(true);
            ChatManager.getInstance().refreshPending();
            assertEquals(2, ChatManager.getInstance().getPendingMessages().size());
            ChatManager.getInstance().startBroadcast();
            // Idling the main looper runs only what is already due, so just the first broadcast is
            // shown.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shown.size());
            assertEquals("第一条", shown.get(0).getContent());
            // Advancing the looper clock by one broadcastIntervalSec releases the second
            // broadcast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ChatManager.broadcastIntervalSec));
            assertEquals("第二条", shown.get(1).getContent());

            // opening the chat page shows them all: the bubble does not replay them
            ChatManager.getInstance().clearUnread();
            ChatManager.getInstance().refreshPending();
            assertEquals(0, ChatManager.getInstance().getPendingMessages().size());
        } finally {
            EventBus.getDefault().unregister(this);
            // Reset in finally because ChatManager is a singleton shared with later tests.
            ChatManager.getInstance().setViewAttached(false);
            HomeExtraRoutes.broadcasts.remove(broadcast("b1", "第一条", 100));
            HomeExtraRoutes.broadcasts.remove(broadcast("b2", "第二条", 200));
        }
    }
}
