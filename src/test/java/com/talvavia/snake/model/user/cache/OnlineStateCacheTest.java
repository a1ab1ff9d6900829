/*
 * Tests how UserOnlineCache matches a server reply of online states to a uid list it submitted
 * earlier. The reply names that list only by SignUtil.sign over the uids joined in order. A
 * matched reply fills the per-uid state cache and passes the states on to clan members registered
 * with OnlineModelDispatcher. A reply with one state for two uids, or one for a list that was
 * already answered, gives null.
 */
package com.talvavia.snake.model.user.cache;

import com.talvavia.snake.entity.ClanMember;
import com.talvavia.snake.entity.UserOnlineModel;
import com.talvavia.snake.lib.util.crypto.SignUtil;
import com.talvavia.snake.model.manager.social.clan.OnlineModelDispatcher;
import com.talvavia.snake.online.core.model.OnlineState;
import com.talvavia.snake.online.data.entity.OnlineStateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Online states come back for a submitted uid list, named only by the list's checksum.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineStateCacheTest {

    /**
     * Adds the state both as a plain int in states and as an OnlineState in statesInfo, so the two
     * lists stay the same length.
     */
    private static void addState(OnlineStateEvent reply, int state) {
        OnlineState info = new OnlineState();
        info.state = state;
        reply.states.add(state);
        reply.statesInfo.add(info);
    }

    @Test
    public void aReplyIsMatchedToItsListOnceAndHandedToTheHolders() {
        UserOnlineCache.submitUidList(Arrays.asList("901", "902"));   // no match server here: not sent
        ClanMember member = new ClanMember();
        member.uid = "902";
        OnlineModelDispatcher.getInstance().setClanMembers(Collections.singletonList(member));

        OnlineStateEvent reply = new OnlineStateEvent();
        // The checksum signs the uids joined with no separator, "901" followed by "902".
        reply.checksum = SignUtil.sign("901902");
        addState(reply, 1);
        assertNull(UserOnlineCache.parseOnlineModel(reply));   // one state for two users: refused
        addState(reply, 2);
        // Now there are two states for two uids, so the reply matches.
        UserOnlineModel model = UserOnlineCache.parseOnlineModel(reply);

        assertEquals(Arrays.asList("901", "902"), model.uidList);
        assertEquals(1, UserOnlineCache.getOnlineState("901").state);
        // A uid that was never submitted comes back marked unknown instead of null.
        assertTrue(UserOnlineCache.getOnlineState("903").isUnknown);
        assertTrue(member.isOnline());   // 2: online, put on the clan member
        assertNull(UserOnlineCache.parseOnlineModel(reply));   // each list is answered once
    }
}
