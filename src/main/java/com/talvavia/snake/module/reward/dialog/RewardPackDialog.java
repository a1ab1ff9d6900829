/*
 * Fills a pack dialog from RewardPackManager's cached info: type 1 takes the first-charge pack and
 * marks it seen, and any other type takes the reward pack. On a successful payment the dialog
 * closes and the manager reloads the home packs; once that answer arrives, a
 * RefreshRewardPackTipsEvent tells listeners to redraw. A failed payment only shows its message as
 * a toast and keeps the dialog open.
 */
package com.talvavia.snake.module.reward.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.event.RefreshRewardPackTipsEvent;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.module.pay.manager.PayManager;
import com.talvavia.snake.module.reward.manager.RewardPackManager;
import com.talvavia.snake.module.reward.model.RewardPackInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * A pack's dialog: type 1 the first-charge pack, 2 the reward pack. Buying goes through the
 * payment page; after a purchase the home screen re-reads its packs.
 */
public class RewardPackDialog extends DialogContainerView {

    public RewardPackDialog(Context context, int type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.reward_pack_dialog, this);
        RewardPackManager manager = RewardPackManager.getInstance();
        // Any type other than 1 falls to the reward pack, and a null info shows a generic title
        // and an empty description.
        RewardPackInfo info = type == 1 ? manager.getFirstChargeInfo() : manager.getRewardPackInfo();
        if (type == 1) {
            // After this, shouldShowFirstChargeTip turns false and shouldShowFirstCharge turns
            // true while the first-charge info stays loaded.
            manager.setFirstChargeSeen();
        }
        ((TextView) findViewById(R.id.reward_pack_title_tx)).setText(info == null ? "礼包" : info.title);
        ((TextView) findViewById(R.id.reward_pack_desc_tx)).setText(info == null ? "" : info.desc);
        findViewById(R.id.reward_pack_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findViewById(R.id.reward_pack_buy_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayManager.showPay(getContext(), new PayCallback() {
                    @Override
                    public void onSuccess(AppleInfo appleInfo) {
                        close();
                        // The event is posted from load's done runnable, which RewardPackManager
                        // runs only after a successful answer.
                        RewardPackManager.getInstance().load(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshRewardPackTipsEvent());
                            }
                        });
                    }

                    @Override
                    public void onFail(String tip) {
                        ToastUtil.show(tip);
                    }
                });
            }
        });
    }
}
