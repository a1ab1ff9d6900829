package com.talvavia.snake.module.chat.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;

/**
 * 聊天里的说明弹框：标题、说明文字、知道了
 */
public class ChatTextDialog extends DialogContainerView {

    public ChatTextDialog(Context context, String title, String text) {
        super(context);
        inflate(context, R.layout.chat_text_dialog, this);
        ((TextView) findViewById(R.id.chat_text_dialog_title_tx)).setText(title);
        ((TextView) findViewById(R.id.chat_text_dialog_content_tx)).setText(text);
        findViewById(R.id.chat_text_dialog_ok_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
