/*
 * Inflates the layout that holds the continuous gift button together with its number display. It
 * then passes the number container, the plus mark and the number view to the button, so that the
 * button's counting and show/hide changes reach them.
 */
package com.talvavia.snake.module.gift.sendGift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.lib.widget.NumberFontView;

// 连续送礼按钮及其计数显示
public class ContinuousGiftViewWithFontNumber extends FrameLayout{

    private NumberFontView numberView;
    private View plusView;
    private View numberContainer;
    private ContinuousGiftView giftButton;

    public ContinuousGiftViewWithFontNumber(@NonNull Context context) {
        super(context);
        initView();
    }

    public ContinuousGiftViewWithFontNumber(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.continous_gift_with_number, this);

        numberContainer = findViewById(R.id.gift_number_container);
        numberView = (NumberFontView) findViewById(R.id.gift_number);
        giftButton = (ContinuousGiftView) findViewById(R.id.gift_btn);
        plusView = findViewById(R.id.gift_plus);
        // The wiring is done here in the constructor, before any show event can reach the button.
        // The button's updateNumber() and setVisibility() act on these views.
        giftButton.setNumberContainer(numberContainer);
        giftButton.setPlus(plusView);
        giftButton.setNumberFontView(numberView);

        // The two sizes are 18 dp and 14 dp converted to pixels, in the gift-number style.
        numberView.setNumberStyle(DimenUtil.dpToPx(18f), DimenUtil.dpToPx(14f),
                com.talvavia.snake.lib.widget.numberfont.NumberFontStyle.GIFT_NUMBER);
    }
}
