/*
 * A selectable bet option in the coin-grab mode, showing a bet amount, tier images and a check
 * mark. setBet fills the amount and images, and setChecked switches the selected look.
 * notifyTargetLocation reports a point near the bottom of the snake image in window coordinates,
 * measured after layout, to a listener.
 */
package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.DensityUtil;

public class RobCoinBetChooseView extends FrameLayout {

    private FrameLayout frameItem;
    private ImageView checkIcon;
    private ImageView titleIcon;
    private ImageView snakeIcon;
    private TextView numText;

    /**
     * Receives the window position computed by notifyTargetLocation, together with the horizontal
     * offset used to compute x.
     */
    public interface OnLocationListener {
        void onLocation(int x, int y, int leftPadding);
    }

    public RobCoinBetChooseView(Context context) {
        this(context, null);
    }

    public RobCoinBetChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.robcoin_bet_choose_item, this, true);
        frameItem = (FrameLayout) findViewById(R.id.frame_item);
        checkIcon = (ImageView) findViewById(R.id.iv_check);
        titleIcon = (ImageView) findViewById(R.id.iv_bet_title_pic);
        snakeIcon = (ImageView) findViewById(R.id.iv_bet_snake_pic);
        numText = (TextView) findViewById(R.id.tv_bet_num);
    }

    /**
     * 设置投注金额描述
     */
    public void setBet(int betType, String betNum) {
        // The amount text is set for every bet type. Only types 1 to 3 also change the images.
        numText.setText(RobCoinUtils.formatCoin(betNum));

        switch (betType) {
            case 1:
                titleIcon.setImageResource(R.drawable.robcoin_bet_50_label);
                snakeIcon.setImageResource(R.drawable.robcoin_bet_default_50);
                break;
            case 2:
                titleIcon.setImageResource(R.drawable.robcoin_bet_100_label);
                snakeIcon.setImageResource(R.drawable.robcoin_bet_default_100);
                break;
            case 3:
                titleIcon.setImageResource(R.drawable.robcoin_bet_150_label);
                snakeIcon.setImageResource(R.drawable.robcoin_bet_default_150);
                break;
            // For any other type, the images keep whatever they showed before.
            default:
                break;
        }

    }

    public void setChecked(boolean isChecked) {
        // A resource of 0 clears the background when the option is not selected.
        frameItem.setBackgroundResource(isChecked ? R.drawable.robcoin_bet_choice_bg : 0);
        checkIcon.setImageResource(isChecked ?
                R.drawable.robcoin_bet_choose_length
                : R.drawable.robcoin_bet_unchoose_length);
    }

    /**
     * 通知蛇饼位置
     */
    public void notifyTargetLocation(final OnLocationListener listener) {
        // The snake image is made INVISIBLE rather than GONE, so it keeps its space in the layout
        // and can still be measured below.
        snakeIcon.setVisibility(INVISIBLE);
        // Posting delays the measurement until after the view has been laid out. Before that, the
        // size and position may still be zero.
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                snakeIcon.getLocationInWindow(location);

                int margin = DensityUtil.dpToPx(5.0f);

                // With a 5 dp margin of 10 px on a 2x density screen and an image 100 px wide and
                // 80 px tall at window position (300, 500), leftPadding is 50 - 10 = 40. That
                // gives x = 340 and y = 500 + 80 - 20 = 560.
                int leftPadding = snakeIcon.getMeasuredWidth() / 2 - margin;
                int x = location[0] + leftPadding;
                int y = location[1] + snakeIcon.getMeasuredHeight() - 2 * margin;

                if (listener != null) {
                    listener.onLocation(x, y, leftPadding);
                }
            }
        });
    }
}
