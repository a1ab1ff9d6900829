/*
 * Shows a row or column of activity entry buttons, one for each StartBanner. init builds a
 * SnapPresenter over a new SnapModel and gives it the layout direction as its page. loadBanners
 * asks the presenter to refresh; the presenter fetches that page's banners and passes them back
 * through showBanners, which rebuilds the children as square TopPageBaseView buttons. hideBanners
 * calls hide on each of those children.
 */
package com.talvavia.snake.module.home.activitysnap;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;
import com.talvavia.snake.module.home.main.widgets.TopPageBaseView;

import java.util.List;

/**
 * Function: 列表形式显示活动入口 <br>
 */
public class ActivitySnapView extends LinearLayout implements SnapContract.View {

    SnapContract.Presenter presenter;

    // 1 for a horizontal layout, 2 for a vertical one
    private int direction;

    public ActivitySnapView(Context context) {
        super(context);
        init();
    }

    public ActivitySnapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        presenter = new SnapPresenter(this, new SnapModel());
        // The attrs constructor has already read the XML orientation in the LinearLayout
        // constructor; with only a context the orientation is the default horizontal, so direction
        // becomes 1.
        direction = getOrientation() == LinearLayout.HORIZONTAL ? 1 : 2;
        presenter.setPage(this.direction);
    }

    @Override
    public void showBanners(List<StartBanner> bannerList) {
        addBanners(bannerList);
    }

    public void loadBanners() {
        presenter.refresh();
    }

    private void addBanners(List<StartBanner> bannerList) {
        // Every load rebuilds the children from scratch, so buttons from an earlier list never
        // remain; null entries in the list are skipped.
        removeAllViews();
        for (StartBanner banner : bannerList) {
            if (banner != null) {
                addBannerView(banner);
            }
        }
    }

    private void addBannerView(StartBanner banner) {
        TopPageBaseView rightBaseView = new TopPageBaseView(getContext());
        rightBaseView.setBanner(banner);
        int buttonHeight = getResources().getDimensionPixelOffset(R.dimen.home_top_bar_height);
        LayoutParams layoutParams = new LayoutParams(buttonHeight, buttonHeight);
        if (direction == 1) {
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.home_top_tab_margin);
            // Index 0 puts each new button first, so the horizontal list [A, B, C] is shown as C,
            // B, A; the vertical branch appends and keeps list order.
            addView(rightBaseView, 0, layoutParams);
        } else {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.home_top_tab_margin);
            addView(rightBaseView, layoutParams);
        }
    }

    public void hideBanners(){
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TopPageBaseView) {
                ((TopPageBaseView)getChildAt(i)).hide();
            }
        }
    }
}
