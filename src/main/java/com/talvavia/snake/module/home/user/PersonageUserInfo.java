/*
 * Shows the logged-in user's own profile card: avatar, name, age, gender, and totals, best scores
 * and server rankings for the endless and limit modes. initdata() asks RankManageNew for the score
 * info for the login user's uid, then fills the TextViews when the callback arrives. The edit
 * action opens an AmendInfo dialog whose listener calls initdata() again, and initdata() in turn
 * refreshes that dialog. Long-pressing the name copies it to the clipboard.
 */
package com.talvavia.snake.module.home.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.other.ClipboardUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.rank.RankManageNew;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.module.net.handler.score_api.UserScoreInfoHandler;
import com.talvavia.snake.widget.HeadIconView;

/**
 *  个人资料
 */

public class PersonageUserInfo extends LinearLayout {
    private Context mContext;
    private HeadIconView userIcon;
    private ImageView friendSex;
    private TextView friendAge, friendName, friendAddUpLength, friendAddUpKill, friendEndlessMaxLength, friendEndlessAllLengthRanking,
            friendEndlessAllKill, friendEndlessAllKillRanking, friendLimitMaxLength, friendLimitAllLengthRanking, friendLimitAllKill, friendLimitAllKillRanking, userInfoAlter;
    /**
     * Stays null until the edit action is first clicked; each click replaces it with a new dialog
     * view.
     */
    private AmendInfo amendInfo;

    public PersonageUserInfo(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PersonageUserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {
        // Views are looked up right after inflating into this layout, so every lookup depends on
        // the ids in activity_user_info.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_user_info, this);

        userInfoAlter = (TextView) findViewById(R.id.user_info_alter);
        userIcon = (HeadIconView) findViewById(R.id.user_icon);
        friendSex = (ImageView) findViewById(R.id.friend_sex);
        friendAge = (TextView) findViewById(R.id.friend_age);
        friendName = (TextView) findViewById(R.id.friend_name);
        friendAddUpLength = (TextView) findViewById(R.id.friend_add_up_length);
        friendAddUpKill = (TextView) findViewById(R.id.friend_add_up_kill);
        friendEndlessMaxLength = (TextView) findViewById(R.id.friend_endless_max_length);
        friendEndlessAllLengthRanking = (TextView) findViewById(R.id.friend_endless_all_length_ranking);
        friendEndlessAllKill = (TextView) findViewById(R.id.friend_endless_all_kill);
        friendEndlessAllKillRanking = (TextView) findViewById(R.id.friend_endless_all_kill_ranking);
        friendLimitMaxLength = (TextView) findViewById(R.id.friend_limit_max_length);
        friendLimitAllLengthRanking = (TextView) findViewById(R.id.friend_limit_all_length_ranking);
        friendLimitAllKill = (TextView) findViewById(R.id.friend_limit_all_kill);
        friendLimitAllKillRanking = (TextView) findViewById(R.id.friend_limit_all_kill_ranking);

        userInfoAlter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener closes the loop: when AmendInfo reports a change, the card reloads
                // from the network.
                amendInfo = new AmendInfo(mContext);
                amendInfo.setOnPersonageListener(new AmendInfo.OnPersonageListener() {
                    @Override
                    public void onPersonageUserInfoListener() {
                        initdata();
                    }
                });
                DialogUtil.showCommonView(getContext(), amendInfo, 1);
            }
        });
        friendName.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the displayed name, trimmed, rather than a cached value, so it matches
                // what is on screen.
                String name = friendName.getText().toString().trim();
                ClipboardUtil.put(getContext(),name);
                ToastUtil.show("用户名已复制到黏贴板");
                // Returning true consumes the long press, so no normal click also fires.
                return true;
            }
        });
    }



    /**
     *  信息网络数据
     */
    public void initdata(){
        final UserInfo userInfo = LoginHelper.getLoginUser();
        final RankManageNew rank = RankManageNew.getInstance();
        // The lookup always uses the uid of the current login user, so this card only ever shows
        // the user's own data.
        rank.getUserScoreInfo(userInfo.uid, new UserScoreInfoHandler.Callback() {
            @Override
            public void onSuccess(@Nullable UserScoreInfo scoreInfo, JsonObject jsonObject) {
                // The open edit dialog is refreshed before the null check, so it updates even when
                // no score info arrives.
                if (amendInfo != null) {
                    amendInfo.refresh();
                }
                if (scoreInfo == null) {
                    return;
                }
                userIcon.update(scoreInfo.avatar);
                // An age of 0 hides the age label instead of showing 0 years.
                if (scoreInfo.age==0) {
                    friendAge.setVisibility(View.GONE);
                }else {
                    friendAge.setVisibility(View.VISIBLE);
                    friendAge.setText(scoreInfo.age + "岁");
                }

                friendName.setText(scoreInfo.nickname);
                friendSex.setVisibility(View.VISIBLE);
                // Gender comes from the cached login user, not from scoreInfo: 1 shows the male
                // icon, 2 the female icon, and any other value hides the icon.
                if(userInfo.gender == 1){
                    friendSex.setImageResource(R.drawable.details_man);
                }else if(userInfo.gender == 2){
                    friendSex.setImageResource(R.drawable.details_woman);
                }else{
                    friendSex.setVisibility(View.GONE);
                }




                // Each stat label is built by concatenating a fixed prefix with the raw field, so
                // a missing value shows as Java's default text for that field type.
                friendAddUpLength.setText("累计长度: " + scoreInfo.len);
                friendAddUpKill.setText("累计击杀: " + scoreInfo.kill);

                friendEndlessMaxLength.setText("最长长度: " + scoreInfo.end_len);
                friendEndlessAllLengthRanking.setText("全服排名：" + scoreInfo.end_len_rank);

                friendEndlessAllKill.setText("最多击杀: " + scoreInfo.end_kill);
                friendEndlessAllKillRanking.setText("全服排名：" + scoreInfo.end_kill_rank);

                friendLimitMaxLength.setText("最长长度: " + scoreInfo.limit_len);
                friendLimitAllLengthRanking.setText("全服排名：" + scoreInfo.limit_len_rank);

                friendLimitAllKill.setText("最多击杀: " + scoreInfo.limit_kill);
                friendLimitAllKillRanking.setText("全服排名：" + scoreInfo.limit_kill_rank);
            }

            @Override
            public void onFail(String msg) {
                // On failure the server message is only toasted; the previously shown values stay
                // in place.
                ToastUtil.show(msg);
            }
        });

    }
}
