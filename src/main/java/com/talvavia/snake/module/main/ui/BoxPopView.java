/*
 * A home-screen bubble that reflects the chest state held by ChestManager. Each startBounce call
 * reads the state and picks the text and whether the icon shows. It then shows the bubble only for
 * state 3 and hides it for every other state, so the text prepared for states 0 to 2 is set while
 * the bubble stays hidden.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserChestInfo;
import com.talvavia.snake.module.home.consume.box.chest.ChestManager;

public class BoxPopView extends HomePopBaseView {
    private TextView contentText;
    private ImageView icon;

    public BoxPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_box_pop_view, this);
        icon = (ImageView) findViewById(R.id.home_box_pop_icon);
        contentText = (TextView) findViewById(R.id.home_box_pop_content_tx);
    }

    @Override
    public void startBounce() {
        // States 0, 1 and 3, and any unknown value, get fixed text with the icon gone; only state
        // 2 shows the icon next to a remaining-time string.
        int state = ChestManager.getInstance().getState();
        switch (state) {
            case 0:
                contentText.setText("参加比赛得宝箱");
                icon.setVisibility(View.GONE);
                break;

            case 1:
                contentText.setText("有宝箱可开启");
                icon.setVisibility(View.GONE);
                break;

            case 2:
                UserChestInfo chestInfo = ChestManager.getInstance().getCurrentChest();
                // With no current chest, the text and icon keep whatever an earlier call set.
                if (chestInfo != null) {
                    String timeStr = ChestManager.formatRemainTime(chestInfo.remain_time);
                    contentText.setText(timeStr);
                    icon.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                contentText.setText("开始解锁");
                icon.setVisibility(View.GONE);
                break;
            default:
                contentText.setText("参加比赛得宝箱");
                icon.setVisibility(View.GONE);
                break;
        }

        if (state == 3) {
            show();
        } else {
            hide();
        }
    }
}
