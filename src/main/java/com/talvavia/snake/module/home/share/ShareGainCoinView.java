/*
 * Shows the user's invite link and their today and total rewards inside a dialog container, lets
 * them copy the link, and opens a bottom share dialog. init inflates the layout, wires the
 * buttons, then calls update, which shows cached share info first and then asks the server for
 * fresh info. Every non-null result goes through updateShareInfo, which stores it and refreshes
 * the texts and the share button's action.
 */
package com.talvavia.snake.module.home.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.other.ClipboardUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.manager.ShareInfoManager;
import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.module.net.handler.ShareInfoHandler;
import com.talvavia.snake.ui.ShareView;

/**
 * 邀请好友获得金币界面
 */

public class ShareGainCoinView extends DialogContainerView {

    private TextView shareBt;
    private TextView shareUrlTx;
    private TextView totalGainTx;
    private TextView todayGainTx;
    private ImageView closeBt;

    /**
     * Stays null until some non-null share info arrives; the copy button checks it to choose which
     * link to copy.
     */
    private UserShareInfo userShareInfo;

    /**
     * Kept so the click handlers can reach the clipboard and open dialogs after construction.
     */
    private Context mContext;


    public ShareGainCoinView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShareGainCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.share_gain_coin_view, this);
        shareUrlTx = (TextView) findViewById(R.id.share_my_url_tx);
        totalGainTx = (TextView) findViewById(R.id.share_total_gain_tx);
        todayGainTx = (TextView) findViewById(R.id.share_today_gain_tx);
        shareBt = (TextView) findViewById(R.id.share_gain_share_bt);
        closeBt = (ImageView) findViewById(R.id.share_gain_close_bt);

        closeBt.setOnClickListener(v -> close());
        // Placeholder action: until updateShareInfo installs the real listener, tapping share only
        // shows a failure toast.
        shareBt.setOnClickListener(v -> {
            ToastUtil.show("获取分享信息失败");
        });
        // The copied text is the configured share title plus a link: the user's own link once info
        // is loaded, otherwise the configured default URL.
        findViewById(R.id.share_gain_copy_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                String shareUrl;
                if (userShareInfo == null) {
                    shareUrl = ConfigManager.getInstance().getShareTitle() + ConfigManager.getInstance().getShareUrl();
                } else {
                    shareUrl = ConfigManager.getInstance().getShareTitle() + userShareInfo.share_link;
                }
                ClipboardUtil.put(mContext, shareUrl);
                ToastUtil.show("已复制到黏贴板");
            }
        });

        // Must run after the findViewById calls, because updateShareInfo writes into those views.
        update();
    }

    private void update() {
        // 优先显示本地缓存数据
        updateShareInfo(ShareInfoManager.getInstance().getUserShareInfo());

        // 获取服务器的数据
        ShareInfoManager.getInstance().getServerShareInfo(new ShareInfoHandler.ShareInfoCallback() {
            @Override
            public void onFail(String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void onSuccess(String msg, UserShareInfo data) {
                updateShareInfo(data);
            }
        });
    }

    private void updateShareInfo(UserShareInfo shareInfo) {
        // A null result is ignored, so an empty cache or null server data leaves the earlier
        // display and listeners unchanged.
        if (shareInfo == null) return;

        userShareInfo = shareInfo;
        shareUrlTx.setText(shareInfo.share_link);
        todayGainTx.setText(shareInfo.today_reward + "");
        totalGainTx.setText(shareInfo.total_reward + "");
        // The new listener holds this shareInfo, and each later update swaps it for one holding
        // the newer info.
        shareBt.setOnClickListener(view -> {
            ShareView shareView = new ShareView(mContext, 1);
            shareView.setUserShareInfo(shareInfo);
            DialogUtil.showCommonView(mContext, shareView, DialogUtil.TYPE_BOTTOM);
        });
    }
}
