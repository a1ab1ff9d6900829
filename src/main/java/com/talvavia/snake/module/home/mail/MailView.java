/*
 * Shows the player's mail as a scrolling list, first from the locally cached list and then from
 * the server's list, and handles opening, bulk deletion and claiming of attachments. Opening a
 * mail shows a detail dialog and marks it read, reporting to the server depending on its type.
 * Claiming goes through rewardMail, which calls the reward API, shows a result dialog, applies
 * coins, diamonds and skins, and removes the mail. Every list change goes through
 * modifyAdapterData, and most changes also write the new list to MailPreUtil, so the cache follows
 * what is shown.
 */
package com.talvavia.snake.module.home.mail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.helper.other.DensityUtils;
import com.talvavia.snake.helper.pref.MailPreUtil;
import com.talvavia.snake.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.rank.InviteGiftRewardView;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.manager.UserSkinManager;
import com.talvavia.snake.module.net.api.MailApi;
import com.talvavia.snake.module.net.entity.MailInfo;
import com.talvavia.snake.module.net.handler.mail.MailGetListHandler;
import com.talvavia.snake.module.net.handler.mail.MailGetRewardHandler;
import com.talvavia.snake.module.net.handler.mail.MailReadHandler;
import com.talvavia.snake.widget.TextDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter's data list is the working copy of the mailbox: handlers change MailInfo flags in
 * place, then resubmit or rebuild that list and persist it.
 */
public class MailView extends FrameLayout {
    private TextView deleteReadBt;
    private TextView receiveAllBt;
    private RecyclerView mailRecycler;
    private MailRecyclerAdapter mailRecyclerAdapter;

