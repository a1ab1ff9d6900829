/*
 * Checks that a visitor login through VisitorLoginRequester stores the returned user in
 * UserManager and opens a session the rule's server recognises. UserManager must hand out user
 * info with grade_info even before any login. After the callback it must return that same
 * instance, a non-empty uid and token, and the visitor and logged-in flags. Its sid must also map
 * back to that uid on the server.
 */
package com.talvavia.snake.module.user;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void visitorLoginKeepsTheUserAndTheSession() throws Exception {
        // Checked before any login: the default user info is expected to carry grade_info.
        assertNotNull(UserManager.getUserInfo().grade_info);
        final UserInfo[] got = new UserInfo[1];
        VisitorLoginRequester.request(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                got[0] = userInfo;
            }

            @Override
            public void onFail(String msg) {
            }
        });
        ServerRule.await(() -> got[0] != null);
        // assertSame rather than assertEquals: the manager keeps the very object passed to
        // onSuccess.
        assertSame(got[0], UserManager.getUserInfo());
        assertFalse(UserManager.getUid().isEmpty());
        assertTrue(UserManager.isVisitor());
        assertTrue(UserManager.isLoggedIn());
        assertFalse(UserManager.getToken().isEmpty());
        // the session is the server's: it knows the caller by the stored sid
        assertEquals(UserManager.getUid(), server.server.sessions.get(UserManager.getSid()));
    }
}
