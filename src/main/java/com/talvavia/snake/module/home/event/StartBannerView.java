/*
 * Shows a start banner as one clickable image sized from the screen height, with a close button
 * placed at the image's top-right corner. Tapping the image goes through onBannerClick, which
 * dismisses, runs the close action, reports the click and jumps. The close button only dismisses
 * and runs the close action. bind reports the display and loads the image URL into the content
 * view.
 */
package com.talvavia.snake.module.home.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;

@SuppressLint("ViewConstructor")
public class StartBannerView extends HorizontalBannerView {

    private ImageView contentView;
    private ImageView closeButton;

    /**
     * Final fields with constant initializers are constant variables, so initView still sees these
     * values even though it runs from the superclass constructor, before field initializers.
     */
    public final float heightRatio = 0.832f;
    public final float widthRatio = 1.760f;
    public final float topMarginRatio = 0.064f;

    public StartBannerView(Context context, Runnable closeAction) {
        super(context, closeAction);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.event_type_normal, this);

        Point screenSize = DimenUtil.getScreenSize(getContext());
        // For a 1920x1080 screen: height = (int)(0.832 × 1080) = 898, and width = (int)(898 ×
        // 1.76) = 1580.
        int targetHeight = (int) (heightRatio * screenSize.y);
        contentView = (ImageView) findViewById(R.id.event_type_normal_content);
        closeButton = (ImageView) findViewById(R.id.event_type_normal_close_bt);

        //调整大小
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = targetHeight;
        params.width = (int) (targetHeight * widthRatio);
        contentView.setLayoutParams(params);

        contentView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View view) {
                onBannerClick();
            }
        });

        ViewGroup.MarginLayoutParams frameParams = (MarginLayoutParams) closeButton.getLayoutParams();
        // With the same screen, topMargin = (int)(0.064 × 1080) = 69.
        frameParams.topMargin = (int) (topMarginRatio * screenSize.y);
        // Half the screen width minus half the image width is the gap beside a horizontally
        // centred image; 30 dp is taken off it. With the example, the margin is 960 − 790 − 30 dp.
        frameParams.rightMargin = screenSize.x / 2 - params.width / 2 - DimenUtil.dpToPx(30);
        closeButton.setLayoutParams(frameParams);

        findViewById(R.id.event_type_normal_close_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View view) {
                // The close button reports no click and opens no link; only the image does.
                dismiss();
                runCloseAction();
            }
        });
    }

    @Override
    public void bind(StartBanner banner) {
        super.bind(banner);
        // super.bind stores the banner and reports it shown before the image starts loading.
        ImageLoader.display(banner.imgurl, contentView);
    }
}
