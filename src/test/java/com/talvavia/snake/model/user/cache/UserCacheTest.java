/*
 * Tests UserInfoManager's user lookups through UserInfoCallback against the fake server. The tests
 * show four things. A fetched user is kept in memory, so a later change on the server is not seen.
 * An unknown uid gives a temporary user. A saved lookup reads a row stored with SKStore. Two
 * fetches of an unknown uid both get onFail. Each test sets the current user first, which selects
 * the database SKStore writes to.
 */
package com.talvavia.snake.model.user.cache;

import com.google.gson.JsonObject;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The user cache in front of the friend list, the local database and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Calls fetchUserInfoSaved or fetchUserInfo depending on saved. onFail fails the test, so
     * fetch returns only after await sees a user arrive.
     */
    private static UserInfo fetch(String uid, boolean saved) throws Exception {
        final UserInfo[] got = new UserInfo[1];
        UserInfoCallback callback = new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                got[0] = userInfo;
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        };
        if (saved) {
            UserInfoManager.getInstance().fetchUserInfoSaved(uid, callback);
        } else {
            UserInfoManager.getInstance().fetchUserInfo(uid, callback);
        }
        ServerRule.await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void otherUsersComeFromTheServerOnceAndThenFromMemory() throws Exception {
        UserInfo self = new UserInfo();
        self.uid = "801";
        UserManager.setUserInfo(self);
        JsonObject other = server.server.newUser("device-802");
        // The server assigns the uid, so it is read from the created record.
        String uid = other.get("uid").getAsString();

        assertEquals(other.get("nickname").getAsString(), fetch(uid, false).nickname);
        other.addProperty("nickname", "changed");
        // The second fetch returns the nickname cached in memory, not the one just changed on the
        // server.
        assertNotEquals("changed", fetch(uid, false).nickname);

        // getUserInfo answers at once; for a uid it doesn't know, it returns a temporary user with
        // a nickname starting with snake instead of null.
        UserInfo unknown = UserInfoManager.getInstance().getUserInfo("no-such-uid");
        assertTrue(unknown.isTempUser);
        assertTrue(unknown.nickname.startsWith("snake"));
        // Asking for the current user's own uid gives back that user.
        assertEquals("801", UserInfoManager.getInstance().getUserInfo("801").uid);
    }

    @Test
    public void savedUsersAreReadFromTheLocalDatabase() throws Exception {
        UserInfo self = new UserInfo();
        self.uid = "803";
        UserManager.setUserInfo(self);
        UserInfo stored = new UserInfo();
        // The server doesn't know this uid, so getting its nickname back shows that
        // fetchUserInfoSaved read the local row.
        stored.uid = "stored-804";      // unknown to the server
        stored.nickname = "本地";
        SKStore.saveSync(stored);
        assertEquals("本地", fetch("stored-804", true).nickname);
    }

    @Test
    public void aFailedFetchAlsoAnswersTheCallerQueuedBehindIt() throws Exception {
        UserInfo self = new UserInfo();
        self.uid = "805";
        UserManager.setUserInfo(self);
        final int[] failed = new int[1];
        UserInfoCallback callback = new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                fail("unknown to the server");
            }

            @Override
            public void onFail(String msg) {
                failed[0]++;
            }
        };
        UserInfoManager.getInstance().fetchUserInfo("no-such-806", callback);
        // A second request for the same uid, made while the first is pending; both must get
        // onFail, so the test waits for a count of 2.
        UserInfoManager.getInstance().fetchUserInfo("no-such-806", callback);
        ServerRule.await(() -> failed[0] == 2);
    }
}
