/*
 * Home pop-up bubble that mirrors the chest state reported by ChestManager. playShake maps the
 * state to a text and an icon visibility, and uses the shake helpers of HomePopBaseView to shake
 * the bubble only in state 3. Nothing here refreshes the bubble on its own, so playShake must be
 * called again to pick up state changes.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.model.entity.UserChestInfo;
import com.talvavia.snake.module.consume.box.chest.ChestManager;

public class BoxPopView extends HomePopBaseView {
    private ImageView icon;
    private TextView contentText;

    public BoxPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_box_pop_view, this);
        icon = (ImageView) findViewById(R.id.home_box_pop_icon);
        contentText = (TextView) findViewById(R.id.home_box_pop_content_tx);
    }

    /**
     * State 2 shows the remaining time of the unlocking chest together with the icon; if that
     * chest is null, the text and icon keep whatever the previous call set. Unknown states fall
     * through to the state-0 text.
     */
    public void playShake() {
        int status = ChestManager.getInstance().getChestState();
        switch (status) {
            case 2:
                UserChestInfo unlockingChest = ChestManager.getInstance().getUnlockingChest();
                if (unlockingChest != null) {
                    String time = ChestManager.formatRemainTime(unlockingChest.remain_time);
                    contentText.setText(time);
                    icon.setVisibility(VISIBLE);
                }
                break;
            case 3:
                contentText.setText("开始解锁");
                icon.setVisibility(GONE);
                break;
            case 1:
                contentText.setText("有宝箱可开启");
                icon.setVisibility(GONE);
                break;
            case 0:
            default:
                contentText.setText("参加比赛得宝箱");
                icon.setVisibility(GONE);
                break;
        }
        // Only state 3 keeps the bubble shaking; every other state stops it, so moving away from
        // state 3 ends the shake on the next call.
        if (status == 3) {
            startShake();
        } else {
            stopShake();
        }
    }
}
