/*
 * Shows one entry of a user's care list in one of two layouts inside the same inflated view.
 * bindRankCare fills the large layout with avatar, gender, medal icon, count and name, while
 * bindCare fills the compact layout with head icon, count and name. Each bind hides the other
 * layout and stores the entry. The single click listener set up at inflation uses that stored
 * entry to open the user's profile.
 */
package com.talvavia.snake.module.home.user.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.main.page.jump.ProfileJumper;
import com.talvavia.snake.widget.CircleImageView;
import com.talvavia.snake.widget.HeadIconView;

/**
 * 用户关注项
 */

public class UserCareItem extends FrameLayout {


    private RelativeLayout careBeyondLayout;
    private CircleImageView firstAvatar;
    private ImageView careIndexIcon;
    private TextView guardIndexNum;
    private ImageView genderIcon;
    private TextView nickNameText;


    private RelativeLayout careLayout;
    private HeadIconView careHeadIcon;
    private TextView guardNumText;
    private TextView careNameText;

    public UserCareItem(@NonNull Context context){
        this(context, null);
    }

    public UserCareItem(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_care_item, this);

        careBeyondLayout = (RelativeLayout) findViewById(R.id.care_beyond_lay);
        firstAvatar = (CircleImageView) findViewById(R.id.first_avatar);
        careIndexIcon = (ImageView) findViewById(R.id.care_index_icon);
        guardIndexNum = (TextView) findViewById(R.id.guard_index_num);
        genderIcon = (ImageView) findViewById(R.id.care_gender_icon);
        nickNameText = (TextView) findViewById(R.id.care_nick_name);

        careLayout = (RelativeLayout) findViewById(R.id.care_lay);
        careHeadIcon = (HeadIconView) findViewById(R.id.care_head_icon);
        guardNumText = (TextView) findViewById(R.id.care_guard_num);
        careNameText = (TextView) findViewById(R.id.care_name);
        // The listener is registered once here, not on each bind. It reads careInfo when tapped
        // and returns early if no entry has been bound yet.
        setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View v) {
                if(careInfo == null){
                    return;
                }
                ProfileJumper.showProfile(9, careInfo.uid);
            }
        });
    }


    /**
     * Shared by both bind methods and the click listener; it stays null until a bind receives a
     * non-null entry.
     */
    private UserScoreInfo.SocialInfo.CareInfo careInfo;
    public void bindRankCare(UserScoreInfo.SocialInfo.CareInfo care,int index){
        // A null entry changes nothing: the layouts, texts and stored careInfo stay as the last
        // bind left them.
        if(care != null){
            careInfo = care;
            careLayout.setVisibility(View.GONE);
            careBeyondLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(care.avatar,firstAvatar);
            // Visibility depends only on hasGender. The drawable is set even when the icon is
            // hidden, and isMale false picks the girl image.
            genderIcon.setVisibility(care.hasGender() ? View.VISIBLE : View.GONE);
            genderIcon.setImageResource(care.isMale() ? R.drawable.gender_boy_with_background : R.drawable.gender_girl_with_background);

            // index is used as a 1-based medal level, so 1 gives gold.
            setRankIconByLevel(index);

            guardIndexNum.setText(care.getCareNum());
            nickNameText.setText(care.nickname);

        }
    }

    public void bindCare(UserScoreInfo.SocialInfo.CareInfo care){
        if(care != null){
            careInfo = care;
            careBeyondLayout.setVisibility(View.GONE);
            careLayout.setVisibility(View.VISIBLE);

            careHeadIcon.loadAvatar(care.avatar);
            guardNumText.setText(care.getCareNum());
            careNameText.setText(care.nickname);
        }
    }

    /**
     *
     * @param level 1:gold icon 2:silver 3:bronze
     */
    private void setRankIconByLevel(int level){
        // Only 1, 2 and 3 set an image. Any other level leaves whatever image the icon already
        // held, from the layout or from a previous bind.
        switch (level){
            case 1:
                careIndexIcon.setImageResource(R.drawable.icon_team_gold);
                break;
            case 2:
                careIndexIcon.setImageResource(R.drawable.icon_team_silver);
                break;
            case 3:
                careIndexIcon.setImageResource(R.drawable.icon_team_bronze);
                break;
            default:break;
        }
    }
}
