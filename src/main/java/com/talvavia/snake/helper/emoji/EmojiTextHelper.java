package com.talvavia.snake.helper.emoji;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows a chat text (a team message preview). Text messages carry no inline faces here; faces
 * are messages of their own (EmojiHelper).
 */
public class EmojiTextHelper {
    private static final EmojiTextHelper instance = new EmojiTextHelper();

    public static EmojiTextHelper getInstance() {
        return instance;
    }

    public void showEmojiText(Context context, TextView textView, String text) {
        textView.setText(text);
    }
}
