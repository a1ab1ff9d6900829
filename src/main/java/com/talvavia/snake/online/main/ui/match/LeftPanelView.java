/*
 * Left panel of the match screen that holds GroupView and a one-line team chat preview. refresh
 * repaints the group and resets the preview to a prompt. While attached, the panel is registered
 * on EventBus: pushed or sent team messages replace the preview with the latest message, and
 * cup-tip events refresh GroupView's cup icon. Tapping the chat row is handled by whatever
 * listener the caller passes to setOnGoToChatTeamCallback.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.chat.emoji.EmojiHelper;
import com.talvavia.snake.module.event.TeamMessagePushEvent;
import com.talvavia.snake.module.event.TeamSendMessageEvent;
import com.talvavia.snake.model.user.cache.UserInfoManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.bus.event.match.MatchFragmentClanCupTipEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 匹配界面-军团信息-面板
 */
public class LeftPanelView extends LinearLayout {

    private GroupView groupView;

    /**
     * Shows either the chat prompt or the latest team message line.
     */
    private TextView rankDescView;// 排行描述

    private ImageView emojiView;

    private LinearLayout chatTeamLayout;

    public LeftPanelView(Context context) {
        super(context);
        initView();
    }

    public LeftPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 根据xml布局文件初始化视图
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_match_left_panel_layout, this);

        groupView = (GroupView) findViewById(R.id.group_view);
        rankDescView = (TextView) findViewById(R.id.tv_team_rank_desc);
        emojiView = (ImageView) findViewById(R.id.chat_emoji_iv);
        chatTeamLayout = (LinearLayout) findViewById(R.id.chat_team_group_lay);
    }

    public void refresh() {
        refreshGroup();
        showChatHint();
    }

    public void refreshGroup() {
        groupView.refresh();
    }

    /**
     * Hides the emoji image too, so a previous emoji message does not stay beside the prompt.
     */
    public void showChatHint() {
        rankDescView.setText("点击开始聊天");
        emojiView.setVisibility(GONE);
    }

    public void setOnGoToChatTeamCallback(OnClickListener callback) {
        chatTeamLayout.setOnClickListener(callback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keeps the two calls paired, so events reach
        // the panel only while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamMessagePush(TeamMessagePushEvent event) {
        final ChatMsg chatMsg = event.chatMsg;
        showLastMessage(chatMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchFragmentClanCupTipEvent(MatchFragmentClanCupTipEvent event) {
        groupView.updateTeamCupIcon();
    }

    /**
     * Ignores a null message. It hides the emoji first, so a text or voice message never shows a
     * leftover emoji. It then fetches the sender's info asynchronously and writes the line by
     * media type: 1 is text, 2 is voice, and 4 is an emoji read from emoji_id in the JSON content.
     * Other types, and a failed lookup, leave the preview unchanged.
     */
    private void showLastMessage(final ChatMsg chatMsg) {
        if (chatMsg == null) {
            return;
        }
        emojiView.setVisibility(GONE);
        UserInfoManager.getInstance().getUserInfo(chatMsg.getSend_uid(), new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                switch (chatMsg.getMediaType()) {
                    case 1: // 文字
                        rankDescView.setText("[" + info.nickname + "]: " + chatMsg.getContent());
                        break;
                    case 2: // 语音
                        rankDescView.setText(info.nickname + "发送了一段语音");
                        break;
                    case 4: // 表情
                        rankDescView.setText("[" + info.nickname + "]: ");
                        // The content of an emoji message is parsed as a JSON object, and its
                        // emoji_id is mapped to a drawable through EmojiHelper.
                        JsonElement element = new JsonParser().parse(chatMsg.getContent());
                        int emojiId = element.getAsJsonObject().get("emoji_id").getAsInt();
                        int resId = EmojiHelper.getEmojiResId(emojiId);
                        emojiView.setImageResource(resId);
                        emojiView.setVisibility(VISIBLE);
                        break;
                }
            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    /**
     * Messages the user sends are previewed the same way as pushed ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTeamSendMessage(TeamSendMessageEvent event) {
        final ChatMsg chatMsg = event.chatMsg;
        showLastMessage(chatMsg);
    }

}
