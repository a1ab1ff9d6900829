/*
 * Shows the invite-for-coins panel: the user's share link, today's and total reward, and two rule
 * lines built from the reward config. Share data arrives through updateShareInfo(), first from the
 * cached copy in ShareInfoManager and then from the server. Each non-null result is kept in a
 * field that both the share and copy buttons use. Until a result arrives, the share button only
 * shows a failure toast and copy falls back to the config share URL.
 */
package com.talvavia.snake.module.home.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.other.ClipboardUtil;
import com.talvavia.snake.helper.statictics.UmengUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.manager.ShareInfoManager;
import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.module.net.handler.ShareInfoHandler;
import com.talvavia.snake.ui.ShareView;

/**
 * 邀请金币页面：展示分享链接、今日及累计收益和奖励规则。
 */

public class ShareCoinViewNew extends LinearLayout {
    private Context mContext;
    private TextView shareUrlTx;
    private TextView totalGainTx, todayGainTx;
    private TextView shareBt;
    private TextView ruleTx1, ruleTx2;

    /**
     * Last non-null share info shown; it stays null until one arrives and is read by the copy
     * button.
     */
    private UserShareInfo userShareInfo;

    public ShareCoinViewNew(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ShareCoinViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Rule texts are read from the config once at inflate time, so later config changes do not
     * appear here. For example, a per-click reward of 10, a day limit of 100 and a week limit of
     * 500 put those three numbers into the first rule.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.share_coin_view_new, this);

        shareUrlTx = (TextView) findViewById(R.id.share_my_url_tx);
        totalGainTx = (TextView) findViewById(R.id.share_total_gain_tx);
        todayGainTx = (TextView) findViewById(R.id.share_today_gain_tx);
        shareBt = (TextView) findViewById(R.id.share_gain_share_bt);
        ruleTx1 = (TextView) findViewById(R.id.share_role_content_tx1);
        ruleTx2 = (TextView) findViewById(R.id.share_role_content_tx2);

        ruleTx1.setText("1.其他人每次点击，你将获得" + ConfigManager.getInstance().getRewardConfig().share_per_reward + "个金币，每日\n最多获得" + ConfigManager.getInstance().getRewardConfig().share_reward_day_limit + "个，每周封顶"
                + ConfigManager.getInstance().getRewardConfig().share_reward_week_limit + "个。");
        ruleTx2.setText("2.每天同一个人点击，只能加" + ConfigManager.getInstance().getRewardConfig().share_per_reward + "个金币，不\n能重复获得。");
        // Placeholder listener that updateShareInfo() replaces once share info exists.
        shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("获取分享信息失败");
            }
        });

        // SingleClickListener guards the copy action. The copied text is the config share title
        // followed by the user's own link, or by the config share URL when no share info has
        // arrived yet.
        findViewById(R.id.share_gain_copy_bt).setOnClickListener(
                new SingleClickListener() {
                    @Override
                    public void onClicked(View v) {
                        String text;
                        if (userShareInfo == null) {
                            text = ConfigManager.getInstance().getShareTitle() + ConfigManager.getInstance().getShareUrl();
                        } else {
                            text = ConfigManager.getInstance().getShareTitle() + userShareInfo.share_link;
                        }

                        ClipboardUtil.put(mContext, text);
                        ToastUtil.show("已复制到黏贴板");
                        UmengUtil.clickCopyUrl(getContext());
                    }
                });
    }


    /**
     * Shows the cached info at once, then asks the server. A successful reply overwrites the
     * panel, while a failure only shows a toast and leaves the cached values up.
     */
    public void update() {
        UserShareInfo userShareInfo = ShareInfoManager.getInstance().getUserShareInfo();
        updateShareInfo(userShareInfo);

        ShareInfoManager.getInstance().getServerShareInfo(
                new ShareInfoHandler.ShareInfoCallback() {
                    @Override
                    public void onSuccess(String result, UserShareInfo userShareInfo) {
                        updateShareInfo(userShareInfo);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                }
        );
    }

    /**
     * A null argument is ignored, leaving the earlier field, texts and share listener in place.
     * Otherwise the rewards are shown as plain numbers. The share button then gets a new listener
     * that opens a bottom share dialog for this info and records the click with Umeng.
     */
    private void updateShareInfo(final UserShareInfo userShareInfo) {
        if (userShareInfo != null) {
            this.userShareInfo = userShareInfo;
            shareUrlTx.setText(userShareInfo.share_link);
            todayGainTx.setText(userShareInfo.today_reward + "");
            totalGainTx.setText(userShareInfo.total_reward + "");

            shareBt.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareView shareView = new ShareView(mContext, 1);
                            shareView.setUserShareInfo(userShareInfo);

                            // 弹出分享弹框
                            DialogUtil.showCommonView(mContext, shareView, DialogUtil.TYPE_BOTTOM);
                            UmengUtil.clickImmediateShare(getContext());
                        }
                    }
            );

        }
    }
}
