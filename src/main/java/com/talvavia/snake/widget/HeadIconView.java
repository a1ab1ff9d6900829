/*
 * Frame layout that stacks a CircleImageView for the avatar under a mask ImageView used as a
 * frame. Avatar methods load into headImage through ImageLoader. The mask is styled either with an
 * image through setMaskImage or with a background drawable through the border methods. The members
 * after the alias comment only delegate to the loaders and border setters above them.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * 圆形头像框
 *
 */
public class HeadIconView extends FrameLayout {

    public CircleImageView headImage;
    private ImageView maskView;
    private Context context;

    public HeadIconView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HeadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Styleable index 0 controls whether the mask is visible and defaults to true; the
        // one-argument constructor leaves the mask as inflated.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HeadIconView);
        boolean b = t.getBoolean(0, true);
        t.recycle();
        // Views are inflated before setBorderVisible because it needs maskView.
        initViews();
        setBorderVisible(b);
    }

    public void setBorderVisible(boolean visible) {
        maskView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.head_icon_view, this);
        headImage = (CircleImageView) findViewById(R.id.head_icon_image);
        maskView = (ImageView) findViewById(R.id.head_icon_mask_image);
    }


    /**
     * Sets the mask's image content, whereas the border methods and clearMaskBorder change its
     * background, so both can show at once.
     */
    public void setMaskImage(int resId) {
        ImageLoader.loadResource(resId, maskView);
    }

    public void loadImageUrl(String url) {
        ImageLoader.loadUrl(url,headImage);
    }

    /**
     * 加载头像
     * @param uid
     * @param avatarUrl
     */
    public void loadAvatar(String uid, String avatarUrl) {
        ImageLoader.loadAvatar(uid,avatarUrl,headImage);
    }

    /**
     *  加载头像
     * @param info
     */
    public void loadUserAvatar(UserInfo info){
        // info must be non-null.
        ImageLoader.loadAvatar(info.uid, info.avatar, headImage);
    }

    public void setHeadResource(int resId) {
        headImage.setImageResource(resId);
    }

    public void setImage(Bitmap bitmap){
        // A null bitmap is ignored and the current image is kept.
        if(bitmap != null){
            headImage.setImageBitmap(bitmap);
        }
    }

    public void setImageResource(@DrawableRes int resId){
        headImage.setImageResource(resId);
    }


    public void clearMaskBorder(){
        maskView.setBackgroundResource(R.drawable.shape_00000000_corners35_stroke);
    }


    /**
     * 设置mask边框
     * @param radius  dp
     * @param width   dp
     * @param borderColor 边框颜色
     */
    public void setMaskBorder(float radius, int width ,@ColorInt int borderColor) {
        // The fill is fully transparent, so only the stroke shows.
        setMaskBorderAndColor(radius,width,borderColor,Color.parseColor("#00000000"));
    }


    /**
     * 设置mask边框及背景
     * @param radius  dp
     * @param width   dp
     * @param borderColor 边框颜色
     * @param fillColor 背景颜色
     */
    public void setMaskBorderAndColor(float radius, int width ,@ColorInt int borderColor, @ColorInt int fillColor) {
        // radius and width are in dp and converted to pixels here. The new drawable replaces any
        // earlier mask background, including the one from clearMaskBorder.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(radius));
        gradientDrawable.setStroke(DensityUtil.dpToPx(width), borderColor);
        gradientDrawable.setColor(fillColor);
        maskView.setBackgroundDrawable(gradientDrawable);
    }

    public void setDefaultBg(@DrawableRes int resId){
        headImage.setImageResource(resId);
    }

    // Names the callers use for the members above.
    public void update(String url) {
        loadImageUrl(url);
    }

    public void setAvatar(String url) {
        loadImageUrl(url);
    }

    /**
     * Unlike loadAvatar(uid, avatarUrl), this takes no uid and loads the URL as a plain image.
     */
    public void loadAvatar(String url) {
        loadImageUrl(url);
    }

    public void loadUserAvatar(String url) {
        loadImageUrl(url);
    }

    public void showHead(UserInfo info) {
        loadUserAvatar(info);
    }

    public void setCustomMask(float radius, int width, @ColorInt int borderColor) {
        setMaskBorder(radius, width, borderColor);
    }

    public void setCustomMask(float radius, int width, @ColorInt int borderColor, @ColorInt int fillColor) {
        setMaskBorderAndColor(radius, width, borderColor, fillColor);
    }

    /** 列表里的小头像: a thin white ring */
    public void setSmallMask() {
        // Radius 20dp, a 1dp stroke and a transparent fill.
        setMaskBorder(20f, 1, Color.WHITE);
    }
}
