/*
 * Tests FriendManager's follow list against the server from ServerRule. Before each test, a
 * visitor logs in and the home-page singletons are cleared. Other players are created directly on
 * the server by device id. follow either goes through the manager, whose list is then checked, or
 * straight through FriendApi, after which load has to bring the server's list in. The follow
 * helper returns a two-slot array and waits until either slot is filled.
 */
package com.talvavia.snake.module.home.friend;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.module.net.api.FriendApi;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.handler.friend.DeleteFriendHandler;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void login() throws Exception {
        HomeLogin.visitor();
    }

    private String newPlayer(String device) {
        // newUser returns the server's JSON record, and only its uid is used.
        return server.server.newUser(device).get("uid").getAsString();
    }

    /** FollowCallback that records the outcome: [0] user, [1] failure message */
    private static Object[] follow(String uid, boolean throughManager) throws Exception {
        final Object[] result = new Object[2];
        FollowCallback callback = new FollowCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                result[0] = userInfo;
            }

            @Override
            public void onFail(String msg) {
                result[1] = msg;
            }
        };
        if (throughManager) {
            FriendManager.getInstance().follow(uid, callback);
        } else {
            FriendApi.follow(uid, callback);
        }
        // Waiting for either slot means a failure ends the wait just as a success would.
        ServerRule.await(() -> result[0] != null || result[1] != null);
        return result;
    }

    @Test
    public void followAddsTheFriendAndTheNextStartReadsItFromTheCache() throws Exception {
        String other = newPlayer("device-2");
        Object[] result = follow(other, true);
        assertEquals(1, ((UserInfo) result[0]).friend_state);
        assertTrue(FriendManager.getInstance().isFollowing(other));
        assertEquals(1, FriendManager.getInstance().getFocusList().size());

        FriendManager.clear();
        // isFollowing is checked right after clear with no load or wait, so the answer comes from
        // what was stored locally.
        assertTrue(FriendManager.getInstance().isFollowing(other));
    }

    @Test
    public void aNewerServerListReplacesTheCacheAndKeepsOnlyNewcomersUnread() throws Exception {
        String a = newPlayer("device-a");
        String b = newPlayer("device-b");
        // followed elsewhere: only the server's list knows them
        follow(a, false);
        follow(b, false);
        FriendManager.getInstance().load();
        ServerRule.await(() -> FriendManager.getInstance().getFocusList().size() == 2);
        // Both entries came from the server's list, so both count as new.
        assertEquals(2, FriendManager.getInstance().getNewFriendCount());

        FriendManager.getInstance().clearUnreadFriends();
        final boolean[] done = new boolean[1];
        FriendManager.getInstance().unfollow(a, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        ServerRule.await(() -> done[0]);
        assertFalse(FriendManager.getInstance().isFollowing(a));

        String c = newPlayer("device-c");
        follow(c, false);
        FriendManager.getInstance().load();
        ServerRule.await(() -> FriendManager.getInstance().isFollowing(c));
        assertEquals(2, FriendManager.getInstance().getFocusList().size());
        // After unread is cleared and a is unfollowed, the list is b. Following c elsewhere and
        // loading gives b and c, a size of 2, and only c counts as new because b was already read.
        assertEquals(1, FriendManager.getInstance().getNewFriendCount());
    }

    @Test
    public void followingTwiceOrOneselfIsRefused() throws Exception {
        String other = newPlayer("device-2");
        follow(other, true);
        assertNotNull(follow(other, true)[1]);
        assertNotNull(follow(com.talvavia.snake.module.user.UserManager.getUid(), true)[1]);
        // Both refusals fill the failure slot, and the list still holds only the first follow.
        assertEquals(1, FriendManager.getInstance().getFocusList().size());
    }
}
