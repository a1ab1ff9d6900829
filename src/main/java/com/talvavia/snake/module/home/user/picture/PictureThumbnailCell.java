/*
 * A cell view that shows one picture thumbnail or the add icon, and for the player's own pictures
 * that are pending or rejected, a review label.
 */
package com.talvavia.snake.module.home.user.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.PictureInfo;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;

/**
 * One picture of the wall's side list, or the "+" cell that adds one. The selected cell is
 * framed.
 */
public class PictureThumbnailCell extends FrameLayout {

    private ImageView image;
    private TextView stateText;

    public PictureThumbnailCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_picture_thumbnail_cell, this);
        image = (ImageView) findViewById(R.id.picture_thumbnail_iv);
        stateText = (TextView) findViewById(R.id.picture_thumbnail_state_tv);
    }

    public void bind(PictureInfo info, boolean isSelf) {
        // Hidden at the start of every bind so a label from an earlier bind doesn't stay; only the
        // own-picture case below shows it again.
        stateText.setVisibility(GONE);
        if (info.type == PictureInfo.ADD_TYPE) {
            image.setImageResource(R.drawable.picture_add_icon);
            return;
        }
        ImageLoaderUtil.loadNormalImage(info.url, image, R.drawable.layer_ff5758, R.drawable.layer_ff5758);
        // Labels only the owner's pictures that aren't approved: STATUS_FAIL gets the not-passed
        // text, and any other non-success state the under-review text.
        if (isSelf && info.state != PictureInfo.STATUS_SUCCESS) {
            stateText.setVisibility(VISIBLE);
            stateText.setText(info.state == PictureInfo.STATUS_FAIL ? "未通过" : "审核中");
        }
    }
}
