/*
 * Builds the visitor-limit dialog body entirely in code: a white, centred vertical box holding the
 * notice text and a tappable dismiss label, added as the only child of the dialog container.
 */
package com.talvavia.snake.module.friend;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * Tells a visitor that today's games for visitors are used up and logging in lifts the limit;
 * its button closes the dialog.
 */
public class VisitorLimitView extends DialogContainerView {
    public VisitorLimitView(Context context) {
        super(context);
        // One 20dp padding, converted to pixels, is shared by the box and the dismiss label's
        // sides so they line up.
        int pad = DensityUtil.dpToPx(20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFFFFFFF);
        box.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(context);
        tip.setText("游客今天的游戏次数已用完，登录QQ或微信后可以继续游戏");
        tip.setTextColor(0xFF333333);
        box.addView(tip);
        TextView ok = new TextView(context);
        ok.setText("知道了");
        ok.setTextColor(0xFFFF5758);
        ok.setPadding(pad, pad / 2, pad, 0);
        // The dismiss label acts as the button; close() comes from DialogContainerView.
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        box.addView(ok);
        addView(box);
    }
}
