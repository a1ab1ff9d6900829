/*
 * A full-size image that shows one start banner as an entry icon at the top of the home screen.
 * setBanner loads the image and reports an impression on each call. A click reports the click and
 * jumps to the banner's link.
 */
package com.talvavia.snake.module.home.main.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.jump.JumpHelper;
import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;
import com.talvavia.snake.model.manager.activity.BannerManager;

/**
 * 首页顶部的一个活动入口图标，点击上报并跳到活动链接
 */
public class TopPageBaseView extends FrameLayout {

    private final ImageView icon;
    private StartBanner banner;

    public TopPageBaseView(Context context) {
        super(context);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setBanner, or on a banner without a link, do nothing and are not
                // reported.
                if (banner != null && !TextUtils.isEmpty(banner.btnLink)) {
                    BannerManager.getInstance().reportClicked(getContext(), banner);
                    JumpHelper.jump(getContext(), banner.btnLink, 1);
                }
            }
        });
    }

    public void setBanner(StartBanner banner) {
        this.banner = banner;
        ImageLoader.load(banner.imgurl, icon);
        // The impression is reported on every call, so setting the same banner twice reports it
        // twice.
        BannerManager.getInstance().reportShown(getContext(), banner);
    }

    /**
     * GONE makes the icon take no space in the layout, not just turn invisible.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
