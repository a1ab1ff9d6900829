package com.talvavia.snake.helper.dialog.v1dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;

/**
 * 小的选择框：标题、说明、确定与取消（取消文字为空时不显示取消）
 */
public class DialogSmallChoose extends DialogCustomSize {

    public interface DialogButtonListener {
        void onConfirm(DialogCustomSize dialog, View btn);

        void onCancel(DialogCustomSize dialog, View btn);
    }

    private final TextView titleText;
    private final TextView contentText;
    private final TextView confirmText;
    private final TextView cancelText;
    private DialogButtonListener buttonListener;

    public DialogSmallChoose(Context context) {
        super(context);
        inflate(context, R.layout.dialog_small_choose, this);
        titleText = (TextView) findViewById(R.id.small_choose_title_tx);
        contentText = (TextView) findViewById(R.id.small_choose_content_tx);
        confirmText = (TextView) findViewById(R.id.small_choose_confirm_bt);
        cancelText = (TextView) findViewById(R.id.small_choose_cancel_bt);
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onConfirm(DialogSmallChoose.this, v);
                }
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onCancel(DialogSmallChoose.this, v);
                } else {
                    close();
                }
            }
        });
        findViewById(R.id.small_choose_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
    }

    public void setTextTitle(String text) {
        titleText.setText(text);
    }

    public void setTextContent(String text) {
        contentText.setText(text);
    }

    public void setTextConfirm(String text) {
        confirmText.setText(text);
    }

    public void setTextCancel(String text) {
        cancelText.setText(text);
        cancelText.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setButtonClickListener(DialogButtonListener listener) {
        this.buttonListener = listener;
    }
}
