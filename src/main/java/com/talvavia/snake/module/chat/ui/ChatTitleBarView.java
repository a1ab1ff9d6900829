package com.talvavia.snake.module.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.module.chat.listener.TitleClickListener;

/**
 * 聊天室标题栏：广播、世界、好友、战队四个页签，好友与战队页签的未读红点，设置与广播说明按钮
 */
public class ChatTitleBarView extends LinearLayout {

    private TextView[] tabs;
    private View friendDot;
    private View clanDot;
    private View settingButton;
    private View guideButton;
    private TitleClickListener listener;

    public ChatTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.chat_title_bar, this);
        tabs = new TextView[]{(TextView) findViewById(R.id.chat_title_broadcast_tx), (TextView) findViewById(R.id.chat_title_world_tx),
                (TextView) findViewById(R.id.chat_title_friend_tx), (TextView) findViewById(R.id.chat_title_clan_tx)};
        friendDot = findViewById(R.id.chat_title_friend_dot);
        clanDot = findViewById(R.id.chat_title_clan_dot);
        settingButton = findViewById(R.id.chat_title_setting_bt);
        guideButton = findViewById(R.id.chat_title_guide_bt);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabClick(tab);
                    }
                }
            });
        }
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingClick();
                }
            }
        });
        guideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBroadcastGuideClick();
                }
            }
        });
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * 当前页签不显示红点
     */
    public void setMsgReddot(int currentTab) {
        friendDot.setVisibility(currentTab != 2 && ConversationStore.getInstance().getUnreadCount(true) > 0 ? VISIBLE : GONE);
        clanDot.setVisibility(currentTab != 3 && ClanChatStore.getInstance().getUnreadCount() > 0 ? VISIBLE : GONE);
    }

    public void setClanChatTitleVisible(boolean visible) {
        tabs[3].setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            clanDot.setVisibility(GONE);
        }
    }

    public void showClanChatTitle() {
        setClanChatTitleVisible(true);
    }

    private void select(int tab) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        settingButton.setVisibility(GONE);
        guideButton.setVisibility(tab == 0 ? VISIBLE : GONE);
    }

    public void selectBroadcastTitle() {
        select(0);
    }

    public void selectWorldTitle() {
        select(1);
    }

    public void selectFriendTitle() {
        select(2);
    }

    public void selectClanTitle() {
        select(3);
    }

    public int getSelectedTab() {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public void showWorldTitleExtra() {
        guideButton.setVisibility(VISIBLE);
    }

    /**
     * 好友与战队页签显示设置按钮
     */
    public void showFriendTitleExtra() {
        settingButton.setVisibility(VISIBLE);
    }

    /**
     * 快捷聊天进入：停在广播页并显示广播说明
     */
    public void setBroadcastTitleView(View broadcastView) {
        select(0);
    }
}
