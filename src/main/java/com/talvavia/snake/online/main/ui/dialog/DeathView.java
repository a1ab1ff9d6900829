/*
 * Supplies the content views for two in-game dialogs. DeathView fills its screen-sized root with
 * the cause of death and the player's length. It also wires the revive and retreat buttons to
 * server requests, and each button dismisses the Dialog handed to refresh. TimeOutView shows a
 * timeout notice whose confirm button closes it.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;

public class DeathView extends DialogContainerView {

    TextView reliveTv;//复活
    private TextView killerNameTv;//人名
    private TextView lengthTv;//长度
    private ImageView backIv;//撤退

    private RelativeLayout rootLay;


    public DeathView(Context context) {
        super(context);
        this.init();
    }

    public DeathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.online_death_view, this);
        this.reliveTv = (TextView) findViewById(R.id.death_re_live_tv);
        this.killerNameTv = (TextView) findViewById(R.id.death_killer_name_tv);
        this.lengthTv = (TextView) findViewById(R.id.death_length_tv);
        this.backIv = (ImageView) findViewById(R.id.death_back_iv);

        this.rootLay = (RelativeLayout)this.findViewById(R.id.online_death_root_lay);
        // The root is sized to the full screen in pixels, so the death view covers the screen
        // whatever size its container gives it.
        ViewGroup.LayoutParams layoutParams = this.rootLay.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth();
        layoutParams.height = ScreenUtil.getScreenHeight();
        this.rootLay.setLayoutParams(layoutParams);
    }


    public void refresh(String killNick, int selfLength, final Dialog dialog) {

        String death_info;
        // A null or empty killer name means the death is shown as hitting the wall.
        if (TextUtils.isEmpty(killNick)) {
            death_info = "你撞墙死了";
        } else {
            // The killer's name is escaped, so Html.fromHtml below shows it as plain text.
            death_info = "你被<font color=\"#FF5758\">" + TextUtils.htmlEncode(killNick) + "</font>杀死了！";
        }
        Spanned death_spanned = Html.fromHtml(death_info);
        this.killerNameTv.setText(death_spanned);

        // Concatenating with an empty string makes this the String overload of setText. The int
        // overload would look the number up as a string resource id.
        this.lengthTv.setText(selfLength + "");

        // Each refresh replaces both listeners, so they always dismiss the Dialog passed in the
        // latest call.
        this.reliveTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The revive request is sent with the default length and no write callback, and
                // the dialog closes without waiting for any reply.
                GameConnect.getInstance().re_rq_revival(OGameConfig.len_default, null);
                dialog.dismiss();
            }
        });

        // The handler casts getContext() to OGameActivity, so this view must be created with that
        // activity as its context.
        this.backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameConnect.getInstance().ms_rq_exitGame(new WriteCallback() {
                    @Override
                    public void onWriteSuccess() {
                    }

                    @Override
                    public void onWriteFailed() {
                        ToastUtil.show("请求失败");
                    }
                });
                // The dialog closes right after the exit request is written, without waiting for
                // the result, and the player leaves the game as the other exits do. A write
                // failure only shows a toast.
                dialog.dismiss();
                ((OGameActivity) getContext()).onReturnHome();
            }
        });
    }

    /**
     * This view holds no game state. Its only action closes it through DialogContainerView.close,
     * and nothing is sent to the server.
     */
    public static class TimeOutView extends DialogContainerView {

        private TextView backTv;

        public TimeOutView(Context context) {
            super(context);
            this.init();
        }

        public TimeOutView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.init();
        }

        private void init() {
            LayoutInflater.from(this.getContext()).inflate(R.layout.online_time_out_view, this);
            backTv = (TextView)findViewById(R.id.timeout_sure_tv);
            backTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeOutView.this.close();
                }
            });
        }
    }

}
