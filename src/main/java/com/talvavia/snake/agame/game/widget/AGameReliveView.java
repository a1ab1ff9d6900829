/*
 * Offers the screen's context and one callback for each ad-relive outcome.
 */
package com.talvavia.snake.agame.game.widget;

import android.content.Context;

/**
 * 生存模式的看广告复活界面：ReliveController报告广告复活的结果
 */
public interface AGameReliveView {
    Context getContext();

    void onAdReliveSuccess();

    void onAdReliveFail();
}
