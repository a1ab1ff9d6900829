/*
 * Builds the body of the invite-gift dialog. It inflates the layout, wires the claim, close and
 * share buttons, and fills the rule texts from the reward config. While the invite_reward_clicked
 * preference reads false, the input area starts hidden and a second view opens half a second
 * later; cancelling that view reveals the input. Claiming cleans the typed nickname, shows a
 * progress dialog and asks InviteRewardManage for the reward. Success closes this view and failure
 * shows the returned message.
 */
package com.talvavia.snake.module.home.rank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.UserPrefUtil;
import com.talvavia.snake.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.manager.ShareInfoManager;
import com.talvavia.snake.module.net.handler.InviteRewardHandler;
import com.talvavia.snake.module.plugin.ShareUtil;

public class InviteGiftView extends DialogContainerView {

    private EditText nicknameEditText;
    private TextView inviteRuleTv;
    private TextView ruleTitleTx;
    private TextView ruleRewardTx;
    private TextView inputTitleTx;

    public InviteGiftView(Context context) {
        super(context);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_invite_gift, this);

        nicknameEditText = (EditText) findViewById(R.id.invite_friend_edit);
        inviteRuleTv = (TextView) findViewById(R.id.invite_name);
        ruleTitleTx = (TextView) findViewById(R.id.home_invite_rule_title);
        ruleRewardTx = (TextView) findViewById(R.id.home_invite_rule3);
        inputTitleTx = (TextView) findViewById(R.id.home_invite_input_title);

        // Defaults to false, so a missing preference counts as not yet clicked and triggers the
        // nested view.
        final boolean clicked = UserPrefUtil.getInstance().getBoolean("invite_reward_clicked", false);
        if (!clicked) {
            // View.postDelayed runs the runnable on the UI thread 500 ms later, so the nested view
            // opens after this one has been attached.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    InviteGiftNewView inviteGiftNewView = new InviteGiftNewView(getContext());
                    DialogUtil.showCommonView(getContext(), inviteGiftNewView, 1, new DialogUtil.CancelListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling the nested view is the only step here that shows the
                            // input area once it started hidden.
                            findViewById(R.id.invite_friend_container).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 500);
        }
        // INVISIBLE rather than GONE keeps the container's space in the layout, so revealing it
        // later does not shift the other views.
        findViewById(R.id.invite_friend_container).setVisibility(clicked ? View.VISIBLE : View.INVISIBLE);

        findViewById(R.id.invite_friend_reward).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                inviteAction();
            }
        });

        findViewById(R.id.invite_close).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                close();
            }
        });

        findViewById(R.id.invite_wx_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                // A wechatFriend flag of 1 selects the direct share; any other value shares
                // through a window.
                if (ConfigManager.getInstance().getShareChannel().wechatFriend == 1) {
                    ShareUtil.share2WX(getContext(), false, ShareInfoManager.getInstance().getUserShareInfo());
                } else {
                    ShareUtil.share2WXByWindow(getContext(), ShareInfoManager.getInstance().getUserShareInfo());
                }
            }
        });

        findViewById(R.id.invite_qq_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                if (ConfigManager.getInstance().getShareChannel().qqFriend == 1) {
                    // The cast requires the hosting context to be an Activity; any other context
                    // throws ClassCastException when the button is tapped.
                    ShareUtil.shareToQQ((Activity) getContext(), false, ShareInfoManager.getInstance().getUserShareInfo());
                } else {
                    ShareUtil.shareToQQByWindow((Activity) getContext(), ShareInfoManager.getInstance().getUserShareInfo());
                }
            }
        });

        String rule = "2.邀请好友在本页面下方，填写你的用户名“" + LoginHelper.getNickname() + "”，即可获得" + ConfigManager.getInstance().getRewardConfig().invite_per_reward + "金币。";

        inviteRuleTv.setText(rule);
        // Example: with invite_per_reward 100, the title promises 200 coins. That is one reward
        // for entering the name and one more when the friend reaches 1000 endless points, which
        // matches rules 2 and 3.
        ruleTitleTx.setText("只需3步，即可获得" + ConfigManager.getInstance().getRewardConfig().invite_per_reward * 2 + "金币！邀请好友越多，金币就越多。最高可获得"
                + ConfigManager.getInstance().getRewardConfig().invite_total_reward + "金币。");
        ruleRewardTx.setText("3.该好友在无尽模式的分数达到1000分，你还能再得" + ConfigManager.getInstance().getRewardConfig().invite_per_reward + "金币。");
        inputTitleTx.setText("新手福利，输入好友用户名，您和好友各获得" + ConfigManager.getInstance().getRewardConfig().invite_per_reward + "金币。");

    }

    /**
     * Cleans the typed nickname and rejects an empty result with a toast before any request is
     * made.
     */
    private void inviteAction() {
        String nickName = nicknameEditText.getText().toString();
        nickName = nickName.trim();
        // Removes every space, including inner ones, so "a b" becomes "ab".
        nickName = nickName.replaceAll(" ", "");
        nickName = nickName.replaceAll("   ", "");
        if (nickName.isEmpty()) {
            ToastUtil.show("好友用户名不能为空哦");
        } else {

            // Each attempt gets its own progress dialog, and each callback below hides it, so
            // either outcome dismisses the spinner.
            final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
            progressDialogUtil.showLoading(getContext(), null, true);

            InviteRewardManage.getInviteReward(nickName, getContext(), new InviteRewardHandler.Callback() {
                @Override
                public void onSuccess(int coin, int state) {
                    progressDialogUtil.hideLoading();
                    // On success the whole invite view closes; the coin and state values are not
                    // used here.
                    close();
                }

                @Override
                public void onFailure(String msg) {
                    progressDialogUtil.hideLoading();
                    ToastUtil.show(msg);
                }
            });

        }
    }

}
