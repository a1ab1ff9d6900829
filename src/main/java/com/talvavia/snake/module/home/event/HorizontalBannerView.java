/*
 * Base for full-screen banner overlays with an optional close action. Subclasses build their
 * content in initView; bind stores the banner and reports one display per call. A banner click
 * removes the view, runs the close action, reports the click and opens btnLink.
 */
package com.talvavia.snake.module.home.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.jump.JumpHelper;
import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;

public class HorizontalBannerView extends BaseBannerView {

    protected Runnable closeAction;

    public HorizontalBannerView(@NonNull Context context, Runnable closeAction) {
        super(context);
        // initView runs before closeAction is assigned and before subclass field initializers, so
        // overrides must not use either.
        initView();
        this.closeAction = closeAction;
        setBackgroundColor(getResources().getColor(R.color.color_transparent70));
    }

    public void runCloseAction() {
        if (closeAction != null) {
            closeAction.run();
        }
    }

    protected void initView() {
    }

    protected void onBannerClick() {
        // Removal and the close action come before reporting and jumping, so the overlay is gone
        // before the link opens; an empty link only closes.
        dismiss();
        runCloseAction();
        reportClicked();
        jumpTo(banner.btnLink);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    protected void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void bind(StartBanner banner) {
        this.banner = banner;
        reportShown();
    }

    private void jumpTo(String link) {
        if (!TextUtils.isEmpty(link)) {
            JumpHelper.jump(getContext(), link, 1);
        }
    }
}
