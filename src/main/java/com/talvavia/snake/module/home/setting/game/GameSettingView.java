/*
 * Shows six toggle images for chat and game notification switches and keeps them in step with the
 * current user's GameSettingInfo. A click hands the matching ChatSwitch type to
 * ChatSwitch.setEnabled along with the shared settingCallback. When that callback reports
 * onChanged, refresh re-reads the stored flags and redraws every toggle, so the screen follows the
 * stored state rather than the tap itself. Callback messages appear as toasts.
 */
package com.talvavia.snake.module.home.setting.game;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.GameSettingInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.service.ChatSwitch;
import com.talvavia.snake.module.net.callback.SettingCallbackHolder;
import com.talvavia.snake.module.game.util.ToastUtil;

public class GameSettingView extends FrameLayout {

    public GameSettingView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GameSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    private ImageView friendNotifyButton;
    private ImageView fansNotifyButton;
    private ImageView fansMsgFoldButton;
    private ImageView clanNotifyButton;
    private ImageView boxNotifyButton;
    private ImageView nearbyInviteButton;
    private TextView fansNotifyDescText;

    /**
     * Inflates the layout into this view, binds the controls and gives all six toggles one
     * listener. The clickListener and settingCallback field initializers run after super() and
     * before this body, so both are already non-null here. refresh runs last because it touches
     * every bound view.
     */
    private void initViews() {
        inflate(getContext(), R.layout.setting_game_setting_view, this);
        friendNotifyButton = (ImageView) findViewById(R.id.friend_chat_notify_bt);
        fansNotifyButton = (ImageView) findViewById(R.id.fans_chat_notify_bt);
        fansMsgFoldButton = (ImageView) findViewById(R.id.fans_msg_fold_bt);
        clanNotifyButton = (ImageView) findViewById(R.id.clan_chat_notify_bt);
        boxNotifyButton = (ImageView) findViewById(R.id.box_notify_bt);
        nearbyInviteButton = (ImageView) findViewById(R.id.nearby_invite_bt);
        fansNotifyDescText = (TextView) findViewById(R.id.fans_chat_notify_desc);

        friendNotifyButton.setOnClickListener(clickListener);
        fansNotifyButton.setOnClickListener(clickListener);
        fansMsgFoldButton.setOnClickListener(clickListener);
        clanNotifyButton.setOnClickListener(clickListener);
        boxNotifyButton.setOnClickListener(clickListener);
        nearbyInviteButton.setOnClickListener(clickListener);
        // Paints the initial state, so UserManager.getUserInfo() and its gameSettingInfo must be
        // non-null when the view is built.
        refresh();
    }

    /**
     * GameSettingView 范围内所有按钮 click listener，直接调用 ChatSwitch 中的开关接口
     */
    ClickListener clickListener = new ClickListener() {

        @Override
        public void onViewClick(View view) {
            // Views are matched by identity against the bound fields, and a view outside this
            // chain does nothing. The toggle is not flipped here; it only changes after
            // settingCallback reports back.
            if (view == friendNotifyButton) {
                //来自好友 PUSH
                ChatSwitch.setEnabled(ChatSwitch.Type.FRIEND_NOTIFY, settingCallback);
            } else if (view == fansNotifyButton) {
                //来自粉丝 PUSH
                ChatSwitch.setEnabled(ChatSwitch.Type.FANS_NOTIFY, settingCallback);
            } else if (view == fansMsgFoldButton) {
                //折叠粉丝消息
                ChatSwitch.setEnabled(ChatSwitch.Type.FANS_MSG_FOLD, settingCallback);
            } else if (view == clanNotifyButton) {
                //战队消息通知
                ChatSwitch.setEnabled(ChatSwitch.Type.CLAN_NOTIFY, settingCallback);
            } else if (view == boxNotifyButton) {
                //忽略宝箱
                ChatSwitch.setEnabled(ChatSwitch.Type.IGNORE_CHEST, settingCallback);
            } else if (view == nearbyInviteButton) {
                //附近玩家的邀请
                ChatSwitch.setEnabled(ChatSwitch.Type.NEARBY_INVITE, settingCallback);
            }
        }
    };

    /**
     * 开关设置结果回调，收到 onChanged 说明有结果
     */
    SettingCallbackHolder.Callback settingCallback = new SettingCallbackHolder.Callback() {

        @Override
        public void onChanged() {
            // Redraws all toggles from user info instead of flipping just the tapped one.
            refresh();
        }

        @Override
        public void onMessage(String msg) {
            // Passes any message from the switch request to a toast without touching the toggles.
            ToastUtil.show(msg);
        }
    };

    public void refresh() {
        GameSettingInfo info = UserManager.getUserInfo().gameSettingInfo;
        friendNotifyButton.setSelected(info.isFriendInformationNotifyOpen());
        fansNotifyButton.setSelected(info.isFansInformationNotifyOpen());
        fansMsgFoldButton.setSelected(info.isFansInformationFold());
        clanNotifyButton.setSelected(info.isClanInformationNotifyOpen());
        boxNotifyButton.setSelected(info.isBoxIgnoreOpen());
        nearbyInviteButton.setSelected(info.isNearbyInviteOpen());
        // The fans push toggle is clickable only while friend push is on. Its description colour
        // follows the same flag: #999999 when on and #CECECE when off.
        fansNotifyButton.setEnabled(info.isFriendInformationNotifyOpen());
        fansNotifyDescText.setTextColor(Color.parseColor(info.isFriendInformationNotifyOpen() ? "#999999" : "#CECECE"));
    }

}
