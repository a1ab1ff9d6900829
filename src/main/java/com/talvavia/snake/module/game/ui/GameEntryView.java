package com.talvavia.snake.module.game.ui;

import android.content.Context;

import com.talvavia.snake.module.main.JumpPageView;

/**
 * The game entry page: the modes there are to play. Its back button tells the callback (the
 * jump view closes it then).
 */
public class GameEntryView extends JumpPageView {
    public Callback callback;

    public interface Callback {
        void onClose();
    }

    public GameEntryView(Context context) {
        super(context, "开始游戏");
        setContent("无尽模式\n限时模式\n团队模式\n自由模式");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void close() {
        if (callback != null) {
            callback.onClose();
        } else {
            super.close();
        }
    }
}
