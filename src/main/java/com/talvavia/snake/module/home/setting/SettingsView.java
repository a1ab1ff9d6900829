/*
 * Settings dialog for sound, left or right control layout, login state, logout and rating the app.
 * refresh reads the stored preferences and login state into the toggle icons and labels, and the
 * shared listener writes each change back to GamePrefUtil while updating the icon at once. Rating
 * runs EvaluetAysnc, which collects the installed markets off the main thread. It then either
 * opens the current build's own market directly or shows ChooseMarketView. Logout calls LoginApi
 * and passes the resulting UserInfo to HomeActivity. The casts to HomeActivity require this view
 * to be created with a HomeActivity context.
 */
package com.talvavia.snake.module.home.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.other.PacketUtil;
import com.talvavia.snake.helper.other.ScoreUtils;
import com.talvavia.snake.helper.pref.GamePrefUtil;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.helper.pref.UserPrefUtil;
import com.talvavia.snake.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.login.UserLoginCallback;
import com.talvavia.snake.module.net.api.LoginApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsView extends DialogContainerView {
    private Context mContext;

    private ImageView musicBgBt;
    private ImageView musicGameBt;
    private ImageView operateLeftBt;
    private ImageView operateRightBt;
    private ImageView operateShowImage;
    private TextView loginStatusTx;
    private TextView logoutBt;
    private ImageView closeBt;
    private TextView gaveGold, settingEvaluate;

    public SettingsView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SettingsView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_setting_view, this);
        musicBgBt = (ImageView) findViewById(R.id.setting_bg_voice_bt);
        musicGameBt = (ImageView) findViewById(R.id.setting_game_voice_bt);
        operateLeftBt = (ImageView) findViewById(R.id.operate_pref_left_image);
        operateRightBt = (ImageView) findViewById(R.id.operate_pref_right_image);
        operateShowImage = (ImageView) findViewById(R.id.operate_show_iamge);
        loginStatusTx = (TextView) findViewById(R.id.setting_login_status_tx);
        logoutBt = (TextView) findViewById(R.id.setting_logout_bt);
        closeBt = (ImageView) findViewById(R.id.setting_close_bt);
        settingEvaluate = (TextView) findViewById(R.id.setting_evaluate);
        gaveGold = (TextView) findViewById(R.id.gave_gold);

        // INVISIBLE hides the view while keeping its space in the layout. It is shown only when
        // the logged-in user's comment_state is 0.
        if (LoginHelper.getLoginUser().comment_state == 0)
            gaveGold.setVisibility(VISIBLE);
        else
            gaveGold.setVisibility(INVISIBLE);

        musicBgBt.setOnClickListener(listener);
        musicGameBt.setOnClickListener(listener);
        operateLeftBt.setOnClickListener(listener);
        operateRightBt.setOnClickListener(listener);
        logoutBt.setOnClickListener(listener);
        closeBt.setOnClickListener(listener);
        settingEvaluate.setOnClickListener(listener);

        // Listeners are attached before refresh, and refresh sets only images and text, so the
        // order has no effect on the stored values.
        refresh();
        setExtraEvent();
    }

    private void setExtraEvent() {
        // Tapping the control preview 15 times within five seconds flips the ol_extra_info
        // preference and shows a toast with the new state.
        operateShowImage.setOnClickListener(new PaintEggClickListener(15) {
            @Override
            public void onPaintEggClick(View v) {
                boolean lastShowExtra = PrefUtil.getInstance().getBoolean("ol_extra_info", false);
                boolean nowShowExtra = !lastShowExtra;
                PrefUtil.getInstance().setBoolean("ol_extra_info", nowShowExtra);
                ToastUtil.show(nowShowExtra ? "彩蛋开启" : "彩蛋关闭");
            }
        });
    }

    /**
     * Reads the stored settings into the icons. A missing value means background sound on, game
     * sound on and left-hand control.
     */
    private void refresh() {
        // 背景音乐
        boolean isBgMusicOn = GamePrefUtil.getInstance().getBoolean("game_bg_voc", true);
        musicBgBt.setImageResource(isBgMusicOn ? R.drawable.choose_icon : R.drawable.unchoose_icon);

        // 游戏音乐
        boolean isGameMusicOn = GamePrefUtil.getInstance().getBoolean("game_voc", true);
        musicGameBt.setImageResource(isGameMusicOn ? R.drawable.choose_icon : R.drawable.unchoose_icon);

        // 操作偏好 默认左
        boolean isOperateLeft = GamePrefUtil.getInstance().getBoolean("is_operate_left", true);
        operateLeftBt.setImageResource(isOperateLeft ? R.drawable.choose_icon : R.drawable.unchoose_icon);
        operateRightBt.setImageResource(isOperateLeft ? R.drawable.unchoose_icon : R.drawable.choose_icon);
        operateShowImage.setBackgroundResource(isOperateLeft ? R.drawable.operate_left_show_image : R.drawable.operate_right_show_image);


        // The first matching case wins: visitor, then either of two third-party login types, and
        // otherwise a generic logged-in label.
        String loginStatusString;
        if (LoginHelper.isVisitor()) {
            loginStatusString = "游客状态";
        } else if (LoginHelper.isQQUser()) {
            loginStatusString = "已登录QQ";
        } else if (LoginHelper.isWXUser()) {
            loginStatusString = "已登录微信";
        } else {
            loginStatusString = "已登录";
        }
        loginStatusTx.setText(loginStatusString);
        logoutBt.setText(LoginHelper.isVisitor() ? "请登录" : "退出登录");
    }


    /**
     * One listener serves every button and tells them apart by view identity. operateShowImage is
     * not handled here because it has its own tap counter.
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeBt) {
                SettingsView.this.close();
            } else if (v == musicBgBt) {
                // The new icon is derived from lastOn, so it shows the value just written. If
                // lastOn is true, the sound is stored as off and the unchosen icon is shown.
                boolean lastOn = GamePrefUtil.getInstance().getBoolean("game_bg_voc", true);
                GamePrefUtil.getInstance().setBoolean("game_bg_voc", !lastOn);
                musicBgBt.setImageResource(lastOn ? R.drawable.unchoose_icon : R.drawable.choose_icon);
            } else if (v == musicGameBt) {
                boolean lastOn = GamePrefUtil.getInstance().getBoolean("game_voc", true);
                GamePrefUtil.getInstance().setBoolean("game_voc", !lastOn);
                musicGameBt.setImageResource(lastOn ? R.drawable.unchoose_icon : R.drawable.choose_icon);
            } else if (v == operateLeftBt) {
                // The left and right buttons behave like a radio pair. Each tap sets both icons
                // and the preview image, then stores the choice.
                operateLeftBt.setImageResource(R.drawable.choose_icon);
                operateRightBt.setImageResource(R.drawable.unchoose_icon);
                operateShowImage.setBackgroundResource(R.drawable.operate_left_show_image);
                GamePrefUtil.getInstance().setBoolean("is_operate_left", true);
            } else if (v == operateRightBt) {
                operateLeftBt.setImageResource(R.drawable.unchoose_icon);
                operateRightBt.setImageResource(R.drawable.choose_icon);
                operateShowImage.setBackgroundResource(R.drawable.operate_right_show_image);
                GamePrefUtil.getInstance().setBoolean("is_operate_left", false);
            } else if (v == settingEvaluate) {
                // An AsyncTask can execute only once, so each tap creates a new task.
                new EvaluetAysnc().execute();
            } else if (v == logoutBt) {
                // 重新登录
                if (LoginHelper.isVisitor()) {
                    ((HomeActivity) getContext()).showGiftJump();
                    // A visitor is sent to the gift-jump screen and this dialog is closed.
                    // Otherwise logout goes through the server.
                    SettingsView.this.close();
                } else {
                    // 退出登录
                    doLogout();
                }
            }
        }
    };

    /**
     * Shows a loading dialog, gathers market package names in the background, then chooses between
     * a direct launch and the chooser on the main thread.
     */
    class EvaluetAysnc extends AsyncTask<Void, Void, List<String>> {

        ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogUtil.showLoading(getContext(), null, true);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> market = ScoreUtils.getMarketListName();
            List<String> market1 = ScoreUtils.selectedInstalledAPPs(mContext, ScoreUtils.getReleaseMarketList());
            // The set merges the two lookups so that a market found by both appears only once. The
            // list built from it has no defined order.
            Set<String> stringSet = new HashSet<>();
            for (String name : market) {
                stringSet.add(name);
            }
            for (String name : market1) {
                stringSet.add(name);
            }
            List<String> marketAll = new ArrayList<>();
            marketAll.addAll(stringSet);

            return marketAll;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            progressDialogUtil.hideLoading();

            // When both lookups return nothing, only a toast is shown and no chooser is opened.
            if (strings.size() == 0) {
                ToastUtil.show("手机上未安装应用市场");
            } else {

                // Finds the market this build was released on. For example, a build with package
                // "com.talvavia.snake.mi" maps to "com.xiaomi.market". The bare base package maps
                // to "", which skips the direct path.
                String marketName = ChooseMarketView.getMarketName(PacketUtil.getPacketName());
                if (!TextUtils.isEmpty(marketName)) {
                    boolean isContain = false;
                    for (String name : strings) {
                        if (marketName.equals(name)) {
                            if (ScoreUtils.launchAppDetail(PacketUtil.getPacketName(), marketName)) {
                                UserPrefUtil.getInstance().setBoolean("evaluate_pressed", true);
                            }
                            isContain = true;
                            break;
                        }
                    }
                    // The chooser is skipped whenever this build's market is installed, even if
                    // launchAppDetail returns false.
                    if (isContain) {
                        return;
                    }
                }

                // Reached when the build has no mapped market or that market is not in the list.
                // The user then picks from every market found.
                ChooseMarketView chooseMarketView = new ChooseMarketView(getContext());
                chooseMarketView.refresh(strings);
                DialogUtil.showCommonView(getContext(), chooseMarketView, 1);
            }
        }
    }


    /**
     * The loading dialog is dismissed in both callbacks. On success, the UserInfo returned by the
     * logout call goes to HomeActivity.doLoginSuccess before this view closes. On failure, the
     * server message is shown and the dialog stays open.
     */
    private void doLogout() {
        // 调用接口
        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
        progressDialogUtil.showLoading(getContext(), null, true);
        LoginApi.doLogout(new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                progressDialogUtil.hideLoading();
                ((HomeActivity) mContext).doLoginSuccess(userInfo);
                SettingsView.this.close();
            }

            @Override
            public void onFail(String msg) {
                progressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }
}
