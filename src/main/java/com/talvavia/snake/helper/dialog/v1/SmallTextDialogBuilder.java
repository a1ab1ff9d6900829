package com.talvavia.snake.helper.dialog.v1;

import android.content.Context;
import android.view.View;

public class SmallTextDialogBuilder {

    private final DialogSmallTextContentFragment fragment = new DialogSmallTextContentFragment();

    public SmallTextDialogBuilder setTitle(String title) {
        fragment.title = title;
        return this;
    }

    public SmallTextDialogBuilder setContent(String content) {
        fragment.content = content;
        return this;
    }

    public SmallTextDialogBuilder setContext(Context context) {
        fragment.setContext(context);
        return this;
    }

    public SmallTextDialogBuilder setSureText(String sureText) {
        fragment.sureText = sureText;
        return this;
    }

    public SmallTextDialogBuilder setSureListener(View.OnClickListener listener) {
        fragment.sureListener = listener;
        return this;
    }

    public DialogSmallTextContentFragment build() {
        return fragment;
    }
}
