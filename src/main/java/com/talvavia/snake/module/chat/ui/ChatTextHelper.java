package com.talvavia.snake.module.chat.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 聊天文案着色：整段用 textColor，【】括起的部分用 highlightColor
 */
public class ChatTextHelper {

    public static void setHighlightText(TextView view, String text, String highlightColor, String textColor) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf('【');
        while (start >= 0) {
            int end = text.indexOf('】', start);
            if (end < 0) {
                break;
            }
            span.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('【', end);
        }
        view.setTextColor(Color.parseColor(textColor));
        view.setText(span);
    }
}
