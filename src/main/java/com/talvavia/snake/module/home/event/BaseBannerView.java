/*
 * Base for banner overlays hosted in a FragmentLayoutWrapper. It holds the StartBanner a subclass
 * binds and reports that banner's display and clicks to the BannerManager singleton, using the
 * view's context.
 */
package com.talvavia.snake.module.home.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.talvavia.snake.lib.widget.fragmentLib.FragmentLayoutWrapper;
import com.talvavia.snake.model.manager.activity.BannerManager;
import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;

public class BaseBannerView extends FragmentLayoutWrapper {

    protected StartBanner banner;

    public BaseBannerView(@NonNull Context context) {
        super(context);
    }

    public BaseBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both reports send whatever banner is stored, so they belong after bind has set it.
     */
    protected void reportShown(){
        BannerManager.getInstance().reportShown(getContext(), banner);
    }

    protected void reportClicked(){
        BannerManager.getInstance().reportClicked(getContext(), banner);
    }
}
