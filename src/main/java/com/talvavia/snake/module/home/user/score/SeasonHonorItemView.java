/*
 * Shows one past season's honor row: the constructor inflates item_season_honor and keeps its
 * three views, and setSeasonHonor fills them from a SeasonHonor, looking the grade up from its
 * star count through GradeManager.
 */
package com.talvavia.snake.module.home.user.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.qualifying.GradeManager;

/**
 * One past season of the player: its name and the grade reached, with the rank for a top player.
 */
public class SeasonHonorItemView extends LinearLayout {

    private ImageView gradeImage;
    private TextView gradeName;
    private TextView seasonName;

    public SeasonHonorItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_season_honor, this);
        gradeImage = (ImageView) findViewById(R.id.season_honor_grade_img);
        gradeName = (TextView) findViewById(R.id.season_honor_grade_tx);
        seasonName = (TextView) findViewById(R.id.season_honor_season_tx);
    }

    public void setSeasonHonor(UserScoreInfo.SeasonHonor honor) {
        RankConfig.LevelInfo level = GradeManager.getInstance().getLevelInfo(honor.star, false);
        // Cleared first so a grade image already in the view is not left showing while ImageLoader
        // fetches level.url.
        gradeImage.setImageDrawable(null);
        ImageLoader.load(level.url, gradeImage);
        // A prime_rank above 0 adds the place, e.g. rank 3 gives the level name followed by "
        // 第3名"; 0 or below shows the level name alone.
        gradeName.setText(honor.prime_rank > 0 ? level.name + " 第" + honor.prime_rank + "名" : level.name);
        seasonName.setText(honor.season);
    }
}
