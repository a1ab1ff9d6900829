/*
 * A list row that shows one cared-about user: `bind` fills the avatar, gender icon, rank medal,
 * guard count and nickname from a `CareInfo`. A click sends action 9 with the bound uid through
 * `ActionSender`. Until `bind` has received a non-null info, clicks do nothing.
 */
package com.talvavia.snake.module.home.user.detail.care;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.widget.CircleImageView;

/**
 * 用户关注信息条目视图
 */
public class UserCareItem extends FrameLayout {

    private CircleImageView avatarView;

    private ImageView genderIcon;

    private ImageView rankIcon;

    private TextView nickNameText;

    private TextView guardIndexText;

    /**
     * The last non-null info passed to `bind`, read by the click handler; stays null until then.
     */
    private UserScoreInfo.SocialInfo.CareInfo careInfo;

    public UserCareItem(@NonNull Context context) {
        // Delegates to the two-argument constructor so both construction paths inflate and wire
        // the views.
        this(context, null);
    }

    public UserCareItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating attaches the layout to this view, which must happen before the `findViewById`
        // lookups below can find anything.
        inflate(getContext(), R.layout.user_care_item, this);

        avatarView = (CircleImageView) findViewById(R.id.first_avatar);
        rankIcon = (ImageView) findViewById(R.id.care_index_icon);
        guardIndexText = (TextView) findViewById(R.id.guard_index_num);
        genderIcon = (ImageView) findViewById(R.id.care_gender_icon);
        nickNameText = (TextView) findViewById(R.id.care_nick_name);

        setOnClickListener(new ClickListener() {
            @Override
            public void onClickInternal(View v) {
                // Guards against clicks that arrive before any successful `bind`.
                if (null != careInfo) {
                    ActionSender.send(9, careInfo.uid);
                }
            }
        });
    }

    public void bind(UserScoreInfo.SocialInfo.CareInfo careInfo, int level) {
        // A null argument leaves both the previously shown content and the stored `careInfo`
        // unchanged.
        if (null != careInfo) {
            this.careInfo = careInfo;

            ImageLoader.load(careInfo.avatar, avatarView);
            genderIcon.setVisibility(careInfo.hasGender() ? VISIBLE : GONE);
            // The drawable is chosen even when the icon is hidden; whenever `isMale()` is false,
            // the girl drawable is used.
            genderIcon.setImageResource(careInfo.isMale() ? R.drawable.gender_boy_with_background : R.drawable.gender_girl_with_background);
            setRankIconByLevel(level);
            guardIndexText.setText(careInfo.getCareNum());
            nickNameText.setText(careInfo.nickname);
        }
    }

    /**
     * 设置守护榜图标
     *
     * @param level ，守护的第几名
     */
    private void setRankIconByLevel(int level) {
        // Only levels 1 to 3 set a medal; any other level leaves whatever image the icon already
        // shows.
        switch (level) {
            case 1:
                rankIcon.setImageResource(R.drawable.icon_team_gold);
                break;
            case 2:
                rankIcon.setImageResource(R.drawable.icon_team_silver);
                break;
            case 3:
                rankIcon.setImageResource(R.drawable.icon_team_bronze);
                break;
        }
    }

}
