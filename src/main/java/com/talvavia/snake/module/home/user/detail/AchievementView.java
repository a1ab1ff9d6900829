/*
 * Fills a profile card with the user's current rank and clan from one UserScoreInfo. The
 * constructors inflate the layout and cache the child views. bind then hands the record to
 * bindGrade, which sets the rank name and icon, and to bindClan, which shows either the clan or a
 * not-joined placeholder. Each bind overwrites every view it touches, so the same instance can be
 * rebound for another user.
 */
package com.talvavia.snake.module.home.user.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.model.entity.GradeInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.main.event.jump.ClanJumper;
import com.talvavia.snake.module.qualifying.GradeManager;
import com.talvavia.snake.widget.ClanIconView;

/**
 * 个人资料中的成就View，包括：当前段位、所属战队
 */
public class AchievementView extends FrameLayout {

    // 当前段位icon
    private ImageView currentGradeIcon;
    // 当前段位名
    private TextView currentGradeName;

    // 所属战队头像
    private ClanIconView clanIcon;
    // 所属战队名称
    private TextView clanName;
    // 所属战队点击区域
    private FrameLayout clanLayout;
    // 所属战队中的身份
    private TextView clanRole;
    // 点击跳转提示
    private ImageView clickTips;

    public AchievementView(Context context) {
        super(context);
        initViews();
    }

    public AchievementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout, so the findViewById lookups below find them.
        inflate(getContext(), R.layout.user_detail_achievement_view, this);

        this.currentGradeIcon = (ImageView) this.findViewById(R.id.current_grade_icon);
        this.currentGradeName = (TextView) this.findViewById(R.id.current_grade_name);

        this.clanIcon = (ClanIconView) this.findViewById(R.id.clan_icon);
        this.clanName = (TextView) this.findViewById(R.id.clan_name);
        this.clanLayout = (FrameLayout) this.findViewById(R.id.clan_lay);
        this.clanRole = (TextView) this.findViewById(R.id.clan_role);
        this.clickTips = (ImageView) this.findViewById(R.id.click_tips);

        // A clickable view consumes touches, so taps on empty parts of the card do not reach views
        // beneath it.
        this.setClickable(true);
    }

    /**
     * userInfo and its grade_info must be non-null, because bindGrade reads grade_info without a
     * check.
     */
    public void bind(UserScoreInfo userInfo) {
        bindGrade(userInfo);
        bindClan(userInfo);
    }

    // 绑定段位数据
    private void bindGrade(UserScoreInfo userInfo) {
        // 当前等级信息
        GradeInfo gradeInfo = userInfo.grade_info;
        // The name and the icon both come from the one LevelInfo returned here for the uid, star
        // count and challenger flag.
        RankConfig.LevelInfo currentLevelInfo = GradeManager.getInstance().getLevelInfo(userInfo.uid, gradeInfo.star, gradeInfo.isChallenger());
        this.currentGradeName.setText(currentLevelInfo.name);
        ImageLoader.load(currentLevelInfo.url, this.currentGradeIcon);
    }

    // 绑定战队数据
    private void bindClan(UserScoreInfo userInfo) {
        // 所属战队信息
        UserScoreInfo.ClanInfo clanInfo = userInfo.clanInfo;
        // A clan counts only when both its id and its name are non-empty, so a clan with an id but
        // a blank name falls into the placeholder branch.
        if (clanInfo == null || TextUtils.isEmpty(clanInfo.clan_id) || TextUtils.isEmpty(clanInfo.name)) {
            // 没有战队信息
            this.clanIcon.showEmptyAvatar();
            this.clanName.setText("尚未加入战队");
            this.clickTips.setVisibility(GONE);
            this.clanRole.setVisibility(GONE);
            // Clearing the listener matters on rebind, since otherwise a tap would still open the
            // clan from an earlier bind.
            this.clanLayout.setOnClickListener(null);
        } else {
            // 有战队信息
            this.clickTips.setVisibility(VISIBLE);

            this.clanIcon.setAvatarWithGrade(clanInfo.logo_id, clanInfo.rewardId);
            this.clanName.setText(clanInfo.name);

            // 如果当前战队职位name为空
            if (TextUtils.isEmpty(clanInfo.getRoleName())) {
                this.clanRole.setVisibility(GONE);
            } else {
                this.clanRole.setVisibility(VISIBLE);
                this.clanRole.setText(clanInfo.getRoleName());
            }

            // The lambda captures this bind's clanInfo, so a tap jumps to the clan id from the
            // most recent bind.
            this.clanLayout.setOnClickListener(v -> ClanJumper.jumpToClan(clanInfo.clan_id));
        }
    }

}
