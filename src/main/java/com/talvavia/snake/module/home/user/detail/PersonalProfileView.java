/*
 * Shows the header of a user profile: avatar, nickname, gender, age, location, follow and fan
 * counts, the charm value with its level icon, and a hot-star badge with a moving light. bind runs
 * four separate steps, and three of them are public so a caller can refresh only part of the
 * header. The hot-star step looks up its data in CharmRankManager by uid instead of reading it
 * from UserScoreInfo. It is also the only step that starts an animation, which
 * onDetachedFromWindow stops again.
 */
package com.talvavia.snake.module.home.user.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.CharmSocialConfig;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.entity.charmRank.CharmRankItem;
import com.talvavia.snake.helper.time.TimeFormatter;
import com.talvavia.snake.module.home.user.area.AreaFormatter;
import com.talvavia.snake.module.home.user.detail.charm.ProfileNavigator;
import com.talvavia.snake.module.main.charm.CharmLevelHelper;
import com.talvavia.snake.module.qualifying.LightMoveView;
import com.talvavia.snake.model.manager.charm.CharmRankManager;
import com.talvavia.snake.widget.HeadIconView;

/**
 * 个人资料前的基本资料View，包括：头像、昵称、魅力值、爆款、性别、年龄、位置、关注
 */
public class PersonalProfileView extends FrameLayout {

    // 用户头像
    private HeadIconView userHeadIcon;

    // 爆款明星
    private LinearLayout hotStarLayout;
    // 爆款明星持续时间
    private TextView hotStarTime;
    // “爆款”背景处的闪光View
    private LightMoveView hotStarLight;

    // 用户名
    private TextView userName;

    // 魅力icon
    private ImageView charmIcon;
    // 魅力值
    private TextView charmNum;
    // 魅力值外部大View
    private View charmLayout;

    // 性别
    private ImageView genderIcon;
    // 年龄
    private TextView userAge;
    // 位置
    private TextView userLocation;

    // 关注数
    private TextView attentionNum;
    // 粉丝数
    private TextView fansNum;

    public PersonalProfileView(Context context) {
        super(context);
        this.initViews();
    }

    public PersonalProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_detail_personal_profile_view, this);

        this.userHeadIcon = (HeadIconView) this.findViewById(R.id.user_head_img);

        this.hotStarLayout = (LinearLayout) this.findViewById(R.id.hot_star_lay);
        this.hotStarTime = (TextView) this.findViewById(R.id.hot_star_time);
        this.hotStarLight = (LightMoveView) this.findViewById(R.id.hot_star_light);

        this.userName = (TextView) this.findViewById(R.id.user_name_tx);

        this.charmIcon = (ImageView) this.findViewById(R.id.charm_icon);
        this.charmNum = (TextView) this.findViewById(R.id.charm_num);
        this.charmLayout = this.findViewById(R.id.charm_lay);

        this.genderIcon = (ImageView) this.findViewById(R.id.user_gender_img);
        this.userAge = (TextView) this.findViewById(R.id.user_age_tx);
        this.userLocation = (TextView) this.findViewById(R.id.user_location_tx);

        this.attentionNum = (TextView) this.findViewById(R.id.attention_num);
        this.fansNum = (TextView) this.findViewById(R.id.fans_num);

        // 设置魅力值模块的点击监听
        charmLayout.setOnClickListener(this::onCharmLayoutClick);

        // 设置头像边框
        int maskBorderColor = Color.parseColor("#FF5758");
        this.userHeadIcon.setMaskBorder(57.0F, 1, maskBorderColor);

        this.setClickable(true);
    }

    // 魅力值模块被点击时
    private void onCharmLayoutClick(View view) {
        ProfileNavigator.show(this.getContext());
    }

    /**
     * 绑定数据
     *
     * @param userInfo 个人信息
     */
    public void bind(UserScoreInfo userInfo) {
        // Each step sets visibility in both of its branches, so rebinding for a user who lacks
        // some data hides what the previous user showed.
        this.bindBaseInfo(userInfo);
        this.bindFollowCount(userInfo);
        this.bindCharm(userInfo);
        this.bindHotStar(userInfo.uid);
    }

    /**
     * 绑定基本信息
     *
     * @param userInfo 用户个人信息
     */
    public void bindBaseInfo(UserScoreInfo userInfo) {
        // 头像、昵称
        this.userHeadIcon.loadAvatar(userInfo.uid, userInfo.avatar);
        this.userName.setText(userInfo.nickname);

        // 性别
        this.genderIcon.setVisibility(userInfo.hasGender() ? VISIBLE : GONE);
        // The drawable is chosen by isMale alone, while visibility on the line above depends only
        // on hasGender.
        this.genderIcon.setImageResource(userInfo.isMale() ? R.drawable.gender_boy_with_background : R.drawable.gender_girl_with_background);

        // 年龄
        if (userInfo.age > 0) {
            this.userAge.setVisibility(VISIBLE);
            this.userAge.setText(userInfo.age + "岁");
        } else {
            this.userAge.setVisibility(GONE);
        }

        // 位置
        String location = AreaFormatter.format(userInfo.area.province, userInfo.area.city);
        // The separator is added only when a gender icon or an age label comes before the
        // location. With age 25 the row reads "25岁" and then " / " plus the formatted area, while
        // a user with neither shows the area alone.
        if (userInfo.hasGender() || userInfo.age > 0) {
            location = " / " + location;
        }
        this.userLocation.setText(location);
    }

    /**
     * 绑定关注数据
     */
    public void bindFollowCount(UserScoreInfo userInfo) {
        this.attentionNum.setText(String.valueOf(userInfo.following_count));
        this.fansNum.setText(String.valueOf(userInfo.follower_count));
    }

    /**
     * 绑定魅力值数据
     */
    public void bindCharm(UserScoreInfo userInfo) {
        // icon
        CharmSocialConfig.CharmLevel charmLevel = CharmLevelHelper.getCharmLevel(userInfo.socialInfo.charm);
        if (TextUtils.isEmpty(charmLevel.iconUrl)) {
            this.charmIcon.setVisibility(GONE);
        } else {
            this.charmIcon.setVisibility(VISIBLE);
            com.talvavia.snake.helper.image.ImageLoader.load(charmLevel.iconUrl, this.charmIcon);
        }
        this.charmNum.setText(String.valueOf(userInfo.socialInfo.charm));
    }

    /**
     * 绑定爆款数据
     *
     * @param vuid 用户id
     */
    private void bindHotStar(String vuid) {
        // A null item means the user holds no hot-star entry, so the badge and the light are
        // hidden and the light's movement is stopped.
        CharmRankItem hotStar = CharmRankManager.getInstance().getHotStarItem(vuid);
        if (hotStar == null) {
            this.hotStarLayout.setVisibility(GONE);
            this.hotStarLight.setVisibility(GONE);
            this.hotStarLight.stopMove();
        } else {
            this.hotStarLayout.setVisibility(VISIBLE);
            this.hotStarLight.setVisibility(VISIBLE);

            // Movement starts on every bind that finds an entry. It stops on a bind that finds
            // none and on detach.
            this.hotStarLight.startMove();
            // The stored time is multiplied by a long 1000 before formatting, so a value of 3600
            // is passed as 3600000 and the product is computed in long.
            String time = TimeFormatter.format(hotStar.time * 1000L);
            this.hotStarTime.setText(time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the light when the view leaves the window; only a later bind that finds a hot star
        // starts it again.
        this.hotStarLight.stopMove();
    }
}
