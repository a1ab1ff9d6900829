/*
 * Lets the logged-in user view and edit their own profile: avatar, nickname, age and gender. The
 * constructors inflate the layout and wire the listeners, and refresh() fills every widget from
 * LoginHelper's cached login user. Edits go to UserApi. On success the cached user is patched
 * through LoginHelper. On failure the view calls refresh(), so the widgets fall back to the cached
 * values. refresh() has to run before the gender and nickname handlers are useful, because they
 * compare against that cached user.
 */
package com.talvavia.snake.module.home.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.user.avatar.AvatarChangeView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.softInput.IMMHelper;
import com.talvavia.snake.module.game.nick.NickManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.api.UserApi;
import com.talvavia.snake.module.net.handler.UpdateUserInfoHandler;
import com.talvavia.snake.widget.HeadIconView;

/**
 * Both constructors store the context before init(), because init() inflates through mContext.
 */
public class LoginInfoView extends LinearLayout {

    private HeadIconView headIconView;
    private TextView nickTx;
    private EditText nickEditTx;
    private EditText ageEditTx;
    private TextView nickModifyBt;
    private ImageView maleBt;
    private ImageView femaleBt;
    private Context mContext;

    private TextView loginTypeTx;

    public LoginInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoginInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Lookups must follow the inflate, since findViewById only finds children that are already
     * attached to this layout.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_login_info_view, this);
        this.headIconView = (HeadIconView) findViewById(R.id.login_head_icon_view);
        this.nickTx = (TextView) findViewById(R.id.login_nick_tx);
        this.nickEditTx = (EditText) findViewById(R.id.login_user_name_edit_tx);
        this.ageEditTx = (EditText) findViewById(R.id.login_user_age_edit_tx);
        this.nickModifyBt = (TextView) findViewById(R.id.login_modify_nick_bt);
        this.maleBt = (ImageView) findViewById(R.id.login_user_male_bt_image);
        this.femaleBt = (ImageView) findViewById(R.id.login_user_female_bt_image);
        this.loginTypeTx = (TextView) findViewById(R.id.login_type_tx);


        this.headIconView.setOnClickListener(listener);
        this.nickModifyBt.setOnClickListener(listener);
        this.maleBt.setOnClickListener(listener);
        this.femaleBt.setOnClickListener(listener);

        this.addEditTextWatcher();
    }

    /**
     * Nickname and age are both committed on the keyboard DONE action rather than on every
     * keystroke.
     */
    private void addEditTextWatcher() {
        this.nickEditTx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty or sensitive-word nickname returns true, so the DONE action counts as
                // handled and no update is sent.
                if(EditorInfo.IME_ACTION_DONE == actionId){
                    String nick = nickEditTx.getText().toString().trim();
                    if(TextUtils.isEmpty(nick)){
                        ToastUtil.show("昵称不能为空");
                        return true;
                    }
                    if(!NickManager.getInstance().isNickValid(nick)){
                        ToastUtil.show("昵称包含敏感词");
                        return true;
                    }
                    doUpdateNick();
                }
                return false;
            }
        });

        this.ageEditTx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(EditorInfo.IME_ACTION_DONE == actionId){
                    doUpdateAge();
                }
                return false;
            }
        });
    }

    /**
     * One shared listener tells the four clickable widgets apart by reference, not by view id.
     */
    private View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Avatar changes are handed to an AvatarChangeView shown in a dialog; this view does
            // not update the icon itself.
            if (v == headIconView) {
                DialogUtil.showDialog(mContext, new AvatarChangeView(mContext), 1);
            } else if (v == maleBt) {
                // The radio images switch at once, before the server replies; a failed update
                // calls refresh(), which restores them from the cached user.
                maleBt.setImageResource(R.drawable.choose_icon);
                femaleBt.setImageResource(R.drawable.unchoose_icon);
                //如果两次获取的性别不一样，才需要更新
                if(!LoginHelper.getLoginUser().isMale()){
                    doUpdateGender(1);
                }
            } else if (v == femaleBt) {
                maleBt.setImageResource(R.drawable.unchoose_icon);
                femaleBt.setImageResource(R.drawable.choose_icon);
                if(!LoginHelper.getLoginUser().isFemale()){
                    doUpdateGender(2);
                }

            } else if (v == nickModifyBt) {
                //检测时间是否可以修改
                long lastModifyTime = LoginHelper.getLoginUser().nickname_update_time;
                // Seconds elapsed since the last nickname change are divided by 86400 and
                // truncated to whole days. Example: 10.5 days ago gives 10, so day becomes 20 and
                // the dialog reports 20 days left. At 30 or more days elapsed, day is zero or
                // negative and editing is allowed.
                long day = (System.currentTimeMillis() / 1000 - lastModifyTime)/86400;
                day = 30 - day;
                // The upper bound of 31 is only reached when the stored time lies more than a day
                // in the future. In that case the elapsed days are -1 or less, so day is 31 or
                // more and editing is allowed.
                if(day>0 && day < 31){
                    DialogUtil.showDialogSingleButton(LoginInfoView.this.getContext(),"还需"+day+"天才能修改","好的",null);
                }else{
                    // Focus plus the soft keyboard turns the edit field into the active input; the
                    // change itself is only sent on DONE.
                    nickEditTx.setFocusable(true);
                    nickEditTx.requestFocus();
                    IMMHelper.showSoftInput(nickEditTx, mContext);
                }

            }
        }
    };


    /**
     * 修改昵称
     */
    private void doUpdateNick(){
        final String nick = nickEditTx.getText().toString().trim();
        // The trimmed text is captured as final, so the cache stores exactly the value that was
        // sent.
        UserApi.updateNick(nick, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("更新成功");
                LoginHelper.updateNick(nick);
                // After a successful rename the full user info is fetched again, with a null
                // callback.
                UserApi.getUserInfo(null);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                refresh();
            }
        });

    }

    /**
     * 更新年龄
     */
    private void doUpdateAge(){
        try{
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, which
            // drops to the catch and shows the invalid-age toast without calling the API.
            final int age = Integer.valueOf(ageEditTx.getText().toString());
            // The raw field text is what gets sent, while the parsed int is what goes into the
            // local cache.
            UserApi.updatAge(ageEditTx.getText().toString(), new UpdateUserInfoHandler.UpdateUserInfoCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.show("更新成功");
                    LoginHelper.updateAge(age);
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(msg);
                    refresh();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.show("请输入正确的年龄");
        }
    }

    /**
     * 更新性别
     */
    private void doUpdateGender(final int gender){
        // Gender codes passed in are 1 for male and 2 for female; the cache is only patched once
        // the server accepts the change.
        UserApi.updatGender(gender, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                LoginHelper.updateGender(gender);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                refresh();
            }
        });
    }

    /**
     * Rebuilds every widget from LoginHelper's current user. It is the reset point after any
     * failed update.
     */
    public void refresh() {
        final UserInfo me = LoginHelper.getLoginUser();

        headIconView.update(me.avatar);

        nickTx.setText(me.nickname);
        nickEditTx.setText(me.nickname);

        ageEditTx.setText(me.age+"");
        // Each setSelection must follow its setText, so the cursor sits at the end of the new
        // text; the length comes from the text actually set.
        ageEditTx.setSelection(ageEditTx.getText().toString().length());
        nickEditTx.setSelection(nickEditTx.getText().toString().length());

        loginTypeTx.setText("您现在是"+LoginHelper.getLoginPlatform()+"帐号登录");

        if (me.isMale()) {
            maleBt.setImageResource(R.drawable.choose_icon);
            femaleBt.setImageResource(R.drawable.unchoose_icon);
        } else if(me.isFemale()) {
            maleBt.setImageResource(R.drawable.unchoose_icon);
            femaleBt.setImageResource(R.drawable.choose_icon);
        }else{
            maleBt.setImageResource(R.drawable.unchoose_icon);
            femaleBt.setImageResource(R.drawable.unchoose_icon);
        }
    }

}
