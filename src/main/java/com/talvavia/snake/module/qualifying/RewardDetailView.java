/*
 * Shows one challenge reward as an item made of a background image, an optional skin image, an
 * optional skin-piece image and a count label. The layout is inflated once in either constructor.
 * bindReward then picks which parts are visible and what they show from the reward's numeric type.
 */
package com.talvavia.snake.module.qualifying;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.helper.image.ImageLoader;

/**
 * 挑战赛 每一次奖励 显示 Item
 */
public class RewardDetailView extends FrameLayout {

    private ImageView backgroundImage;

    private ImageView skinImage;

    private ImageView skinChipImage;

    private TextView descText;

    public RewardDetailView(Context context) {
        super(context);
        initViews();
    }

    public RewardDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.reward_detail_item, this);

        backgroundImage = (ImageView) findViewById(R.id.reward_background);
        skinImage = (ImageView) findViewById(R.id.reward_skin);
        skinChipImage = (ImageView) findViewById(R.id.reward_skin_chip);
        descText = (TextView) findViewById(R.id.reward_desc);
    }

    /**
     * Types 1, 2 and 8 show a fixed drawable with an "x num" count. Types 3 and 5 load the image
     * URL into the skin image and show no count. Types 4, 6, 7 and 9, and any unlisted type, load
     * the URL into the piece image and show a count. Type 10 loads the URL into the background
     * itself.
     */
    public void bindReward (RewardInfo info) {

        // Every optional part is hidden first so a reused view shows only what the new type turns
        // on. The background is not reset here because every case sets it.
        skinImage.setVisibility(View.GONE);
        skinChipImage.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);

        switch (info.type) {
            // 1、欢乐币
            case 1: {
                descText.setVisibility(View.VISIBLE);
                backgroundImage.setImageResource(R.drawable.sign_in_coin);
                // The count is shown as "x " plus the number. For example, a num of 200 gives "x
                // 200".
                descText.setText("x " + String.valueOf(info.num));
            }
            break;

            case 2: {
                descText.setVisibility(View.VISIBLE);
                backgroundImage.setImageResource(R.drawable.sign_in_apple);
                descText.setText("x " + String.valueOf(info.num));
            }
            break;

            // 3、皮肤
            case 3:
            case 5: {
                backgroundImage.setImageResource(R.drawable.sign_in_skin_bg);
                skinImage.setVisibility(View.VISIBLE);
                ImageLoader.load(info.imgUrl, skinImage);
            }
            break;

            // 4、碎片
            case 4:
            case 6:
            case 7:
            case 9: {
                skinChipImage.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                backgroundImage.setImageResource(R.drawable.sign_in_skin_bg);
                ImageLoader.load(info.imgUrl, skinChipImage);
                descText.setText("x " + String.valueOf(info.num));
            }
            break;

            case 8:
            {
                descText.setVisibility(View.VISIBLE);
                backgroundImage.setImageResource(R.drawable.crystal_reward_icon);
                descText.setText("x " + String.valueOf(info.num));
            }
            break;

            case 10: {
                descText.setVisibility(View.VISIBLE);
                // Only this case replaces the background with a loaded image instead of a drawable
                // resource.
                ImageLoader.load(info.imgUrl, backgroundImage);
                descText.setText("x " + String.valueOf(info.num));
            }
            break;

            // The default case does the same as the piece case above, so unknown types are drawn
            // as pieces.
            default: {
                skinChipImage.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                backgroundImage.setImageResource(R.drawable.sign_in_skin_bg);
                ImageLoader.load(info.imgUrl, skinChipImage);
                descText.setText("x " + String.valueOf(info.num));
            }
        }
    }
}