    public MailView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children to this FrameLayout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.home_mail, this);
        deleteReadBt = findViewById(R.id.mail_delete_read);
        receiveAllBt = findViewById(R.id.mail_receive_all);

        initClicks();

        // Must run after the two button fields are assigned, because loading data calls the
        // adapter's setNewData, which changes those buttons' backgrounds.
        initRecycler();

        // Returning true consumes every touch on the panel, so touches do not pass through to
        // views underneath it.
        setOnTouchListener((v, event) -> {
            return true;
        });
    }

    private void initClicks() {
        //删除已读
        deleteReadBt.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                deleteIndicatorReadMail();
            }
        });
        //领取全部
        receiveAllBt.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                rewardAll();
            }
        });
        //返回
        findViewById(R.id.mail_back).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                // The back button only posts an event on the default bus; this view does not
                // remove itself.
                EventBus.getDefault().post(new FriendListRefreshEvent());
            }
        });
    }

    private void initRecycler() {
        mailRecycler = findViewById(R.id.mail_recycler);
        mailRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mailRecycler.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    // 10 dp is converted to pixels once, when the decoration is created.
                    private int space = DensityUtils.dip2px(getContext(), 10);
                    @Override
                    public void getItemOffsets(Rect outRect, View view,
                                               RecyclerView parent, RecyclerView.State state) {
                        // Every item except the last gets a bottom gap, so space appears only
                        // between items; with 3 items, positions 0 and 1 get the gap and position
                        // 2 does not.
                        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                            outRect.bottom = space;
                        }
                    }
                });

        mailRecyclerAdapter = new MailRecyclerAdapter();
        mailRecycler.setAdapter(mailRecyclerAdapter);
        //点击事件
        mailRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the adapter's current data, so the dialog receives
                // the listed object itself and can change its flags.
                showMailDetail(mailRecyclerAdapter.getItem(position));
            }
        });
        //空白Layer
        View emptyView = new View(getContext());
        // The empty-state view gets a fixed 430 by 220 dp text drawable as its background rather
        // than a layout.
        TextDrawable emptyDrawable = TextDrawable.builder().beginConfig()
                .width(DensityUtils.dip2px(getContext(), 430))
                .height(DensityUtils.dip2px(getContext(), 220))
                .fontSize(DensityUtils.dip2px(getContext(), 14))
                .textColor(getContext().getResources().getColor(R.color.title_red))
                .endConfig().buildRect("空空如也，一片白", getContext().getResources().getColor(R.color.sk_white));
        emptyView.setBackgroundDrawable(emptyDrawable);
        // Registered before any data is set, so an empty cache shows this view straight away.
        mailRecyclerAdapter.setEmptyView(emptyView);
        //本地缓存数据
        modifyAdapterData(MailPreUtil.getMailList());

        //拉取数据
        MailApi.getList(new MailGetListHandler.Callback() {
            // A successful fetch replaces the cached list wholesale; on failure the cached list
            // stays on screen and only a toast appears. The fetched list is not written to the
            // cache here.
            @Override
            public void onSuccessful(@NonNull List<MailInfo> items) {
                modifyAdapterData(items);
            }

            @Override
            public void onFailure(@NonNull String msg) {
                ToastUtil.show(msg);
            }
        });

    }

    private void showMailDetail(@NonNull MailInfo item) {
        // The dialog is shown before the read state changes, so it receives the mail as it was
        // when clicked.
        MailDetailDialogView mailDetailDialogView = new MailDetailDialogView(getContext(), item, MailView.this);
        DialogUtil.showCommonView(getContext(), mailDetailDialogView, 1,
                mailDetailDialogView::close,
                null);
        //不管是否拥有附件，点击邮件为未读时都要变成已读
        if (!item.read) {
            // The read flag is set locally at once, before any server call; refreshAdapter then
            // rebinds rows so the unread dot and the title colour update.
            item.read = true;
            refreshAdapter();
            //全服邮件特殊处理
            if (item.type == 1) {
                //仅当无附件且时间戳大于本地记录的最大已读时间戳时才上报已读
                if (!item.hasAnnex()) {
                    // The report is skipped for mails no newer than the stored maximum; with a
                    // stored value of 1000, a mail stamped 900 is marked read only locally. This
                    // method does not update the stored maximum.
                    long maxPublicMailReadTimestamp = MailPreUtil.getMaxPublicMailReadTimestamp();
                    if (maxPublicMailReadTimestamp < item.timestamp) {
                        // Success needs no local action because the flag is already set; failure
                        // only shows the message.
                        MailApi.markRead(item.type, item.id, item.timestamp, new MailReadHandler.Callback() {
                            @Override
                            public void onSuccessful() {
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.show(msg);
                            }
                        });
                    }
                }
            } else if (item.type == 2) {
                //打开邮件且没有附件时，删除邮件
                if (!item.hasAnnex()) {
                    //网络上删除邮件
                    MailApi.markRead(item.type, item.id, item.timestamp, new MailReadHandler.Callback() {
                        // The local removal happens only after the server confirms; on failure the
                        // mail stays listed but marked read.
                        @Override
                        public void onSuccessful() {
                            //本地删除邮件
                            deleteMail(item);
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtil.show(msg);
                        }
                    });
                }
            }
            // Persists the read flag straight away; for type 2 the later deletion in the callback
            // writes the cache again.
            MailPreUtil.putMailList(mailRecyclerAdapter.getData());
        }
    }

    /**
     * A new list is built from every entry that is neither the same instance nor simplifyEqual to
     * the item, so all copies that match by either test are removed. The result replaces both the
     * shown list and the cache.
     */
    public void deleteMail(MailInfo item) {
        List<MailInfo> list = new ArrayList<>();
        for (MailInfo mailInfo : mailRecyclerAdapter.getData()) {
            if (mailInfo != item && !mailInfo.simplifyEqual(item)) {
                list.add(mailInfo);
            }
        }
        modifyAdapterData(list);
        MailPreUtil.putMailList(list);
    }

    //删除已读
    private void deleteIndicatorReadMail() {
        // Only entries that still count as unread by indicatorUnread survive; every other entry is
        // dropped from the list and the cache.
        List<MailInfo> newData = new ArrayList<>();
        for (MailInfo mailInfo : mailRecyclerAdapter.getData()) {
            if (mailInfo.indicatorUnread()) {
                newData.add(mailInfo);
            }
        }
        modifyAdapterData(newData);
        MailPreUtil.putMailList(newData);
    }

    /**
     * 修改数据，因为可能存在adapter 正在做layout的过程中 执行 modifyAdapterData 导致崩溃
     * 这里延迟0.2s后再去执行 modifyAdapterData
     *
     * @param newData
     */
    private void modifyAdapterData(List<MailInfo> newData) {
        // While the RecyclerView is computing layout, the call retries itself every 200 ms until
        // layout is finished. The captured list is applied in whatever state it is in when the
        // retry finally runs.
        if (mailRecycler.isComputingLayout()) {
            postDelayed(() -> {
                modifyAdapterData(newData);
            }, 200);
        } else {
            // Goes through the overridden setNewData below, which also recolours the action
            // buttons.
            mailRecyclerAdapter.setNewData(newData);
        }
    }

    private class MailRecyclerAdapter extends BaseQuickAdapter<MailInfo> {
        /**
         * Each adapter has its own formatter, and it is used only while rows are bound.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

        public MailRecyclerAdapter() {
            // Starts with no data; the cached and fetched lists arrive later through setNewData.
            super(R.layout.item_mail_recycler, null);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void convert(BaseViewHolder helper, MailInfo item) {
            //title
            TextView title = helper.getView(R.id.item_mail_recycler_title);
            // indicatorUnread drives the title colour, the red dot and the default icon, so all
            // three stay consistent for one row.
            title.setTextColor(item.indicatorUnread() ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            title.setText(item.title);

            //title左边、邮件是否未读的红点
            helper.getView(R.id.item_mail_recycler_title_left_indicator).setVisibility(
                    item.indicatorUnread() ? View.VISIBLE : View.GONE
            );
            //时间
            helper.setText(R.id.item_mail_recycler_time, simpleDateFormat.format(new Date(item.timestamp)));
            //是否具有附件,只有有附件且没领取，才显示附件图标
            if (item.hasAnnex() && !item.rewarded) {
                // The icon is placed on the title's right side; the else branch clears it because
                // recycled rows would otherwise keep an icon from an earlier mail.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.indicator_has_annex);
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                title.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 5));
                title.setCompoundDrawables(null, null, drawable, null);
            } else {
                //复用的条目需清除附件图标
                title.setCompoundDrawables(null, null, null, null);
            }
            //邮件icon
            if (TextUtils.isEmpty(item.icon)) {
                ((ImageView) helper.getView(R.id.item_mail_recycler_icon)).setImageResource(
                        item.indicatorUnread() ? R.drawable.default_icon_item_mail_recycler_unread : R.drawable.default_icon_item_mail_recycler_read
                );
            } else {
                // The same drawable serves as both placeholder and error image for icons loaded
                // from a URL.
                ImageLoaderUtil.loadNormalImage(item.icon, (ImageView) helper.getView(R.id.item_mail_recycler_icon), R.drawable.layer_ff5758, R.drawable.layer_ff5758);
            }
        }

        @Override
        public void setNewData(List<MailInfo> data) {
            super.setNewData(data);
            // An empty or null list only greys out the two buttons; their click listeners stay
            // active, so tapping claim-all on an empty list still reaches rewardAll and shows its
            // toast.
            if (data != null && !data.isEmpty()) {
                deleteReadBt.setBackgroundResource(R.drawable.sel_f3d14b_corners4);
                receiveAllBt.setBackgroundResource(R.drawable.sel_ff5758_corners4);
            } else {
                deleteReadBt.setBackgroundResource(R.drawable.sel_d8d8d8_corners4);
                receiveAllBt.setBackgroundResource(R.drawable.sel_d8d8d8_corners4);
            }
        }

        @Override
        public void add(int position, MailInfo item) {
            // Only delegates, so adding a row does not recolour the buttons the way setNewData
            // does.
            super.add(position, item);
        }
    }

    private void refreshAdapter() {
        // Resubmits the same list instance so rows are redrawn after flags were changed in place.
        modifyAdapterData(mailRecyclerAdapter.getData());
    }

    /**
     * 领取全部的逻辑
     */
    private void rewardAll() {
        // Candidates are copied into a new list so that rewardMail can consume it without touching
        // the adapter's data.
        List<MailInfo> rewardList = new ArrayList<>();
        for (MailInfo mailInfo : mailRecyclerAdapter.getData()) {
            if (mailInfo.hasAnnex() && !mailInfo.rewarded) {
                rewardList.add(mailInfo);
            }
        }

        if (rewardList.isEmpty()) {
            ToastUtil.show("没有未领取奖励的邮件");
        } else {
            rewardMail(rewardList);
        }

    }

    /**
     * 传入列表，领取其中的邮件
     */
    private void rewardMail(List<MailInfo> rewardList) {
        //逐个领取，领取完一个后再继续领取列表中剩余的邮件
        Iterator<MailInfo> iterator = rewardList.iterator();
        // Entries are removed from the front as they are examined: entries that can no longer be
        // claimed are dropped, and the first claimable one is taken and removed. With [A already
        // claimed, B, C], A is dropped, B is claimed, and [C] remains for the next round.
        MailInfo nextMailInfo = null;
        MailInfo mailInfo;
        while (iterator.hasNext()) {
            mailInfo = iterator.next();
            if (mailInfo.hasAnnex() && !mailInfo.rewarded) {
                nextMailInfo = mailInfo;
                iterator.remove();
                break;
            }
            iterator.remove();
        }
        if (nextMailInfo != null) {
            // The chain continues only when the single-mail claim runs next, which happens in its
            // error paths or from the result dialog; passing true also suppresses the invite
            // dialog for every mail in the batch.
            rewardMail(nextMailInfo, () -> {
                rewardMail(rewardList);
            }, true);
        }
    }

    /**
     * 领取单个邮件
     *
     * @param mailInfo     要领取的邮件
     * @param next         处理完后要继续执行的任务
     * @param isReceiveAll 是否是领取全部
     */
    public void rewardMail(MailInfo mailInfo, @Nullable Runnable next, boolean isReceiveAll) {
        // The object passed in may not be the one in the current list, because fetched or filtered
        // data replaces the list. It is resolved first by contains and then by simplifyEqual, so
        // the flags change on the listed object.
        MailInfo item = null;
        if (mailRecyclerAdapter.getData().contains(mailInfo)) {
            item = mailInfo;
        } else {
            //遍历找到需要领取的邮件
            for (MailInfo thisMail : mailRecyclerAdapter.getData()) {
                if (thisMail.simplifyEqual(mailInfo)) {
                    item = thisMail;
                    break;
                }
            }
        }
        // When the mail is not found, next still runs, so a claim-all chain moves on instead of
        // stopping here.
        if (item == null) {
            ToastUtil.show("邮件列表出现错误,要领取的邮件在列表中不存在");
            if (next != null) {
                next.run();
            }
        } else {
            final MailInfo itemTmp = item;
            //不一致的数据需要进行处理
            if (!itemTmp.hasAnnex()) {
                // Mails already claimed or without an attachment are reported and skipped, and
                // next still runs so the chain keeps going.
                ToastUtil.show("邮件无附件");
                if (next != null) {
                    next.run();
                }
            } else if (itemTmp.rewarded) {
                ToastUtil.show("邮件已领取附件");
                if (next != null) {
                    next.run();
                }
            } else {
                //领取逻辑:
                ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
                // The loading dialog is shown before the request and hidden first in both
                // callbacks.
                progressDialogUtil.showLoading(getContext(), null, true);
                MailApi.getReward(item.type, item.id, item.timestamp, new MailGetRewardHandler.Callback() {
                    @Override
                    public void onSuccessful(int remainCoin, int remainInviteReward) {
                        progressDialogUtil.hideLoading();
                        // Both flags are set on the listed object before the dialogs and deletion
                        // below, which read them.
                        itemTmp.rewarded = true;
                        itemTmp.read = true;
                        // A single invite mail gets the invite dialog with the remaining invite
                        // count; any other successful claim, including every claim made during
                        // claim-all, gets the reward dialog. Both dialogs receive next, so the
                        // chain resumes from the dialog.
                        if (itemTmp.isInvite() && !isReceiveAll) {
                            //待领取邀请信息的个数
                            InviteGiftRewardView inviteGiftRewardView = new InviteGiftRewardView(MailView.this.getContext(), itemTmp, remainInviteReward, next);
                            DialogUtil.showCommonView(
                                    getContext(),
                                    inviteGiftRewardView,
                                    1,
                                    inviteGiftRewardView::actionBt,
                                    inviteGiftRewardView::onCancel);
                        } else {
                            //领到了邮件礼物
                            MailRewardDialogView mailRewardDialogView = new MailRewardDialogView(MailView.this.getContext(), itemTmp, true, null, next);
                            DialogUtil.showCommonView(
                                    getContext(),
                                    mailRewardDialogView,
                                    1,
                                    mailRewardDialogView::actionBt,
                                    mailRewardDialogView::onCancel);
                        }
                        // Rewards are applied and the mail is removed as soon as the dialog
                        // appears, without waiting for the player to close it.
                        rewardAnnex(itemTmp, remainCoin);
                        deleteMail(itemTmp);
                    }

                    @Override
                    public void onFailure(String msg, int error) {
                        progressDialogUtil.hideLoading();
                        // Failure still marks the mail read and shows the reward dialog with a
                        // failed status and the server message, so next is resumed from that
                        // dialog here too.
                        itemTmp.read = true;
                        MailRewardDialogView mailRewardDialogView = new MailRewardDialogView(MailView.this.getContext(), itemTmp, false, msg, next);
                        DialogUtil.showCommonView(
                                getContext(),
                                mailRewardDialogView,
                                1,
                                mailRewardDialogView::actionBt,
                                mailRewardDialogView::onCancel);
                        // Codes 1 and 2 mark the mail claimed and delete it; code 4 deletes it
                        // without setting the flag; code 3 and any other code keep the mail,
                        // redraw the list and persist it.
                        switch (error) {
                            case 1:
                                itemTmp.rewarded = true;
                                deleteMail(itemTmp);
                                break;
                            case 2:
                                itemTmp.rewarded = true;
                                deleteMail(itemTmp);
                                break;
                            case 3:
                                refreshAdapter();
                                MailPreUtil.putMailList(mailRecyclerAdapter.getData());
                                break;
                            case 4:
                                deleteMail(itemTmp);
                                break;
                            default:
                                refreshAdapter();
                                MailPreUtil.putMailList(mailRecyclerAdapter.getData());
                                break;
                        }
                    }
                });
            }
        }
    }

    //发放附件奖励
    private void rewardAnnex(MailInfo mailInfo, int remainCoin) {
        // Guards the reward step against a mail without attachments, leaving coins, diamonds and
        // skins unchanged.
        if (!mailInfo.hasAnnex()) {
            ToastUtil.show("邮件系统逻辑错误,无附件出现领取功能");
            return;
        }
        //重置金币
        resetCoin(remainCoin);
        //加钻石
        for (MailInfo.Annex annex : mailInfo.annexs) {
            // Diamonds and skins are added for each attachment, while coins are replaced once with
            // the server's remaining balance rather than summed per attachment.
            addDiamond(annex.diamond);
            //加皮肤
            addSkin(annex.skinId);
        }
    }

    private void resetCoin(int coin) {
        // Sets the coin balance to the given value instead of adding to it.
        LoginHelper.setCoin(coin);
    }

    private void addDiamond(int number) {
        LoginHelper.addDiamond(number);
    }

    private void addSkin(int skinId) {
        //添加一个皮肤
        UserSkinManager.getInstance().addSkinId(skinId);
    }
}
