/*
 * Shows the outcome of claiming a mail's attachments. On success it shows a title and a horizontal
 * row of the claimed items; on failure it shows a title and the failure message. The constructor
 * inflates the layout, caches the three views, stores the optional afterClose callback and then
 * fills one branch. The callback runs at most once, either from the action button through actionBt
 * or from onCancel. It is cleared after running so the other path cannot run it again. An inner
 * adapter binds the items with the same type rules as the mail detail dialog.
 */
package com.talvavia.snake.module.home.mail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.helper.other.DensityUtils;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.net.entity.MailInfo;
import com.talvavia.snake.widget.TextDrawable;

import java.util.List;

@SuppressLint("ViewConstructor")
public class MailRewardDialogView extends DialogContainerView {

    /**
     * May be null. It is set once in the constructor and reset to null after its first run.
     */
    private Runnable afterClose;

    private TextView title;
    private TextView text;
    private RecyclerView recyclerView;

    /**
     * mailInfo is read only when pSuccessful is true, and failureMsg only when it is false, so the
     * unused one may be null.
     */
    public MailRewardDialogView(Context context, MailInfo mailInfo, boolean pSuccessful, String failureMsg, @Nullable Runnable afterClose) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_mail_reward_dialog, this);
        // The views are looked up before the branch below because both init methods write into
        // them.
        title = (TextView) findViewById(R.id.mail_dialog_title);
        text = (TextView) findViewById(R.id.mail_dialog_text);
        recyclerView = (RecyclerView) findViewById(R.id.mail_dialog_recycler);
        this.afterClose = afterClose;

        if (pSuccessful) {
            initSuccessful(mailInfo);
        } else {
            initFailure(failureMsg);
        }

        findViewById(R.id.mail_dialog_action_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                actionBt();
            }
        });
    }

    /**
     * Calls close() before running the callback, so the callback starts only after close() has
     * returned.
     */
    public void actionBt() {
        close();
        if (afterClose != null) {
            afterClose.run();
            afterClose = null;
        }
    }

    /**
     * Runs the pending callback without calling close(). The null check and reset make repeated
     * calls do nothing.
     */
    public void onCancel() {
        if (afterClose != null) {
            afterClose.run();
            afterClose = null;
        }
    }

    private void initSuccessful(MailInfo mailInfo) {
        title.setText("领取成功");
        // Only the text is hidden here; the list keeps whatever visibility it has in the layout.
        text.setVisibility(GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds 20dp after every item but the last, so two items are separated by a single 20dp
        // gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private int space = DensityUtils.dip2px(getContext(), 20);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = space;
                }
            }
        });
        // The attachment list is handed straight to the adapter.
        RecyclerAdapter adapter = new RecyclerAdapter(mailInfo.annexs);
        recyclerView.setAdapter(adapter);
    }

    private void initFailure(String failureMsg) {
        title.setText("领取失败");
        // Only the list is hidden here; the message text keeps its visibility from the layout.
        recyclerView.setVisibility(GONE);
        text.setText(failureMsg);
    }

    /**
     * Applies the same binding rules as the detail dialog's adapter (1 coins, 2 diamonds, 3 skin
     * image, others an error label) but with the reward item layout.
     */
    private class RecyclerAdapter extends BaseQuickAdapter<MailInfo.Annex> {

        public RecyclerAdapter(List<MailInfo.Annex> data) {
            super(R.layout.item_mail_reward_dialog_recycler, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MailInfo.Annex item) {
            switch (item.type) {
                case 1:
                    helper.setText(R.id.item_mail_dialog_recycler_image_text, item.coin + "金币");
                    helper.setImageResource(R.id.item_mail_dialog_recycler_image, R.drawable.default_coin_annex_image);
                    break;
                case 2:
                    helper.setText(R.id.item_mail_dialog_recycler_image_text, item.diamond + "钻石");
                    helper.setImageResource(R.id.item_mail_dialog_recycler_image, R.drawable.default_diamond_annex_image);
                    break;
                case 3:
                    // An empty URL uses the error drawable directly. Otherwise ImageLoaderUtil
                    // gets the URL with the placeholder and error drawables.
                    if (TextUtils.isEmpty(item.imageUrl)) {
                        ((ImageView) helper.getView(R.id.item_mail_dialog_recycler_image)).setImageDrawable(createErrorDrawable());
                    } else {
                        ImageLoaderUtil.loadNormalImage(item.imageUrl, (ImageView) helper.getView(R.id.item_mail_dialog_recycler_image), createPlaceHolderDrawable(), createErrorDrawable());
                    }
                    // Falls back to the generic skin label when no description is given.
                    String description = "皮肤";
                    if (!TextUtils.isEmpty(item.description)) {
                        description = item.description;
                    }
                    helper.setText(R.id.item_mail_dialog_recycler_image_text, description);
                    break;
                default:
                    helper.setImageDrawable(R.id.item_mail_dialog_recycler_image, createErrorDrawable());
                    helper.setText(R.id.item_mail_dialog_recycler_image_text, "未知附件类型");
                    break;
            }
        }

        /**
         * Builds a 70dp square with 10dp text and 5dp corner radius on white, captioned as
         * loading, and rebuilds it on each bind.
         */
        private Drawable createPlaceHolderDrawable() {
            return TextDrawable.builder().beginConfig()
                    .width(DensityUtils.dip2px(getContext(), 70))
                    .height(DensityUtils.dip2px(getContext(), 70))
                    .fontSize(DensityUtils.dip2px(getContext(), 10))
                    .textColor(getResources().getColor(R.color.text_color))
                    .endConfig()
                    .buildRoundRect("正在加载图片", getContext().getResources().getColor(R.color.sk_white),
                            DensityUtils.dip2px(getContext(), 5));
        }

        /**
         * Uses the same geometry with the load-failure caption. It serves empty URLs and unknown
         * types, and is also passed to the loader.
         */
        private Drawable createErrorDrawable() {
            return TextDrawable.builder().beginConfig()
                    .width(DensityUtils.dip2px(getContext(), 70))
                    .height(DensityUtils.dip2px(getContext(), 70))
                    .fontSize(DensityUtils.dip2px(getContext(), 10))
                    .textColor(getResources().getColor(R.color.text_color))
                    .endConfig()
                    .buildRoundRect("加载图片失败", getContext().getResources().getColor(R.color.sk_white),
                            DensityUtils.dip2px(getContext(), 5));
        }
    }


}
