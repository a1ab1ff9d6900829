/*
 * Frame layout with a clan logo image and a grade border image laid over it. The avatar setters
 * resolve a logo id through ClanIconLoader and a reward id through ClanGradeManager, then end in
 * setAvatarData, which loads both images with ImageLoader. The last icon data passed in is kept
 * and returned by getClanIcon.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.ClanConfig.Grade;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.entity.ClanScoreInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.manager.icon.ClanIconLoader;
import com.talvavia.snake.module.manager.icon.ClanIconLoader.ClanIconData;
import com.talvavia.snake.module.manager.clan.ClanGradeManager;

/**
 * 公会图标
 */
public class ClanIconView extends FrameLayout {

    public ImageView iconImage;
    private ImageView maskImage;
    private Context context;
    private ClanIconData clanIcon;

    public ClanIconView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ClanIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }



    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.clan_head_icon_view, this);
        iconImage = (ImageView) findViewById(R.id.image_view);
        maskImage = (ImageView) findViewById(R.id.image_view_mask);
    }


    public void setAvatarWithGrade(String logoId, int rewardId) {
        setAvatarById(logoId, ClanGradeManager.getGrade(rewardId));
    }


    /** The callers' name for setAvatarWithGrade. */
    public void setClanIcon(String logoId, int rewardId) {
        setAvatarWithGrade(logoId, rewardId);
    }

    /**
     * 公会icon
     */
    public void setAvatar(ClanInfo clanInfo) {
        // clanInfo must be non-null. The grade is looked up by rewardId and the logo by logoId.
        Grade grade = ClanGradeManager.getGrade(clanInfo.rewardId);
        setAvatarById(clanInfo.logoId, grade);
    }

    /**
     * 公会icon
     */
    public void setAvatar(ClanScoreInfo clanInfo) {
        Grade grade = ClanGradeManager.getGrade(clanInfo.rewardId);
        setAvatarById(clanInfo.logoId, grade);
    }


    /**
     *  公会icon
     */
    public void setAvatarById(String logoId, Grade grade) {
        ClanIconData data = ClanIconLoader.getInstance().getIconData(logoId);
        setAvatarData(data, grade);
    }

    /**
     * 公会icon
     */
    public void setAvatarData(ClanIconData avatarData, Grade grade) {
        // Stored before the null check, so getClanIcon returns null after a null argument.
        clanIcon = avatarData;
        // A null avatarData or a null grade leaves the matching image showing what it had before;
        // clearAvatar or showEmptyAvatar blank it instead.
        if (avatarData != null) {
            // A non-empty customUrl takes precedence over defaultUrl.
            if (TextUtils.isEmpty(avatarData.customUrl)) {
                ImageLoader.loadImage(avatarData.defaultUrl, iconImage);
            } else {
                ImageLoader.loadImage(avatarData.customUrl, iconImage);
            }
        }
        if (grade != null) {
            ImageLoader.loadImage(grade.border_imgurl, maskImage);
        }
    }

    /**
     * 清除logo
     */
    public void clearAvatar() {
        // clanIcon is left as it was, so getClanIcon still returns the last data.
        iconImage.setImageBitmap(null);
        maskImage.setImageBitmap(null);
    }

    public void showEmptyAvatar(){
        iconImage.setImageResource(R.drawable.pic_team_empty);
        maskImage.setImageBitmap(null);
    }

    @Nullable
    public ClanIconData getClanIcon() {
        return clanIcon;
    }
}
