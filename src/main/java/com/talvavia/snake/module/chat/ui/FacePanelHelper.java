package com.talvavia.snake.module.chat.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvavia.snake.helper.dialog.TipsPopupWindow;

/**
 * 表情面板：在输入栏上方弹出，点一个表情即发送它的 id
 */
public class FacePanelHelper {

    public static final String[] FACES = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83C\uDF81"};

    public interface OnFaceSelectedListener {
        void onFaceSelected(int rid);
    }

    public static PopupWindow show(View anchor, int offsetY, final OnFaceSelectedListener listener) {
        GridLayout grid = new GridLayout(anchor.getContext());
        grid.setColumnCount(FACES.length / 2);
        grid.setBackgroundColor(0xFFFFFFFF);
        final PopupWindow window = new TipsPopupWindow(anchor.getContext());
        for (int i = 0; i < FACES.length; i++) {
            final int id = i + 1;
            TextView face = new TextView(anchor.getContext());
            face.setText(FACES[i]);
            face.setTextSize(28);
            face.setGravity(Gravity.CENTER);
            face.setPadding(offsetY / 5, offsetY / 5, offsetY / 5, offsetY / 5);
            face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    listener.onFaceSelected(id);
                }
            });
            grid.addView(face);
        }
        window.setContentView(grid);
        window.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, 0, offsetY);
        return window;
    }
}
