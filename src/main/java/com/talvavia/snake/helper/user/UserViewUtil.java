package com.talvavia.snake.helper.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.qualifying.GradeManager;

/**
 * Gender icon and grade badge of a player row.
 */
public class UserViewUtil {

    /** 1 boy, 2 girl; an unknown gender hides the icon. */
    public static void setGenderIcon(int gender, ImageView genderView) {
        if (gender == 1 || gender == 2) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(gender == 1 ? R.drawable.gender_boy_with_background : R.drawable.gender_girl_with_background);
        } else {
            genderView.setVisibility(View.GONE);
        }
    }

    /** The grade of star: its icon and name, and the stars gained within it. */
    public static void setGradeBadge(String uid, int star, boolean challenger, TextView starText,
                                     TextView nameText, ImageView gradeImage) {
        RankConfig.LevelInfo level = GradeManager.getInstance().getLevelInfo(uid, star, challenger);
        nameText.setText(level.name);
        gradeImage.setImageDrawable(null);
        ImageLoader.load(level.url, gradeImage);
        starText.setText("×" + Math.max(0, star - level.star_start_num));
    }

    /** Like the above for a row ranked by its best grade (bestRank stars). */
    public static void setGradeBadge(String uid, int star, int bestRank, boolean challenger, TextView starText,
                                     TextView nameText, ImageView gradeImage) {
        setGradeBadge(uid, Math.max(star, bestRank), challenger, starText, nameText, gradeImage);
    }
}
