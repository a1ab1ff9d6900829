/*
 * Checks SignInManager's daily sign-in for a visitor against the rule's server. signIn turns the
 * callback API into a two-slot result and waits until either slot is filled. The first test loads
 * the state object, signs in, and expects that same object to report signed and checkIsSignIn to
 * accept today's day-of-year. It then expects a second sign-in on the same day to fail. The second
 * test clears the manager first, to show that a sign-in without loaded state still records the
 * day.
 */
package com.talvavia.snake.module.home.signin;

import com.talvavia.snake.entity.SignInStateInfo;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.module.net.entity.SignInfo;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Object[] signIn() throws Exception {
        // Slot 0 gets the SignInfo on success and slot 1 the failure message; the wait ends when
        // either is set.
        final Object[] result = new Object[2];
        SignInManager.getInstance().signIn(new SignInManager.SignInCallback() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                result[0] = signInfo;
            }

            @Override
            public void onFailure(String message) {
                result[1] = message;
            }
        });
        ServerRule.await(() -> result[0] != null || result[1] != null);
        return result;
    }

    @Test
    public void aDayIsSignedOnceAndTheStateIsKeptForTheDay() throws Exception {
        HomeLogin.visitor();
        final SignInStateInfo[] state = new SignInStateInfo[1];
        SignInManager.getInstance().getSignInState(new SignInManager.GetSignInStateCallback() {
            @Override
            public void onSuccess(SignInStateInfo info) {
                state[0] = info;
            }

            @Override
            public void onFailure(String message) {
            }
        });
        ServerRule.await(() -> state[0] != null);
        assertFalse(state[0].isSigned());

        SignInfo first = (SignInfo) signIn()[0];
        assertEquals(1, first.days);
        // The test expects the very instance it got from getSignInState to report signed now,
        // without loading it again.
        assertTrue(state[0].isSigned());
        // checkIsSignIn takes a day-of-year number; here it is today's, from Calendar.
        assertTrue(SignInManager.getInstance().checkIsSignIn(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)));

        // A repeat call on the same day lands in onFailure with the already-signed message.
        assertEquals("今天已经签到过了", signIn()[1]);
    }

    @Test
    public void aSignInBeforeTheStateIsLoadedStillCounts() throws Exception {
        HomeLogin.visitor();
        // Drops the manager's cached state, so signIn runs without a prior getSignInState.
        SignInManager.clear();
        SignInfo info = (SignInfo) signIn()[0];
        assertEquals(1, info.days);
        assertTrue(SignInManager.getInstance().checkIsSignIn(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)));
    }
}
