package com.talvavia.snake.module.chat.ui.broadcast;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.model.manager.chat.store.BroadcastStore;
import com.talvavia.snake.module.chat.adapter.ChatMsgAdapter;
import com.talvavia.snake.module.chat.manager.ChatManager;

import java.util.List;

/**
 * 全服广播页：只读的广播列表，打开时向服务器拉最新一页
 */
public class ChatBroadcastView extends FrameLayout {

    private final ListView listView;
    private final ChatMsgAdapter adapter;

    public ChatBroadcastView(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView);
        adapter = new ChatMsgAdapter(context, BroadcastStore.getInstance().getMessages(), null, true);
        listView.setAdapter(adapter);
        ChatManager.getInstance().requestBroadcast(0, new ChatManager.MsgListCallback() {
            @Override
            public void onResult(List<ChatMsg> msgList) {
                refresh();
            }
        });
    }

    public void refresh() {
        adapter.refresh(BroadcastStore.getInstance().getMessages());
        listView.setSelection(adapter.getCount());
    }
}
