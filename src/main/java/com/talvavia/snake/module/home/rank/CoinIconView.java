/*
 * Shows a coin amount as a 70 dp square with a coin background image and a black caption near its
 * bottom edge. Both constructors run the same setup, so views made in code and from XML look
 * alike, and setCoin only changes the caption.
 */
package com.talvavia.snake.module.home.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * 金币icon的view
 */
@SuppressLint("AppCompatCustomView")
public class CoinIconView extends TextView {

    public CoinIconView(Context context) {
        super(context);
        initViews();
    }

    public CoinIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        setWidth(DensityUtil.dp(70));
        setHeight(DensityUtil.dp(70));
        setBackgroundResource(R.drawable.sign_in_coin);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The 46 dp top padding leaves the upper part of the 70 dp box to the background image and
        // pushes the caption toward the bottom.
        setPadding(0, DensityUtil.dp(46), 0, 0);
        setTextColor(Color.parseColor("#000000"));
        // The caption starts at zero so it is never empty before setCoin is first called.
        setCoin(0);
    }

    public void setCoin(int coin) {
        // The number is joined straight onto the suffix, so 250 becomes "250金币"; negative values
        // are not filtered.
        setText(coin + "金币");
    }
}
