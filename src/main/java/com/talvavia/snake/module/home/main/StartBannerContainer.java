/*
 * Modal overlay that shows a queue of start banners one at a time and reports when the queue runs
 * out. show builds the container only for a non-empty list and hands it to the FragmentController.
 * onAttach then calls showNextBanner, which pops the first banner into a centered StartBannerView
 * whose callback re-enters showNextBanner. When the list is empty, the end listener fires and the
 * container closes itself.
 */
package com.talvavia.snake.module.home.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.lib.widget.fragmentLib.FragmentLayoutBase;
import com.talvavia.snake.lib.widget.fragmentLib.controller.FragmentController;
import com.talvavia.snake.model.entity.startBanner.StartBanner;
import com.talvavia.snake.module.home.banner.StartBannerView;

import java.util.List;

public class StartBannerContainer extends FragmentLayoutBase {

    /**
     * The list is consumed in place: each banner shown is removed from it, so it must be mutable
     * and the caller's list ends up empty. It must be set before onAttach runs.
     */
    public List<StartBanner> banners;
    private ShowBannerEndListener bannerEndListener;

    public StartBannerContainer(Context context) {
        this(context, null);
    }

    public StartBannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable, the overlay consumes touches on its dimmed area instead of letting them
        // reach views beneath it.
        setClickable(true);
        setBackgroundColor(getResources().getColor(R.color.color_transparent70));
    }

    public void setBannerList(List<StartBanner> list) {
        banners = list;
    }

    public void setShowBannerEndListener(ShowBannerEndListener listener) {
        this.bannerEndListener = listener;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public void onAttach(FragmentController layer) {
        super.onAttach(layer);
        showNextBanner();
    }

    private void showNextBanner() {
        // This is also the exit of the callback chain: after the last banner's view calls back,
        // the empty list fires the end listener and then closes the container.
        if (banners.isEmpty()) {
            if (bannerEndListener != null) {
                bannerEndListener.onBannerEnd();
            }
            close();
        } else {
            StartBanner banner = banners.remove(0);
            StartBannerView bannerView = new StartBannerView(getContext(), () -> showNextBanner());
            bannerView.setBanner(banner);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(bannerView, params);
        }
    }

    public static void show(FragmentController attachController, List<StartBanner> banners, ShowBannerEndListener listener) {
        // An empty list never creates a container; the listener is called at once, so callers get
        // the same end signal either way.
        if (banners.isEmpty()) {
            if (listener != null) {
                listener.onBannerEnd();
            }
        } else {
            StartBannerContainer container = new StartBannerContainer(attachController.getContext());
            container.setBannerList(banners);
            container.setShowBannerEndListener(listener);
            attachController.showLayout(container);
        }
    }

    public interface ShowBannerEndListener {
        public void onBannerEnd();
    }
}
