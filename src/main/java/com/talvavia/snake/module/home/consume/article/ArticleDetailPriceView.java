/*
 * Shows an article's price in up to three currencies, gold, happy coin and apple, each in its own
 * layout, with a divider between them. The combined setters pick gold or happy coin and hide the
 * other. They show each price only when its text is non-empty, then recompute the divider from the
 * visibilities that result. Click listeners attach to whole price layouts, not just the text.
 */
package com.talvavia.snake.module.home.consume.article;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;

public class ArticleDetailPriceView extends FrameLayout {
    private LinearLayout goldPriceLayout;
    private TextView goldPriceText;
    private LinearLayout happyCoinLayout;
    private TextView happyCoinText;
    private View priceDriver;
    private LinearLayout appleLayout;
    private TextView appleText;

    public ArticleDetailPriceView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ArticleDetailPriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.article_detail_price_view, this);
        goldPriceLayout = (LinearLayout) findViewById(R.id.gold_price_lay);
        goldPriceText = (TextView) findViewById(R.id.gold_price);
        happyCoinLayout = (LinearLayout) findViewById(R.id.happy_coin_price_lay);
        happyCoinText = (TextView) findViewById(R.id.happy_coin_price);
        priceDriver = findViewById(R.id.price_driver);
        appleLayout = (LinearLayout) findViewById(R.id.apple_price_lay);
        appleText = (TextView) findViewById(R.id.apple_price);
    }

    public void setGoldPriceVisibility(boolean isVisible) {
        goldPriceLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setGoldPriceCount(CharSequence price) {
        goldPriceText.setText(price);
    }

    public void setHappyCoinPriceVisibility(boolean isVisible) {
        happyCoinLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setHappyCoinPriceCount(CharSequence price) {
        happyCoinText.setText(price);
    }

    public void setApplePriceVisibility(boolean isVisible) {
        appleLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setApplePriceCount(CharSequence price) {
        appleText.setText(price);
    }

    /**
     * Public, so callers can force the divider, but the next combined setter recomputes it and
     * overrides that choice.
     */
    public void setDriverVisibility(boolean isVisible) {
        priceDriver.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Shows the divider only when apple is visible next to gold or happy coin; gold and happy coin
     * together without apple get none. Gold text 100 with empty apple text hides it.
     */
    private void updateDriverVisibility() {
        boolean hasMoreThanOnePrice = goldPriceLayout.getVisibility() == VISIBLE && appleLayout.getVisibility() == VISIBLE
                || happyCoinLayout.getVisibility() == VISIBLE && appleLayout.getVisibility() == VISIBLE;
        setDriverVisibility(hasMoreThanOnePrice);
    }

    /**
     * Happy coin is hidden and both visibilities are set before updateDriverVisibility runs, since
     * it reads the layouts' current visibility. Null or empty text hides that price, though the
     * text is still written.
     */
    public void setGoldAndApplePrice(CharSequence goldPrice, CharSequence applePrice){
        setHappyCoinPriceVisibility(false);
        setGoldPriceVisibility(!TextUtils.isEmpty(goldPrice));
        setGoldPriceCount(goldPrice);
        setApplePriceVisibility(!TextUtils.isEmpty(applePrice));
        setApplePriceCount(applePrice);
        updateDriverVisibility();
    }

    /**
     * Mirror of setGoldAndApplePrice with happy coin in place of gold. Gold is hidden so that a
     * gold price left over from an earlier call cannot count toward the divider.
     */
    public void setHappyCoinAndApplePrice(CharSequence happyCoinPrice, CharSequence applePrice){
        setGoldPriceVisibility(false);
        setHappyCoinPriceVisibility(!TextUtils.isEmpty(happyCoinPrice));
        setHappyCoinPriceCount(happyCoinPrice);
        setApplePriceVisibility(!TextUtils.isEmpty(applePrice));
        setApplePriceCount(applePrice);
        updateDriverVisibility();
    }

    public void setOnGoldPriceClickListener(View.OnClickListener listener){
        goldPriceLayout.setOnClickListener(listener);
    }

    public void setOnHappyCoinPriceClickListener(View.OnClickListener listener){
        happyCoinLayout.setOnClickListener(listener);
    }

    public void setOnApplePriceClickListener(View.OnClickListener listener){
        appleLayout.setOnClickListener(listener);
    }
}
