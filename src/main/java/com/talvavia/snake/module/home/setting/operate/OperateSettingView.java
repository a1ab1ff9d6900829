/*
 * Builds the operation settings panel: music and sound-effect switches, a left or right control
 * layout, login status with a login or logout button, an evaluate entry, the user agreement, a
 * version label and a comment area shown only on some channels. Toggle states live in ConfigPrefs;
 * refreshState reads them once, and clickListener updates them on each click. The guest branch and
 * a successful visitor login then close the panel through the optional close callback. Evaluating
 * runs LoadMarketsTask to collect app markets off the main thread, then opens one market or a
 * chooser.
 */
package com.talvavia.snake.module.home.setting.operate;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.debugInfo.DebugInfoHelper;
import com.talvavia.snake.helper.dialog.CloseCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.other.ScoreUtils;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.helper.prefs.ConfigPrefs;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.setting.ChooseMarketView;
import com.talvavia.snake.module.home.setting.DebugSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OperateSettingView extends FrameLayout {

    /**
     * Cached from getContext() in initViews. The market task and the dialogs use it, and the
     * visitor login casts it to Activity.
     */
    private Context context;

    /*视图控件*/
    private ImageView bgVoiceButton;
    private ImageView gameVoiceButton;
    private ImageView operateLeftButton;
    private ImageView operateRightButton;
    private TextView logoutButton;
    private TextView evaluateText;
    private TextView versionNameText;
    private TextView loginStatusText;
    private ImageView operateShowImage;
    private View commentLayout;
    private TextView userAgreementText;
    /**
     * Has no click handler; only its visibility changes, in updateCommentVisibility.
     */
    private TextView giftGoldText;

    /*视图 Callback*/
    private CloseCallback closeListener;

    public OperateSettingView(Context context) {
        super(context);
        initViews();
    }

    public OperateSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Assigned first so every later step can use the cached field.
        context = getContext();
        inflate(context, R.layout.setting_operate_setting_view, this);

        bgVoiceButton = (ImageView) findViewById(R.id.setting_bg_voice_bt);
        gameVoiceButton = (ImageView) findViewById(R.id.setting_game_voice_bt);
        operateLeftButton = (ImageView) findViewById(R.id.operate_pref_left_image);
        operateRightButton = (ImageView) findViewById(R.id.operate_pref_right_image);
        operateShowImage = (ImageView) findViewById(R.id.operate_show_iamge);
        loginStatusText = (TextView) findViewById(R.id.setting_login_status_tx);
        logoutButton = (TextView) findViewById(R.id.setting_logout_bt);
        evaluateText = (TextView) findViewById(R.id.setting_evaluate);
        userAgreementText = (TextView) findViewById(R.id.user_agreement);
        giftGoldText = (TextView) findViewById(R.id.gave_gold);
        commentLayout = findViewById(R.id.comment_lay);
        versionNameText = (TextView) findViewById(R.id.version_name);

        bgVoiceButton.setOnClickListener(clickListener);
        gameVoiceButton.setOnClickListener(clickListener);
        operateLeftButton.setOnClickListener(clickListener);
        operateRightButton.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
        evaluateText.setOnClickListener(clickListener);
        // operateShowImage and versionNameText get their own handlers below instead of this shared
        // listener. giftGoldText and commentLayout get none.
        userAgreementText.setOnClickListener(clickListener);

        // Paints the toggles and the login text once from stored preferences and UserManager.
        // Nothing in this class calls it again after a login change.
        refreshState();

        setupExtraInfoToggle();
        updateCommentVisibility();
        setupVersionText();
    }

    private void setupExtraInfoToggle() {
        // 隐藏彩蛋：切换 ol_extra_info 开关
        operateShowImage.setOnClickListener(new DebugClickListener(15) {
            @Override
            public void onViewClick(View v) {
                // The flag is read with a default of false, so the first trigger stores true.
                boolean isExtraInfoOpen = SessionPrefs.getInstance().getBoolean("ol_extra_info", false);
                isExtraInfoOpen = !isExtraInfoOpen;
                SessionPrefs.getInstance().putBoolean("ol_extra_info", isExtraInfoOpen);
                ToastUtil.show(isExtraInfoOpen ? "彩蛋开启" : "彩蛋关闭");
            }
        });
    }

    private void setupVersionText() {

        versionNameText.setText("版本号：V" + VersionProvider.getVersionName());

        // 跳转到debug界面
        versionNameText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Tapping the version opens debug info only when DebugSettings reports debug mode;
                // otherwise the tap is ignored.
                if (DebugSettings.isDebugMode()) {
                    DebugInfoHelper.show(getContext());
                }
            }
        });
    }

    /**
     * 刷新视图状态
     */
    private void refreshState() {
        //音乐开启
        boolean bgVoc = ConfigPrefs.getInstance().getBoolean("game_bg_voc", true);
        // Both sound flags default to true, so they show as on until the user has stored a value.
        bgVoiceButton.setImageResource(bgVoc ? R.drawable.choose_icon : R.drawable.unchoose_icon);

        //音效开启
        boolean voc = ConfigPrefs.getInstance().getBoolean("game_voc", true);
        gameVoiceButton.setImageResource(voc ? R.drawable.choose_icon : R.drawable.unchoose_icon);

        //操作习惯
        boolean operateLeft = ConfigPrefs.getInstance().getBoolean("is_operate_left", true);
        // Left and right act as a pair driven by one flag, which defaults to left. The preview
        // image follows the same flag.
        operateLeftButton.setImageResource(operateLeft ? R.drawable.choose_icon : R.drawable.unchoose_icon);
        operateRightButton.setImageResource(operateLeft ? R.drawable.unchoose_icon : R.drawable.choose_icon);
        operateShowImage.setBackgroundResource(operateLeft ? R.drawable.operate_left_show_image : R.drawable.operate_right_show_image);

        //登陆状态
        String loginStatus = "已登录";
        // Guest is checked first, so a guest never gets the isQqLogin or isWeixinLogin label. A
        // non-guest who matches neither keeps the default logged-in text.
        if (UserManager.isGuest()) {
            loginStatus = "游客状态";
        } else if (UserManager.isQqLogin()) {
            loginStatus = "已登录QQ";
        } else if (UserManager.isWeixinLogin()) {
            loginStatus = "已登录微信";
        }
        loginStatusText.setText(loginStatus);
        // 登录按钮
        logoutButton.setText(UserManager.isGuest() ? "请登录" : "退出登录");
    }

    /**
     * A plain View.OnClickListener, unlike the ClickListener used elsewhere in this class. As a
     * field initializer it runs before initViews, so it is non-null when assigned.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == bgVoiceButton) {
                // The icon is set from the value read before the flip: if open was true, false is
                // stored and the unchosen icon is shown.
                boolean open = ConfigPrefs.getInstance().getBoolean("game_bg_voc", true);
                ConfigPrefs.getInstance().putBoolean("game_bg_voc", !open);
                bgVoiceButton.setImageResource(open ? R.drawable.unchoose_icon : R.drawable.choose_icon);
            } else if (v == gameVoiceButton) {
                boolean open = ConfigPrefs.getInstance().getBoolean("game_voc", true);
                ConfigPrefs.getInstance().putBoolean("game_voc", !open);
                gameVoiceButton.setImageResource(open ? R.drawable.unchoose_icon : R.drawable.choose_icon);
            } else if (v == operateLeftButton) {
                // Left and right write the same key, so tapping the side already chosen just
                // rewrites it.
                operateLeftButton.setImageResource(R.drawable.choose_icon);
                operateRightButton.setImageResource(R.drawable.unchoose_icon);
                operateShowImage.setBackgroundResource(R.drawable.operate_left_show_image);
                ConfigPrefs.getInstance().putBoolean("is_operate_left", true);
            } else if (v == operateRightButton) {
                operateLeftButton.setImageResource(R.drawable.unchoose_icon);
                operateRightButton.setImageResource(R.drawable.choose_icon);
                operateShowImage.setBackgroundResource(R.drawable.operate_right_show_image);
                ConfigPrefs.getInstance().putBoolean("is_operate_left", false);
            } else if (v == evaluateText) {
                // Creates a new task on each tap, because an AsyncTask instance can be executed
                // only once.
                new LoadMarketsTask().execute();
            } else if (v == logoutButton) {

                // A guest is sent to the gift screen, which needs the context to be a
                // HomeActivity. A logged-in user is switched to a visitor account by guestLogin
                // instead.
                if (UserManager.isGuest()) {
                    ((HomeActivity) getContext()).showGiftJump();
                    notifyClose();
                } else {
                    guestLogin();
                }
            } else if (v == userAgreementText) {
                OperateDialogHelper.show(context);
            }
        }

    };

    /**
     * The loading dialog closes on both outcomes, but the panel closes only on success. A failure
     * leaves the panel open and shows a toast.
     */
    private void guestLogin() {
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(getContext(), null, true);
        VisitorLoginRequester.request(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loadingDialog.dismiss();
                // Needs the cached context to be an Activity.
                LoginHelper.login((Activity) context, userInfo);
                notifyClose();
            }

            @Override
            public void onFail(String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * close notification
     */
    void notifyClose() {
        // With no listener set, the close request is dropped.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setOnCloseListener(CloseCallback closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Gathers market names in doInBackground, then in onPostExecute on the main thread either
     * opens a known market directly or shows ChooseMarketView. As an inner class it keeps a
     * reference to this view while it runs.
     */
    class LoadMarketsTask extends AsyncTask<Void, Void, List<String>> {

        LoadingDialog loadingDialog = new LoadingDialog();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show(context, null, true);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Merges the configured market names with the release markets found installed on the
            // device.
            ArrayList<String> marketNames = ScoreUtils.getMarketListName();
            ArrayList<String> filterMarkets = ScoreUtils.selectedInstalledAPPs(context, ScoreUtils.getReleaseMarketList());
            // The HashSet drops duplicates, so names [A, B] and installed [B, C] give three
            // entries. The order of the resulting list is not defined.
            Set<String> marketSets = new HashSet<String>();
            marketSets.addAll(marketNames);
            marketSets.addAll(filterMarkets);
            List<String> marketList = new ArrayList<>();
            marketList.addAll(marketSets);
            return marketList;
        }

        @Override
        protected void onPostExecute(List<String> markets) {
            super.onPostExecute(markets);
            loadingDialog.dismiss();

            // When both sources are empty, only a toast is shown and no chooser opens.
            if (markets.size() == 0) {
                ToastUtil.show("手机上未安装应用市场");
                return;
            }
            // A market tied to this package name is opened directly. If there is none, the user
            // picks from the merged list.
            String marketName = ChooseMarketView.getMarketName(VersionProvider.getPackageName());
            if (TextUtils.isEmpty(marketName)) {
                ChooseMarketView marketDialog = new ChooseMarketView(context);
                marketDialog.refresh(markets);
                DialogUtil.show(getContext(), marketDialog, 1);
                return;
            }
            boolean isMarketInstalled = false;
            // Stops at the first match. The evaluate_pressed flag is written only when
            // launchAppDetail returns true.
            for (String name : markets) {
                if (marketName.equals(name)) {
                    isMarketInstalled = true;
                    if (ScoreUtils.launchAppDetail(VersionProvider.getPackageName(), marketName)) {
                        PrefManager.getInstance().putBoolean("evaluate_pressed", true);
                    }
                    break;
                }
            }
            // A known market that is missing from the list falls back to the chooser, just as when
            // there is no known market.
            if (!isMarketInstalled) {
                ChooseMarketView marketDialog = new ChooseMarketView(context);
                marketDialog.refresh(markets);
                DialogUtil.show(getContext(), marketDialog, 1);
            }
        }
    }

    /**
     * Returns false only for the four listed package names; any other package counts as third
     * party.
     */
    private boolean isThirdPartyChannel() {
        String packageName = VersionProvider.getPackageName();
        return !(packageName.equals("com.talvavia.snake")
                || packageName.equals("com.talvavia.snake.aligames")
                || packageName.equals("com.talvavia.snake.huawei")
                || packageName.equals("com.talvavia.snake.mi"));
    }

    private void updateCommentVisibility() {
        // Hidden first, so the layout stays gone unless the channel check passes.
        commentLayout.setVisibility(GONE);
        // if is third party channel, show comment view
        if (isThirdPartyChannel()) {
            commentLayout.setVisibility(VISIBLE);

            // A comment_state of 0 shows the gift text. Any other value uses INVISIBLE, which
            // keeps the text's space so the row does not shift.
            if (UserManager.getUserInfo().comment_state == 0) {
                giftGoldText.setVisibility(VISIBLE);
            } else {
                giftGoldText.setVisibility(INVISIBLE);
            }
        }
    }

}
