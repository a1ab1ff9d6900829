/*
 * Edits the logged-in user's profile inside a dialog container: avatar, nickname, age and gender.
 * refresh fills the fields from LoginHelper, and each edit is sent through UserApi. On success the
 * local login copy is updated; on failure refresh restores the shown values. Nickname and age are
 * sent when the keyboard's Done action fires and gender when a choice icon is tapped, with one
 * shared click listener routing taps by comparing the clicked view. Gender taps are throttled
 * through the gender timestamp, and nickname edits are gated by a 30-day wait counted from the
 * stored update time.
 */
package com.talvavia.snake.module.home.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.user.avatar.AvatarChangeView;
import com.talvavia.snake.base.DialogContainerView;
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
 *个人信息界面
 */
public class AmendInfo extends DialogContainerView {

    private Context mContext;

    private ImageView amendInfoDelete;
    private HeadIconView headIconView;
    private EditText nickEditTx;
    private EditText ageEditTx;
    private TextView amendInfoAlter;
    private ImageView amendInfoMan;
    private ImageView amendInfoWoman;
    private OnPersonageListener onPersonageListener;
    // 上次修改性别的时间，用于限制修改频率
    private long gender = 0;
    public AmendInfo(Context context) {
        super(context);
        mContext=context;
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.amend_info,this);
        amendInfoDelete = (ImageView) findViewById(R.id.amend_info_delete);
        headIconView =  (HeadIconView) findViewById(R.id.amend_info_icon);
        nickEditTx = (EditText) findViewById(R.id.login_user_name_edit_tx);
        ageEditTx = (EditText) findViewById(R.id.login_user_age_edit_tx);
        amendInfoAlter = (TextView) findViewById(R.id.amend_info_alter);
        amendInfoMan = (ImageView) findViewById(R.id.amend_info_man);
        amendInfoWoman = (ImageView) findViewById(R.id.amend_info_woman);
        // The listener is notified before close runs, so a caller can react before the view is
        // closed.
        amendInfoDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPersonageListener != null){
                    onPersonageListener.onPersonageUserInfoListener();
                }
                close();
            }
        });
        headIconView.setOnClickListener(listener);
        amendInfoAlter.setOnClickListener(listener);
        amendInfoMan.setOnClickListener(listener);
        amendInfoWoman.setOnClickListener(listener);
        addEditTextWatcher();
    }

    private void addEditTextWatcher(){
        nickEditTx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE. Returning true for an empty or rejected
                // nickname consumes the action so the default Done handling does not run. A valid
                // nickname is sent, and returning false lets the default handling continue.
                if (6 == actionId) {
                    final String nick= nickEditTx.getText().toString().trim();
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

        ageEditTx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (6 == actionId) {
                    final UserInfo userInfo = LoginHelper.getLoginUser();
                    String trim = ageEditTx.getText().toString().trim();
                    String age = userInfo.age+"";
                    // Input is compared as text with the stored age. For example, with a stored
                    // age of 18, typing 18 shows the toast and sends no request.
                    if(age.equals(trim)){
                        ToastUtil.show("两次输入的年龄一致!");
                    }else{
                        doUpdateAge();
                    }
                }
                return false;
            }
        });
        // Fills the fields once the listeners are attached.
        refresh();
    }

    private void doUpdateNick(){
        final String nick= nickEditTx.getText().toString().trim();
        UserApi.updateNick(nick, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("更新成功");
                LoginHelper.updateNick(nick);
                // Passing null requests fresh user info without a callback. The field is disabled
                // again so the next change must go through the alter button and its waiting check.
                UserApi.getUserInfo(null);
                nickEditTx.setEnabled(false);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                refresh();
            }
        });
    }

    private void doUpdateAge(){
        try{
            // Parsing validates the input and keeps the number for the local update, but the
            // request itself sends the text. Non-numeric text throws NumberFormatException, which
            // is caught below and shown as a prompt.
            final int age= Integer.valueOf(ageEditTx.getText().toString());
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
     * Rebuilds every field from the logged-in user and moves the cursor to the end of each text.
     * When neither gender is set, both icons show as unchosen.
     */
    public void refresh(){
        UserInfo userInfo = LoginHelper.getLoginUser();
        headIconView.update(userInfo.avatar);
        nickEditTx.setText(userInfo.nickname);
        ageEditTx.setText(userInfo.age+"");
        ageEditTx.setSelection(ageEditTx.getText().toString().length());
        nickEditTx.setSelection(nickEditTx.getText().toString().length());
        //性别
        if(userInfo.isMale()){
            amendInfoMan.setImageResource(R.drawable.choose_icon);
            amendInfoWoman.setImageResource(R.drawable.unchoose_icon);
        }else if(userInfo.isFemale()){
            amendInfoMan.setImageResource(R.drawable.unchoose_icon);
            amendInfoWoman.setImageResource(R.drawable.choose_icon);
        }else{
            amendInfoMan.setImageResource(R.drawable.unchoose_icon);
            amendInfoWoman.setImageResource(R.drawable.unchoose_icon);
        }
    }

    private OnClickListener listener = new OnClickListener() {
        // Holds the time of the latest gender tap, while gender holds the time of the last tap
        // that actually sent a change.
        private long millis;
        @Override
        public void onClick(View v) {
           if(v == headIconView){
               DialogUtil.showDialog(mContext, new AvatarChangeView(mContext), 1);

            }else  if (v == amendInfoMan){
               millis = System.currentTimeMillis();
                // A tap within 5000 ms of the last sent change is rejected; gender starts at 0, so
                // the first tap always passes. The icons switch at once, but a request and a new
                // timestamp follow only if the user is not already male, so re-tapping the current
                // choice does not start the wait.
                if (millis - gender > 5000){
                    amendInfoMan.setImageResource(R.drawable.choose_icon);
                    amendInfoWoman.setImageResource(R.drawable.unchoose_icon);
                    if(!LoginHelper.getLoginUser().isMale()){
                        gender = millis;
                        doUpdateGender(1);
                    }
                }else {
                    ToastUtil.show("修改性别太频繁!");
                }
            }else if (v == amendInfoWoman){
                millis = System.currentTimeMillis();
                // Same rule as the male branch, sending 2 instead of 1.
                if (millis - gender > 5000){
                    millis = System.currentTimeMillis();
                    amendInfoMan.setImageResource(R.drawable.unchoose_icon);
                    amendInfoWoman.setImageResource(R.drawable.choose_icon);
                    if(!LoginHelper.getLoginUser().isFemale()){
                        gender = millis;
                        doUpdateGender(2);
                    }
                }else {
                    ToastUtil.show("修改性别太频繁!");
                }
            }else if (v == amendInfoAlter){
               long lastModifyTime= LoginHelper.getLoginUser().nickname_update_time;
               // nickname_update_time is in seconds, hence the millisecond clock is divided by
               // 1000. day becomes the days still to wait: a change 10 days ago gives 30 - 10 = 20
               // and shows the dialog, while a change 30 or more days ago gives 0 or less and
               // enables editing.
               long day=(System.currentTimeMillis()/1000-lastModifyTime)/(3600L*24L);
               day=30-day;
               if(day>0&&day<31){
                   DialogUtil.showDialogSingleButton(getContext(),"还需"+day+"天才能修改","好的",null);
               }else{
                   // Focus and the soft keyboard are brought up so the user can type at once; the
                   // change is sent on Done.
                   nickEditTx.setEnabled(true);
                   nickEditTx.requestFocus();
                   IMMHelper.showSoftInput(nickEditTx,mContext);
               }
            }
        }
    };

    public void setOnPersonageListener(OnPersonageListener onPersonageListener) {
        this.onPersonageListener = onPersonageListener;
    }
    public interface OnPersonageListener {
        void onPersonageUserInfoListener();
    }
    /**
     * The parameter shadows the gender timestamp field, so inside this method gender is the value
     * sent (1 for male, 2 for female, as chosen above), not a time.
     */
    private void doUpdateGender(final int gender){
        UserApi.updatGender(gender, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                // Only the local copy changes on success, since the icons were already set at tap
                // time.
                LoginHelper.updateGender(gender);
            }
            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                refresh();
            }
        });
    }
}
