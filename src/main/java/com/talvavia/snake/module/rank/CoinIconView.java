/*
 * A fixed 70 by 70 dp text view with a coin drawable as its background. It shows a coin amount in
 * black text, pushed down by 46 dp of top padding, and starts at zero.
 */
package com.talvavia.snake.module.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.DimenUtil;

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

    private void initViews() {
        setWidth(DimenUtil.dpToPx(70.0f));
        setHeight(DimenUtil.dpToPx(70.0f));
        setBackgroundResource(R.drawable.sign_in_coin);
        setGravity(1);
        setPadding(0, DimenUtil.dpToPx(46.0f), 0, 0);
        setTextColor(Color.parseColor("#000000"));
        setCoin(0);
    }

    public void setCoin(int coin) {
        // Appends the suffix to the number, so a value of 25 shows as "25金币".
        setText(coin + "金币");
    }
}
