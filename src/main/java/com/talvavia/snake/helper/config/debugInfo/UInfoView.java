/*
 * A debug panel that shows the current user's uid and nickname, the device id, the push id and a
 * block of package details, and copies any of the first four to the clipboard on tap. The package
 * details are built only once, in initView. updateView reads the user and the ids again each time,
 * so calling it refreshes them. One listener handles all four rows by comparing the tapped view.
 */
package com.talvavia.snake.helper.config.debugInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.lib.device.DeviceUtil;
import com.talvavia.snake.helper.other.ClipboardUtil;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.helper.push.PushServiceUtil;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.game.util.ToastUtil;

public class UInfoView extends LinearLayout{

    private Context context;

    private TextView uidText;
    private TextView nickText;
    private TextView deviceIdText;
    private TextView pushIdText;
    private TextView packageInfoText;

    public UInfoView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public UInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.debug_uinfo_view, this);
        uidText = (TextView) findViewById(R.id.other_uid_tx);
        nickText = (TextView) findViewById(R.id.other_nick_tx);
        deviceIdText = (TextView) findViewById(R.id.other_did_tx);
        pushIdText = (TextView) findViewById(R.id.other_push_id_tx);

        packageInfoText = (TextView) findViewById(R.id.other_package_info_tx);
        StringBuilder builder = new StringBuilder();
        builder.append("package_name：").append(VersionProvider.getPackageName()).append("\n");
        builder.append("version_name：").append(VersionProvider.getVersionName()).append("\n");
        builder.append("version_code：").append(VersionProvider.getVersionCode()).append("\n");
        builder.append("channel：").append(VersionProvider.getChannel()).append("\n");
        // The flag is read at runtime from the installed app's ApplicationInfo, so it reflects the
        // manifest's debuggable setting of the running package.
        builder.append("BuildConfig.DEBUG：").append((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        packageInfoText.setText(builder.toString());

        // clickListener is a field initializer, so it is already assigned when updateView attaches
        // it here; Java runs field initializers after super() returns and before the constructor
        // body.
        updateView();
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == uidText){
                // Each copy reads the current value at tap time, not the text on screen, so it can
                // differ from what is shown if the user or ids changed since the last updateView.
                UserInfo info = UserManager.getCurrentUser();
                ClipboardUtil.copy(context, info.uid);
                ToastUtil.show("uid 已复制到剪切版");
            }else if(v == nickText){
                UserInfo info = UserManager.getCurrentUser();
                ClipboardUtil.copy(context, info.nickname);
                ToastUtil.show("昵称 已复制到剪切版");
            }else if(v == deviceIdText){
                ClipboardUtil.copy(context, DeviceUtil.getDeviceId());
                ToastUtil.show("设备id 已复制到剪切版");
            }else if(v == pushIdText){
                ClipboardUtil.copy(context, PushServiceUtil.getPushId());
                ToastUtil.show("推送id 已复制到剪切版");
            }
        }
    };

    public void updateView(){
        UserInfo info = UserManager.getCurrentUser();
        uidText.setText(info.uid);
        nickText.setText(info.nickname);
        deviceIdText.setText(DeviceUtil.getDeviceId());
        pushIdText.setText(PushServiceUtil.getPushId());

        // Reattaching on every refresh does not stack handlers, because setOnClickListener
        // replaces the previous listener.
        uidText.setOnClickListener(clickListener);
        nickText.setOnClickListener(clickListener);
        deviceIdText.setOnClickListener(clickListener);
        pushIdText.setOnClickListener(clickListener);
    }

}
