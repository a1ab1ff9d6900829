/*
 * Shows a panel that combines the group view with a one-line team chat preview. While attached it
 * is registered with EventBus: team messages that are pushed or sent replace the preview, and clan
 * cup tip events are passed on to the group view's bonus tip. refresh() redraws the group and
 * resets the preview to the tap-to-chat hint.
 */
package com.talvavia.snake.online.main.ui.makeTeam.leftPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talvavia.snake.R;
import com.talvavia.snake.lib.db.model.ChatMsg;
import com.talvavia.snake.model.entity.UserInfo;
import com.talvavia.snake.model.event.TeamMessagePushEvent;
import com.talvavia.snake.model.event.TeamSendMessageEvent;
import com.talvavia.snake.model.manager.UserInfoManager;
import com.talvavia.snake.module.chat.emoji.EmojiHelper;
import com.talvavia.snake.module.net.callback.UserCallbacks;
import com.talvavia.snake.online.core.event.match.MatchFragmentClanCupTipEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeftPanelView extends LinearLayout {


    private GroupView groupView;
    private TextView rankDescTv;
    private ImageView emojiIcon;
    private LinearLayout chatTeamLayout;

    public LeftPanelView(Context context) {
        super(context);
        initViews();
    }

    public LeftPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_match_left_panel_layout, this);

        groupView = (GroupView) findViewById(R.id.group_view);
        rankDescTv = (TextView) findViewById(R.id.tv_team_rank_desc);
        emojiIcon = (ImageView) findViewById(R.id.chat_emoji_iv);
        chatTeamLayout = (LinearLayout) findViewById(R.id.chat_team_group_lay);
    }

    public void refresh() {
        refreshGroup();
        showChatHint();  //刷新对话
    }

    public void refreshGroup() {
        groupView.refresh();
    }

    /**
     * Resets the preview to the hint and hides the emoji, dropping any message that was shown.
     */
    public void showChatHint() {
        rankDescTv.setText("点击开始聊天");
        emojiIcon.setVisibility(GONE);
    }

    /**
     * The whole chat row acts as the click target for opening team chat.
     */
    public void setOnGoToChatTeamCallback(View.OnClickListener listener) {
        chatTeamLayout.setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach. The handlers below run on the main
        // thread because they touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    //收到队伍消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamMessagePush(TeamMessagePushEvent event) {
        showLastMessage(event.chatMsg);
    }
    //刷新战队提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchFragmentClanCupTipEvent(MatchFragmentClanCupTipEvent event) {
        groupView.updateClanAdTip();
    }

    /**
     * The emoji is hidden first so a previous emoji does not remain beside a new text message. The
     * sender's nickname is fetched asynchronously and the preview is written only on success.
     * Media types 1, 2 and 4 are shown; other types and failed lookups leave the previous text.
     */
    private void showLastMessage(ChatMsg msg) {
        if (msg != null) {
            emojiIcon.setVisibility(GONE);

            UserInfoManager.getInstance().getUserInfo(msg.getSend_uid(), new UserCallbacks.UserInfoListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    switch (msg.getMediaType()) {
                        case 1:
                            rankDescTv.setText("[" + userInfo.nickname + "]: " + msg.getContent());
                            break;
                        case 2:
                            rankDescTv.setText(userInfo.nickname + "发送了一段语音");
                            break;
                        case 4:
                            rankDescTv.setText("[" + userInfo.nickname + "]: ");
                            // Emoji messages carry a JSON object whose emoji_id is mapped to a
                            // drawable resource.
                            int res = EmojiHelper.getEmojiRes(new JsonParser().parse(msg.getContent()).getAsJsonObject().get("emoji_id").getAsInt());
                            emojiIcon.setImageResource(res);
                            emojiIcon.setVisibility(VISIBLE);
                            break;
                    }
                }

                @Override
                public void onFail(String errMsg) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTeamSendMessage(TeamSendMessageEvent event) {
        showLastMessage(event.chatMsg);
    }
}
