/*
 * A compact price tag for an article, with gold, happy coin and apple layouts and a text divider.
 * The combined setters show gold or happy coin together with apple and hide prices of zero or
 * below. They recompute the divider after the visibilities are set, using the same rule as the
 * detail price view.
 */
package com.talvavia.snake.module.home.consume.article;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;

public class ArticlePriceView extends FrameLayout {

    private FrameLayout goldLayout;
    private FrameLayout happyCoinLayout;
    private FrameLayout appleLayout;
    private TextView goldText;
    private TextView happyCoinText;
    private TextView appleText;
    private TextView driverText;

    public ArticlePriceView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ArticlePriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.store_price_view, this);
        goldLayout = (FrameLayout) findViewById(R.id.price_gold_lay);
        goldText = (TextView) findViewById(R.id.price_gold_tx);
        happyCoinLayout = (FrameLayout) findViewById(R.id.price_happy_coin_lay);
        happyCoinText = (TextView) findViewById(R.id.price_happy_coin_tx);
        driverText = (TextView) findViewById(R.id.tv_driver);
        appleLayout = (FrameLayout) findViewById(R.id.price_apple_lay);
        appleText = (TextView) findViewById(R.id.price_apple_tx);
    }

    public void setPriceGoldVisibility(boolean isVisible) {
        goldLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setPriceHappyCoinVisibility(boolean isVisible) {
        happyCoinLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setPriceAppleVisibility(boolean isVisible) {
        appleLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setGoldPrice(int price) {
        goldText.setText(String.valueOf(price));
    }

    public void setApplePrice(int price) {
        appleText.setText(String.valueOf(price));
    }

    /**
     * Amounts of 10000 or more are shortened to whole 万 units by integer division, which drops the
     * remainder: 25000 gives 2万 and 9999 stays 9999. Negative amounts never pass the check, so
     * -20000 prints in full.
     */
    public void setHappyCoinPrice(int price) {
        String priceText;
        if (price / 10000 > 0) {
            priceText = price / 10000 + "万";
        } else {
            priceText = String.valueOf(price);
        }
        happyCoinText.setText(priceText);
    }

    public void setDriverVisibility(boolean isVisible) {
        driverText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Only positive prices are shown, but the text is written either way, so a gold price of 0
     * leaves a hidden layout holding 0. Happy coin is hidden so it cannot count toward the
     * divider.
     */
    public void setGoldAndApplePrice(int goldPrice, int applePrice){
        setPriceHappyCoinVisibility(false);
        setPriceGoldVisibility(goldPrice > 0);
        setGoldPrice(goldPrice);
        setPriceAppleVisibility(applePrice > 0);
        setApplePrice(applePrice);
        updateDriverVisibility();
    }

    /**
     * Happy coin gets the 万 shortening from setHappyCoinPrice, while apple is always printed in
     * full.
     */
    public void setHappyCoinAndApplePrice(int happyCoinPrice, int applePrice){
        setPriceGoldVisibility(false);
        setPriceHappyCoinVisibility(happyCoinPrice > 0);
        setHappyCoinPrice(happyCoinPrice);
        setPriceAppleVisibility(applePrice > 0);
        setApplePrice(applePrice);
        updateDriverVisibility();
    }

    /**
     * The divider appears only when apple is visible together with gold or happy coin, so gold 50
     * with apple 0 leaves it hidden.
     */
    private void updateDriverVisibility() {
        boolean hasMoreThanOnePrice = goldLayout.getVisibility() == VISIBLE && appleLayout.getVisibility() == VISIBLE
                || happyCoinLayout.getVisibility() == VISIBLE && appleLayout.getVisibility() == VISIBLE;

        setDriverVisibility(hasMoreThanOnePrice);
    }

}
