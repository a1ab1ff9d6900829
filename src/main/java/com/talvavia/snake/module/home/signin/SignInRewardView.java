/*
 * Builds a reward popup for sign-in: an optional skin image, apple and coin amounts, a title with
 * the total days, and a line with the days still needed. showReward fills these views and wires
 * the gain button; before it is called, only the close image has a listener. Which items appear
 * depends on whether the amounts are positive and whether the skin id is found in ConfigManager's
 * skin list. Horizontal margins are then set to match the visible items.
 */
package com.talvavia.snake.module.home.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.manager.ConfigManager;

import java.util.ArrayList;

/**
 * 签到弹框-奖励展示
 */
public class SignInRewardView extends DialogContainerView {

    private TextView titleTx;
    private TextView dayCountTx;
    private LinearLayout signInDayContent;
    private TextView rewardApple;
    private TextView rewardCoin;
    private ImageView rewardSkin;
    private TextView rewardGainBt;
    private ImageView closeImg;

    /**
     * Unused; showReward captures its own callback parameter for the gain button instead.
     */
    private Callback callback;

    private Context mContext;

    public SignInRewardView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public SignInRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sign_in_reward_view, this);

        titleTx = (TextView) findViewById(R.id.sign_in_title_tx);

        dayCountTx = (TextView) findViewById(R.id.sign_in_day_count_tx);

        signInDayContent = (LinearLayout) findViewById(R.id.sign_in_day_content);

        rewardApple = (TextView) findViewById(R.id.sign_in_reward_apple);
        rewardCoin = (TextView) findViewById(R.id.sign_in_reward_coin);

        rewardSkin = (ImageView) findViewById(R.id.sign_in_reward_skin);

        rewardGainBt = (TextView) findViewById(R.id.sign_in_reward_gain);

        closeImg = (ImageView) findViewById(R.id.sign_in_reward_close);

        // Closing through this image does not call onSure; only the gain button does.
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Every argument is applied on each call, so one view can be filled again with new values. A
     * skinId that matches no configured skin hides the skin image; callers pass -1 for "no skin".
     */
    public void showReward(int appleCount, int coinCount, int skinId, int totalDayCount, int needDayCount, final Callback callback) {
        SkinConfig goodsSkin = null;

        ArrayList<SkinConfig> skins = ConfigManager.getInstance().getAllSkins();
        // The loop does not stop at a match, so if several skins share the id, the last one is
        // used.
        for (SkinConfig skin: skins) {
            if (skin.skin_id == skinId) {
                goodsSkin = skin;
            }
        }

        if (goodsSkin != null) {
            rewardSkin.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadNormalImage(goodsSkin.imgurl, rewardSkin);
        } else {
            rewardSkin.setVisibility(View.GONE);
        }

        if (appleCount > 0) {
            rewardApple.setVisibility(View.VISIBLE);
            rewardApple.setText("x " + appleCount);
        } else {
            rewardApple.setVisibility(View.GONE);
        }

        if (coinCount > 0) {
            rewardCoin.setVisibility(View.VISIBLE);
            rewardCoin.setText(coinCount + "金币");
        } else {
            rewardCoin.setVisibility(View.GONE);
        }

        if (needDayCount > 0) {
            dayCountTx.setVisibility(View.VISIBLE);
            dayCountTx.setText("再签到" + needDayCount + "天可获得");
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift when
            // the days-needed text is absent.
            dayCountTx.setVisibility(View.INVISIBLE);
        }

        if (totalDayCount > 0) {
            titleTx.setText("累计签到" + totalDayCount + "天");
        } else {
            titleTx.setText("签到奖励");
        }

        //设置金币的位置
        LinearLayout.LayoutParams coinLayParam=(LinearLayout.LayoutParams) rewardCoin.getLayoutParams();
        // The coin gets a 30dp right margin only while the skin image is visible, and 0 otherwise.
        if (rewardSkin.getVisibility() != View.VISIBLE){
            coinLayParam.setMargins(0,0,0,0);
        }else {
            coinLayParam.setMargins(0,0,ScreenUtil.dip2px(30),0);
        }
        rewardCoin.setLayoutParams(coinLayParam);

        //设置苹果的位置
        LinearLayout.LayoutParams appleLayParam=(LinearLayout.LayoutParams) rewardApple.getLayoutParams();
        // The apple keeps its 30dp right margin if either the coin or the skin is visible; it
        // drops to 0 only when it is the only item shown.
        if (rewardCoin.getVisibility() != View.VISIBLE && rewardSkin.getVisibility() != View.VISIBLE){
            appleLayParam.setMargins(0,0,0,0);
        }else {
            appleLayParam.setMargins(0,0,ScreenUtil.dip2px(30),0);
        }
        rewardApple.setLayoutParams(appleLayParam);

        // Replaced on each showReward call. A null callback just closes the view, and a non-null
        // one runs onSure before close.
        rewardGainBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onSure();
                close();
            }
        });
    }


    public interface Callback {
        public void onSure();
    }
}
