package com.talvavia.snake.module.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A page of MainJumpView's stack with a title, a text body and a back button; back asks the jump
 * view to close this page (FriendListRefreshEvent).
 */
public class JumpPageView extends FrameLayout {
    private final TextView titleText;
    private final TextView contentText;

    public JumpPageView(Context context, String title) {
        this(context, title, R.layout.jump_page_view);
    }

    /** A page of its own layout, holding the title, text and back views of jump_page_view. */
    protected JumpPageView(Context context, String title, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);
        titleText = (TextView) findViewById(R.id.jump_page_title_tx);
        contentText = (TextView) findViewById(R.id.jump_page_content_tx);
        titleText.setText(title);
        findViewById(R.id.jump_page_back_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // the page takes the touches that reach it, so none fall through to the home screen
        setClickable(true);
    }

    public void setContent(CharSequence content) {
        contentText.setText(content);
    }

    public void close() {
        FriendListRefreshEvent event = new FriendListRefreshEvent();
        event.view = this;
        EventBus.getDefault().post(event);
    }
}
