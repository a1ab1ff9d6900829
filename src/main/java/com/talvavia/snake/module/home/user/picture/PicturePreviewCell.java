/*
 * Shows one large picture with a tool button. `showPicture` chooses between the empty placeholder
 * and the image, picks the button icon by ownership, and shows review status for the user's own
 * pictures. For an own picture, the button leads to a delete confirmation that calls `PictureApi`
 * and passes the returned list to the registered `PictureActionCallback`. For another user's
 * picture, it opens a report popup that passes the current picture on instead. The image is
 * recycled when the cell leaves the window.
 */
package com.talvavia.snake.module.home.user.picture;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.PictureInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.net.api.PictureApi;
import com.talvavia.snake.module.net.handler.picture.callback.PictureDeleteCallback;
import com.talvavia.snake.widget.AutoPreviewImageView;

import java.util.ArrayList;

/**
 * 照片预览视图
 */
public class PicturePreviewCell extends FrameLayout {

    private AutoPreviewImageView previewImage;

    private LinearLayout noPictureView;

    private TextView checkStatusText;

    private ImageView toolButton;

    /**
     * Created lazily on the first report request and reused afterwards.
     */
    PopupWindow popupWindow;

    ImageView reportIcon;

    /**
     * Set only for real pictures; placeholder or null calls to `showPicture` leave it unchanged.
     * The report popup reads it.
     */
    private PictureInfo pictureInfo;

    /**
     * May stay null; every use checks it first.
     */
    private PictureActionCallback actionCallback;

    public PicturePreviewCell(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PicturePreviewCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PicturePreviewCell(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_picture_preview_view, this);

        previewImage = (AutoPreviewImageView) findViewById(R.id.preview_pic_iv);
        checkStatusText = (TextView) findViewById(R.id.check_status_tv);
        toolButton = (ImageView) findViewById(R.id.tool_bt_iv);
        noPictureView = (LinearLayout) findViewById(R.id.no_picture);

        // Starts hidden; `showPicture` decides later whether it appears.
        checkStatusText.setVisibility(GONE);
    }

    public void showPicture(final PictureInfo info, final boolean isSelf) {
        // Reset at the start of each call so a status from a previously shown picture does not
        // linger.
        checkStatusText.setVisibility(View.GONE);
        // type 为 1 的是“添加照片”占位项，不做预览
        if (null == info || info.type == PictureInfo.ADD_TYPE) {
            // This branch only shows the empty view; the image, button icon and button listener
            // from an earlier call are not touched.
            noPictureView.setVisibility(View.VISIBLE);
        } else {
            this.pictureInfo = info;

            noPictureView.setVisibility(View.GONE);
            previewImage.loadImage(info.url);
            // Another user's picture gets a "more" icon, which leads to the report popup; an own
            // picture gets a garbage icon, which leads to delete.
            if (!isSelf) {
                toolButton.setImageResource(R.drawable.sel_more_icon);
            } else {
                toolButton.setImageResource(R.drawable.sel_garbage_icon);
            }
            if (isSelf) {
                // 自己的照片在状态不为 3 时显示审核提示
                if (info.state != PictureInfo.STATUS_SUCCESS) {
                    // Made visible first, then hidden again for any state other than checking or
                    // fail; in that case `tips` stays empty.
                    checkStatusText.setVisibility(View.VISIBLE);
                    String tips = "";
                    if (info.state == PictureInfo.STATUS_CHECKING)
                        tips = "正在审核";
                    else if (info.state == PictureInfo.STATUS_FAIL) {
                        tips = "审核未通过,请重新选择照片...";
                    } else
                        checkStatusText.setVisibility(View.GONE);
                    // For example, a picture in the checking state shows the "under review" text,
                    // and a failed one asks the user to choose another photo.
                    checkStatusText.setText(tips);
                }
            }

            // The listener is replaced on every call and captures this call's `info` and `isSelf`,
            // so delete always targets the photo_id shown last.
            toolButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClickInternal(View v) {
                    if (isSelf) {
                        deletePicture(info.photo_id);
                    } else {
                        showReportPopup();
                    }
                }
            });
        }
    }

    /**
     * 删除照片
     */
    private void deletePicture(final String photo_id) {
        // Deletion runs only after the user confirms; cancelling does nothing.
        DialogUtil.showConfirmDialog(getContext(), null, "确定删除照片吗?", "确定", "取消", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // On success, the returned list goes to the callback so the owner can refresh; on
                // failure, the message from the callback is shown as a toast.
                PictureApi.deletePicture(photo_id, new PictureDeleteCallback() {
                    @Override
                    public void onSuccess(ArrayList<PictureInfo> result) {
                        ToastUtil.show("删除成功");
                        if (null != actionCallback) {
                            actionCallback.onDelete(result);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.show(message);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showReportPopup() {
        // Builds the popup only once, on first use.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(getContext());
            // The report icon is 50 by 30 dp; the popup width below matches its 50 dp.
            ViewGroup.LayoutParams imgLp = new ViewGroup.LayoutParams(DensityUtil.dpToPx(50), DensityUtil.dpToPx(30));

            reportIcon = new ImageView(getContext());
            reportIcon.setLayoutParams(imgLp);

            popupWindow.setContentView(reportIcon);
            popupWindow.setWidth(DensityUtil.dpToPx(50));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so that touches outside
            // the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            reportIcon.setImageResource(R.drawable.report_icon);
            reportIcon.setOnClickListener(new ClickListener() {
                @Override
                public void onClickInternal(View v) {
                    // Dismisses the popup before handing the picture to the callback.
                    PicturePreviewCell.this.popupWindow.dismiss();
                    if (null != actionCallback) {
                        actionCallback.onReport(pictureInfo);
                    }
                }
            });
        }

        popupWindow.setFocusable(true);
        // The x offset centres the 50 dp popup under the button. At density 2 with a 40 px button:
        // -(100 - 40) / 2 = -30, so the popup's centre lands at 20 px, the button's centre. The
        // popup sits 5 dp below the button.
        popupWindow.showAsDropDown(toolButton, -(DensityUtil.dpToPx(50) - toolButton.getWidth()) / 2, DensityUtil.dpToPx(5));
    }

    public void setOnPictureActionCallback(PictureActionCallback callback) {
        actionCallback = callback;
    }

    protected void releaseImage() {
        if (null != previewImage) {
            previewImage.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the preview image whenever the cell is detached.
        releaseImage();
    }

    /**
     * 照片动作回调接口
     */
    public interface PictureActionCallback {

        void onReport(PictureInfo pictureInfo);

        void onDelete(ArrayList<PictureInfo> pictureList);
    }
}
