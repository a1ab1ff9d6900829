/*
 * Checks unread counting and persistence in the chat store singletons, with a fresh user for each
 * test. setUp waits for queued database writes, installs a user whose uid is unique to the test,
 * then resets the conversation, friend chat and state stores and clears the clan unread count. The
 * first test drives counts through the conversation and clan stores and reads them back through
 * ChatRedDotManager and RedDotManager. The second saves private messages and unread counts, drops
 * the in-memory state and reads everything back from the user's database.
 */
package com.talvavia.snake.module.chat.manager;

import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.manager.chat.store.ChatStateStore;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatUnreadTest {

    @Before
    public void setUp() throws Exception {
        // SKStore writes to the database of the user current when a queued write runs: let an
        // earlier test's writes finish before the user changes
        ReflectionHelpers.<ExecutorService>getStaticField(SKStore.class, "dbExecutorService").submit(() -> { }).get();
        UserInfo me = new UserInfo();
        // a uid of its own gives this test its own database (the open one is kept per uid)
        me.uid = "9" + System.nanoTime();
        UserManager.setUserInfo(me);
        // The stores are reset after the user switch, and each test's expected counts assume they
        // start empty.
        ConversationStore.getInstance().reset();
        FriendChatStore.getInstance().reset();
        ChatStateStore.getInstance().reset();
        ClanChatStore.getInstance().clearUnread();
    }

    /**
     * Builds an incoming private message from the given uid to the current user. The time both
     * orders the messages and feeds genMid, and the content embeds the time so the last message
     * can be told apart by its text.
     */
    private static ChatMsg privateMsg(String from, long time, int friendStatus) {
        ChatMsg msg = new ChatMsg();
        msg.setMid(FriendChatStore.getInstance().genMid(from, UserManager.getUid(), time));
        msg.setSend_uid(from);
        msg.setRecv_uid(UserManager.getUid());
        msg.setContent("hi " + time);
        msg.setTime(time);
        msg.setChatType(1);
        msg.setFriendStatus(friendStatus);
        return msg;
    }

    @Test
    public void unreadCountsSplitFriendsStrangersAndClanAndPickThePage() {
        // Worked example: 2 unread from 20002 plus 3 in FANS. The chat count sees only the 2,
        // while the red dot counts the 3 because folding is off.
        ConversationStore.getInstance().updateUnread("20002", 2);
        ConversationStore.getInstance().updateUnread(ConversationStore.FANS, 3);
        // strangers (the "fans" conversation) are not in the chat count; unfolded they are a red dot
        assertEquals(2, ChatRedDotManager.getInstance().getUnreadCount());
        assertEquals(3, RedDotManager.getInstance().getRedDotCount());
        assertEquals(0, RedDotManager.getInstance().getOptionalRedDotCount());
        // Page index 2 is returned while the unread sits in a friend conversation. It becomes 3
        // once only the clan unread below remains.
        assertEquals(2, ChatRedDotManager.getInstance().getUnreadPageIndex());

        // Turning on follower message folding moves the 3 FANS unreads from the red dot count to
        // the optional count.
        UserManager.getUserInfo().gameSettingInfo.follower_msg_fold = 1;
        assertEquals(0, RedDotManager.getInstance().getRedDotCount());
        assertEquals(3, RedDotManager.getInstance().getOptionalRedDotCount());

        ClanChatStore.getInstance().addUnread(4);
        ConversationStore.getInstance().clearUnread("20002");
        ConversationStore.getInstance().clearUnread(ConversationStore.FANS);
        // With both conversations cleared, only the 4 clan unreads remain, so the chat count is 4.
        assertEquals(4, ChatRedDotManager.getInstance().getUnreadCount());
        assertEquals(3, ChatRedDotManager.getInstance().getUnreadPageIndex());
    }

    @Test
    public void conversationsAndMessagesAreKeptInTheUsersDatabase() throws Exception {
        // Three messages are saved: two from 20002 at times 100 and 300 with focus status, and one
        // from 20003 with fans status. The 20003 message is expected in the fans list.
        FriendChatStore.getInstance().save(privateMsg("20002", 100, ChatMsg.FRIEND_STATUS_FOCUS));
        FriendChatStore.getInstance().save(privateMsg("20003", 200, ChatMsg.FRIEND_STATUS_FANS));
        FriendChatStore.getInstance().save(privateMsg("20002", 300, ChatMsg.FRIEND_STATUS_FOCUS));
        ConversationStore.getInstance().updateUnread("20002", 2);
        ConversationStore.getInstance().updateUnread("20004", 1);

        // read back from SQLite, as after a restart
        ServerRule.await(() -> {
            FriendChatStore.getInstance().reset();
            ConversationStore.getInstance().reset();
            return FriendChatStore.getInstance().getMessages("20002").size() == 2
                    && FriendChatStore.getInstance().getFansMessages().size() == 1
                    && ConversationStore.getInstance().getUnreadCount("20002") == 2
                    && ConversationStore.getInstance().getUnreadCount("20004") == 1;
        });
        assertEquals("hi 300", FriendChatStore.getInstance().getLastMessage("20002").getContent());
        assertEquals(1, FriendChatStore.getInstance().getFansMessages().size());
        // the conversation with the newest message comes first
        assertEquals("20004", ConversationStore.getInstance().getConversations().get(0).uid);
        // The total of 3 is 20002's 2 unread plus 20004's 1.
        assertEquals(3, ConversationStore.getInstance().getUnreadCount(false));
    }
}
