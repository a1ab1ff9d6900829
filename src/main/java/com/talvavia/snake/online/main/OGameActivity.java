package com.talvavia.snake.online.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.talvavia.snake.activity.BaseActivity;

/**
 * The online game's screen, opened from the home screen with its mode (1 freedom, 5 team, 7 rob
 * coin). The online game's issue completes it (match, game view); this is the plainest screen
 * that opens.
 */
public class OGameActivity extends BaseActivity {
    public static final String EXTRA_MODE = "mode";

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, OGameActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线对战 模式" + getIntent().getIntExtra(EXTRA_MODE, 0));
        setContentView(text);
    }
}
