/*
 * Shows a centered loading dialog that stays up at least half a second. show() records the time
 * and drops any pending delayed dismiss. dismiss() closes at once if more than 500 ms have passed
 * since then, and otherwise reposts itself 500 ms later. Exceptions from showing or dismissing are
 * caught and printed.
 */
package com.talvavia.snake.helper.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;

/**
 * 通用的菊花对话框
 */

public class ProgressDialog extends Dialog {
    private Handler mHandler;
    private long mTimeStamp = 0;

    public ProgressDialog(Context context) {
        super(context, R.style.wp_dialog);

        setContentView(R.layout.myprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setCancelable(true);

        mHandler = new Handler();
    }

    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        try {
            // Drops a retry queued by an earlier dismiss(), so it cannot close this new showing.
            mHandler.removeCallbacksAndMessages(null);
            mTimeStamp = System.currentTimeMillis();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Example: dismiss() 200 ms after show() posts a retry, and the retry at about 700 ms
            // passes the check and closes.
            if (System.currentTimeMillis() - mTimeStamp > 500) {
                super.dismiss();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProgressDialog setMessage(String msg) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        if (msg != null) {
            tvMsg.setText(msg);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        return this;
    }

    public ProgressDialog setMessage(int msgId) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setText(msgId);
        return this;
    }
}
