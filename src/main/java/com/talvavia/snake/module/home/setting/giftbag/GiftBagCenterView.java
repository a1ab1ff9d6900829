/*
 * Lets the player redeem a promotion code. The button reads the trimmed input, shows a loading
 * dialog and sends the code through RewardRequester.exchange. On success with a non-empty reward
 * list it shows a toast, opens RewardDialog with the rewards and clears the input. On failure it
 * shows the returned text as a toast. The dialog is dismissed on both paths.
 */
package com.talvavia.snake.module.home.setting.giftbag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.service.RewardRequester;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.game.util.ToastUtil;

import java.util.ArrayList;

public class GiftBagCenterView extends FrameLayout {

    public GiftBagCenterView(Context context) {
        super(context);
        initViews();
    }

    public GiftBagCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private EditText promotionCodeInput;
    private TextView getPromotionButton;

    private void initViews() {
        inflate(getContext(), R.layout.home_promotion_view, this);

        promotionCodeInput = (EditText) findViewById(R.id.input_promotion_code);
        getPromotionButton = (TextView) findViewById(R.id.get_promotion_bt);

        getPromotionButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                exchangePromotionCode();
            }
        });
    }

    private void exchangePromotionCode() {
        // Because of the trim, input made only of spaces counts as empty and never reaches the
        // request.
        String code = promotionCodeInput.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入兑换码");
        } else {
            final LoadingDialog loadingDialog = new LoadingDialog();
            // A new dialog is made for each request and kept final so the callback can close it.
            loadingDialog.show(getContext(), null, true);
            RewardRequester.exchange(code, new LoginCallbackHolder.Callback<ArrayList<RewardInfo>>() {
                @Override
                public void onSuccess(ArrayList<RewardInfo> rewardInfos, String msg) {
                    loadingDialog.dismiss();
                    // A success with a null or empty list only closes the dialog: no toast is
                    // shown and the code stays in the field.
                    if (rewardInfos != null && rewardInfos.size() != 0) {
                        ToastUtil.show("兑换成功");
                        RewardDialog.show(GiftBagCenterView.this.getContext(), rewardInfos);
                        // The field is cleared only after a redeemed code, so a failed code can be
                        // edited and sent again.
                        promotionCodeInput.setText("");
                    }
                }

                @Override
                public void onFail(String fail) {
                    loadingDialog.dismiss();
                    ToastUtil.show(fail);
                }
            });
        }
    }

}
