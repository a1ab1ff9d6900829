package com.talvavia.snake.module.chat.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.event.UpdateBroadcastEvent;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.server.HomeBRoutes;
import com.talvavia.snake.testutil.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    private final List<ChatMsg> shown = new ArrayList<>();

    @Subscribe
    public void onBroadcast(UpdateBroadcastEvent event) {
        shown.add(event.msg);
    }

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
        HomeLogin.visitor();
        ConversationStore.getInstance().reset();
        ConversationStore.getInstance().updateUnread("20002", 1);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ChatView chat = new ChatView(activity);
        activity.setContentView(chat);

        chat.setJumpIn(true);
        chat.setCurrentItem(1);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_qq_bt) != null);
        assertEquals(-1, chat.getCurrentItem());

        chat.setCurrentItem(2);
        chat.onEnter();
        assertEquals(2, chat.getCurrentItem());
        ListView conversations = (ListView) chat.findViewById(R.id.chat_friend_conversation_lv);
        assertEquals(1, conversations.getAdapter().getCount());
        // leaving the screen stops the chat views listening
        controller.destroy();
    }

    @Test
    public void homeBubbleReplaysBroadcastsOneIntervalApart() throws Exception {
        HomeLogin.visitor();
        HomeBRoutes.broadcasts.add(broadcast("b1", "第一条", 100));
        HomeBRoutes.broadcasts.add(broadcast("b2", "第二条", 200));
        EventBus.getDefault().register(this);
        try {
            final boolean[] done = new boolean[1];
            ChatManager.getInstance().requestBroadcast(0, msgList -> done[0] = true);
            ServerRule.await(() -> done[0]);
            ChatManager.getInstance().setViewAttached(true);
            ChatManager.getInstance().refreshPending();
            assertEquals(2, ChatManager.getInstance().getPendingMessages().size());
            ChatManager.getInstance().startBroadcast();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shown.size());
            assertEquals("第一条", shown.get(0).getContent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ChatManager.broadcastIntervalSec));
            assertEquals("第二条", shown.get(1).getContent());

            // opening the chat page shows them all: the bubble does not replay them
            ChatManager.getInstance().clearUnread();
            ChatManager.getInstance().refreshPending();
            assertEquals(0, ChatManager.getInstance().getPendingMessages().size());
        } finally {
            EventBus.getDefault().unregister(this);
            ChatManager.getInstance().setViewAttached(false);
            HomeBRoutes.broadcasts.remove(broadcast("b1", "第一条", 100));
            HomeBRoutes.broadcasts.remove(broadcast("b2", "第二条", 200));
        }
    }
}
