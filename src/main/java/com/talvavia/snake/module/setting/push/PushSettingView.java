/*
 * Shows the push and chat notification toggles and a busy-state toggle, copying the logged-in
 * user's GameSettingInfo and BusyStateManager.busy into each button's selected state. Clicks on
 * the five chat toggles go through ChatSettings.changeSetting with one shared callback. That
 * callback re-reads the whole state on success and toasts the error on failure. The busy toggle
 * goes through BusyStateManager instead and redraws only its own button. Buttons never flip
 * locally; they change only when refreshState or the busy callback reads the stored values again.
 */
package com.talvavia.snake.module.setting.push;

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
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.helper.chat.ChatSettings;
import com.talvavia.snake.entity.GameSettingInfo;
import com.talvavia.snake.model.user.cache.BusyStateManager;
import com.talvavia.snake.module.network.api.PushSettingCallbacks;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.api.TCPError;

public class PushSettingView extends FrameLayout{

    /**
     * View references filled once by initView; the click listener tells toggles apart by comparing
     * the clicked view against these fields by identity.
     */
    ImageView friendNotifyBtn;
    ImageView fansNotifyBtn;
    ImageView fansMsgFoldBtn;
    ImageView clanNotifyBtn;
    /**
     * For nearby invite and busy state the whole row is clickable, so the click is matched against
     * the layout while the selected state is drawn on the inner button.
     */
    View nearbyInviteLayout;
    private ImageView nearbyInviteBtn;
    View stateBusyLayout;
    ImageView stateBusyBtn;
    private TextView fansNotifyDesc;

    public PushSettingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PushSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){

        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout and must come after this call.
        inflate(getContext(), R.layout.setting_push_setting_view, this);

        friendNotifyBtn = (ImageView) findViewById(R.id.friend_chat_notify_bt);
        fansNotifyBtn = (ImageView) findViewById(R.id.fans_chat_notify_bt);
        fansMsgFoldBtn = (ImageView) findViewById(R.id.fans_msg_fold_bt);
        clanNotifyBtn = (ImageView) findViewById(R.id.clan_chat_notify_bt);
        nearbyInviteLayout = findViewById(R.id.nearby_invite_layout);
        nearbyInviteBtn = (ImageView) findViewById(R.id.nearby_invite_bt);
        stateBusyLayout = findViewById(R.id.state_busy_layout);
        stateBusyBtn = (ImageView) findViewById(R.id.state_busy_bt);
        fansNotifyDesc = (TextView) findViewById(R.id.fans_chat_notify_desc);

        // clickListener and settingCallback are field initializers, which run after super() and
        // before the constructor body, so they are already set when initView attaches them here.
        friendNotifyBtn.setOnClickListener(clickListener);
        fansNotifyBtn.setOnClickListener(clickListener);
        fansMsgFoldBtn.setOnClickListener(clickListener);
        clanNotifyBtn.setOnClickListener(clickListener);
        nearbyInviteLayout.setOnClickListener(clickListener);
        stateBusyLayout.setOnClickListener(clickListener);

        refreshState();
    }

    public void refreshState(){

        // Dereferences the login user and its settings without null checks, so it needs a
        // logged-in user whose gameSettingInfo is set.
        GameSettingInfo settingInfo = LoginManager.getLoginUser().gameSettingInfo;

        friendNotifyBtn.setSelected(settingInfo.isFriendInformationNotifyOpen());
        fansNotifyBtn.setSelected(settingInfo.isFansInformationNotifyOpen());
        fansMsgFoldBtn.setSelected(settingInfo.isFansInformationFold());
        clanNotifyBtn.setSelected(settingInfo.isClanInformationNotifyOpen());
        nearbyInviteBtn.setSelected(settingInfo.isNearbyInviteOpen());
        stateBusyBtn.setSelected(BusyStateManager.busy);
        // The fans toggle is enabled only while friend notification is on; its description uses
        // the first color in that case and the second otherwise.
        fansNotifyBtn.setEnabled(settingInfo.isFriendInformationNotifyOpen());
        fansNotifyDesc.setTextColor(Color.parseColor(settingInfo.isFriendInformationNotifyOpen()?"#999999":"#CECECE"));
    }

    /**
     * Each branch picks the NotifyType for the clicked toggle; the request carries no target
     * value, and the new state is read back in refreshState once settingCallback succeeds.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onClicked(View v) {
            if(v == friendNotifyBtn){
                ChatSettings.NotifyType type = ChatSettings.NotifyType.FRIEND_NOTIFY;
                ChatSettings.changeSetting(type, settingCallback);
            }else if(v == fansNotifyBtn){
                ChatSettings.NotifyType type = ChatSettings.NotifyType.FANS_NOTIFY;
                ChatSettings.changeSetting(type, settingCallback);
            }else if(v == fansMsgFoldBtn){
                ChatSettings.NotifyType type = ChatSettings.NotifyType.FANS_MSG_FOLD;
                ChatSettings.changeSetting(type, settingCallback);
            }else if(v == clanNotifyBtn){
                ChatSettings.NotifyType type = ChatSettings.NotifyType.CLAN_NOTIFY;
                ChatSettings.changeSetting(type, settingCallback);
            }else if(v == nearbyInviteLayout){
                ChatSettings.NotifyType type = ChatSettings.NotifyType.NEARBY_INVITE;
                ChatSettings.changeSetting(type, settingCallback);
            }else if(v == stateBusyLayout){
                // Requests the opposite of the current busy flag. The button is redrawn from
                // BusyStateManager.busy, not from the callback parameter. On failure nothing
                // changes, so the button keeps its old state.
                BusyStateManager.toggleBusyState(!BusyStateManager.busy, new PidCallbackManager.Callback() {
                    @Override
                    public void onSuccess(Object param) {
                        onBusyStateChanged((Boolean) param);
                    }

                    public void onBusyStateChanged(Boolean busy) {
                        // The button update is posted through ThreadUtil.runOnUiThread so the view
                        // is touched on the UI thread.
                        ThreadUtil.runOnUiThread(()->refreshBusyState());
                    }

                    @Override
                    public void onFail(TCPError error) {

                    }

                    final void refreshBusyState(){
                        stateBusyBtn.setSelected(BusyStateManager.busy);
                    }
                });
            }
        }
    };

    /**
     * Shared by all five chat toggles; success re-reads every button rather than flipping the
     * clicked one, which also updates the fans toggle's enabled state and description color when
     * the friend flag changes.
     */
    PushSettingCallbacks.PushSettingListener settingCallback = new PushSettingCallbacks.PushSettingListener() {
        @Override
        public void onSuccess() {
            refreshState();
        }

        @Override
        public void onFail(String errorMsg) {
            ToastUtil.show(errorMsg);
        }
    };

}
