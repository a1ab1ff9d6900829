package com.talvavia.snake.module.home.setting.operate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;

/**
 * The last entry dialog at start: shows the message the server handed out with the token
 * (AccountManager.requestToken); its button closes it, and the start goes on.
 */
public class OperateDialog extends DialogContainerView {

    public OperateDialog(Context context, String token) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.operate_dialog_view, this);
        ((TextView) findViewById(R.id.operate_dialog_content_tx)).setText(token);
        findViewById(R.id.operate_dialog_sure_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
