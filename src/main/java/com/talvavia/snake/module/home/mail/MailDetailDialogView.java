/*
 * Shows one mail in a dialog: a title, optional body text, a horizontal row of attachments and one
 * action button. The button's label and behaviour depend on whether the mail has attachments and
 * whether they were already claimed. The constructor inflates the layout first and then calls the
 * init methods in turn, each of which finds its own view in that layout. Claiming is handed to the
 * MailView passed in, which receives the mail through rewardMail before the dialog closes. An
 * inner adapter binds each attachment with an icon and label for its type, using generated text
 * drawables for loading and failure.
 */
package com.talvavia.snake.module.home.mail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
public class MailDetailDialogView extends DialogContainerView {

    /**
     * Supplied by the caller and used only when the claim button is clicked, so a null here fails
     * only at that point.
     */
    private MailView mailView;

    /**
     * mail must be non-null, because its title, content and attachments are read straight away.
     */
    public MailDetailDialogView(Context context, final MailInfo mail, MailView mailView) {
        super(context);
        // Inflating first is required, since every init method below calls findViewById on this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_mail_detail_dialog, this);
        this.mailView = mailView;

        initTitle(mail.title);
        initMessage(mail);
        initAnnex(mail.annexs);
        initActionBt(mail);
    }

    private void initTitle(String title) {
        TextView titleTextView = (TextView) findViewById(R.id.mail_dialog_title);
        titleTextView.setText(title);
    }

    private void initMessage(MailInfo mail) {
        TextView textView = (TextView) findViewById(R.id.mail_dialog_text);
        if (TextUtils.isEmpty(mail.content)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(mail.content);
        }
        // 有附件
        if (mail.hasAnnex()) {
            textView.setMaxLines(3);
        } else {
            textView.setMaxLines(8);
        }

    }

    private void initAnnex(List<MailInfo.Annex> annexList) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mail_dialog_recycler);

        // A null or empty list hides the row and skips the layout manager, decoration and adapter
        // setup.
        if (annexList == null || annexList.isEmpty()) {
            recyclerView.setVisibility(GONE);
            return;
        }

        recyclerView.setVisibility(VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds a 20dp gap to the right of every item except the last. With three attachments,
        // positions 0 and 1 get the gap and position 2 ends flush.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private int space = DensityUtils.dip2px(getContext(), 20);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = space;
                }
            }
        });
        RecyclerAdapter adapter = new RecyclerAdapter(annexList);
        recyclerView.setAdapter(adapter);

    }

    private void initActionBt(final MailInfo mail) {
        TextView actionBt = (TextView) findViewById(R.id.mail_dialog_action_bt);
        // There are three button states. With no attachments the button only closes the dialog.
        // With unclaimed attachments it claims them and then closes. With claimed attachments it
        // gets a grey background and only closes.
        if (!mail.hasAnnex()) { // 没附件
            actionBt.setText("朕知道了");
            actionBt.setBackgroundResource(R.drawable.sel_ff5758_corners4);
            actionBt.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(View v) {
                    close();
                }
            });
        } else if (!mail.rewarded) { // 有附件，但未领取
            actionBt.setText("领取");
            actionBt.setBackgroundResource(R.drawable.sel_ff5758_corners4);
            actionBt.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(View v) {
                    // Passes null and false as the other two arguments, then closes at once after
                    // handing the mail to MailView.
                    mailView.rewardMail(mail, null, false);
                    close();
                }
            });
        } else { // 有附件，但已领取
            actionBt.setText("已领取");
            actionBt.setBackgroundResource(R.drawable.sel_d8d8d8_corners4);
            actionBt.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(View v) {
                    close();
                }
            });
        }
    }

    /**
     * Binds each attachment by type. Type 1 shows the coin amount and type 2 the diamond amount.
     * Type 3 shows a skin image from a URL. Any other value shows the error image with an
     * unknown-type label.
     */
    private class RecyclerAdapter extends BaseQuickAdapter<MailInfo.Annex> {

        public RecyclerAdapter(List<MailInfo.Annex> data) {
            super(R.layout.item_mail_detail_dialog_recycler, data);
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
                    // An empty URL skips loading and shows the error drawable. Otherwise
                    // ImageLoaderUtil receives the URL together with a placeholder and an error
                    // drawable.
                    if (TextUtils.isEmpty(item.imageUrl)) {
                        ((ImageView) helper.getView(R.id.item_mail_dialog_recycler_image)).setImageDrawable(createErrorDrawable());
                    } else {
                        ImageLoaderUtil.loadNormalImage(item.imageUrl, (ImageView) helper.getView(R.id.item_mail_dialog_recycler_image), createPlaceHolderDrawable(), createErrorDrawable());
                    }
                    // Falls back to the generic skin label when the attachment has no description.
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
         * Builds a new 70dp square drawable with 10dp text and 5dp rounded corners on a white
         * fill, captioned as loading. A fresh one is made each time a type 3 item with a URL is
         * bound.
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
         * Uses the same size and styling as the placeholder but with the load-failure caption. It
         * is used for empty URLs and unknown types, and is also passed to the loader.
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
