/*
 * Intercepts the paste action so that, instead of inserting the whole clipboard, the field keeps
 * only the first run of ten ASCII letters or digits found in the clipboard text. Every other
 * context-menu action goes to the default EditText handling.
 */
package com.talvavia.snake.module.home.share;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.clipboard.ClipboardHelper;
import com.talvavia.snake.module.game.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于取到剪切板中兑换码的editView
 */
public class WxEditText extends EditText {
    public WxEditText(Context context) {
        super(context);
    }

    public WxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id != android.R.id.paste) {
            return super.onTextContextMenuItem(id);
        }
        if (id == android.R.id.paste) {
            // The pattern has no anchors, so find() takes the first ten matching characters
            // anywhere. For example, "code: AB12CD34EF!" yields "AB12CD34EF", and a
            // twelve-character run keeps only its first ten.
            Pattern p = Pattern.compile("[a-zA-Z0-9]{10}");
            String v = ClipboardHelper.getText(SkApplication.get()).toString();
            Log.i("111", "onTextContextMenuItem: " + v);
            Matcher m = p.matcher(v);
            if(m.find()) {
                Log.i("111", "onTextContextMenuItem: " + m.group(0));
                // setText replaces the whole field content rather than inserting at the cursor.
                this.setText(m.group(0));
            } else {
                ToastUtil.show("粘贴内容没有兑换码");
            }
        }
        // Returning true for paste stops the default paste from also running. If no code matched,
        // the field is left unchanged and only the toast appears.
        return true;
    }
}
