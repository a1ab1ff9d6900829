package com.talvavia.snake.module.chat.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.net.callback.SettingCallbackHolder;
import com.talvavia.snake.module.service.ChatSwitch;
import com.talvavia.snake.module.user.UserManager;

/**
 * 战队页的设置：战队消息通知开关
 */
public class ClanSettingDialog extends DialogContainerView {

    private final ImageView notifyButton;

    public ClanSettingDialog(Context context) {
        super(context);
        inflate(context, R.layout.chat_clan_setting_dialog, this);
        notifyButton = (ImageView) findViewById(R.id.clan_setting_notify_bt);
        refresh();
        notifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSwitch.setEnabled(ChatSwitch.Type.CLAN_NOTIFY, new SettingCallbackHolder.Callback() {
                    @Override
                    public void onChanged() {
                        refresh();
                    }

                    @Override
                    public void onMessage(String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
        findViewById(R.id.clan_setting_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    void refresh() {
        notifyButton.setSelected(UserManager.getUserInfo().gameSettingInfo.isClanInformationNotifyOpen());
    }

    public static void show(Context context) {
        DialogUtil.showDialog(context, new ClanSettingDialog(context), 1);
    }
}
