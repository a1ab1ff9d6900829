/*
 * The constructor inflates the layout, finds its views and binds with no grade, so only the season
 * and the level list show. bind fills in the player's level name, icon and stars, then rebuilds
 * the list with that level highlighted. launch builds the view, binds it and shows it through
 * DialogUtil.
 */
package com.talvavia.snake.module.qualifying;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.model.entity.GradeInfo;
import com.talvavia.snake.module.account.AccountManager;

/**
 * 排位详情面板：本赛季名称、玩家当前段位与星星，以及全部段位的星数区间。
 */
public class QualifyingDetailLauncher extends DialogContainerView {

    private TextView seasonText;
    private ImageView levelIcon;
    private TextView levelName;
    private StarView starView;
    private LinearLayout levelList;

    public QualifyingDetailLauncher(Context context) {
        super(context);
        inflate(context, R.layout.qualifying_detail_view, this);
        seasonText = (TextView) findViewById(R.id.qualifying_season_tv);
        levelIcon = (ImageView) findViewById(R.id.qualifying_level_iv);
        levelName = (TextView) findViewById(R.id.qualifying_level_tv);
        starView = (StarView) findViewById(R.id.qualifying_star_view);
        levelList = (LinearLayout) findViewById(R.id.qualifying_level_list);
        findViewById(R.id.qualifying_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Binding null shows the season and an unhighlighted level list even before any grade is
        // given.
        bind(null);
    }

    public void bind(GradeInfo gradeInfo) {
        RankConfig rankConfig = AccountManager.getInstance().configHolder.rankConfig;
        seasonText.setText(rankConfig.seasonName);
        RankConfig.LevelInfo current = null;
        if (gradeInfo != null) {
            // A non-challenger at the top level resolves to the diamond level, so that row is
            // highlighted instead of the king row.
            current = GradeManager.getInstance().getLevelInfo(gradeInfo.star, gradeInfo.isChallenger());
            ImageLoader.load(current.url, levelIcon);
            levelName.setText(current.name);
            starView.setLevelInfo(current, gradeInfo.star, gradeInfo.isChallenger());
        }
        // Cleared first because launch binds a second time after the constructor; otherwise the
        // rows would be added twice.
        levelList.removeAllViews();
        for (RankConfig.LevelInfo info : rankConfig.level) {
            TextView row = new TextView(getContext());
            // Each row is the name, two spaces, then start-end, e.g. a level A spanning 11 to 20
            // gives "A  11-20".
            row.setText(info.name + "  " + info.star_start_num + "-" + info.star_end_num);
            // Highlighting by identity works because getLevelInfo returns objects from this same
            // level list.
            row.setTextColor(info == current ? 0xFFFF5758 : 0xFF666666);
            levelList.addView(row);
        }
    }

    public void release() {
        levelList.removeAllViews();
    }

    public static void launch(Context context, GradeInfo gradeInfo, String uid) {
        QualifyingDetailLauncher view = new QualifyingDetailLauncher(context);
        view.bind(gradeInfo);
        DialogUtil.showDialog(context, view, 1);
    }

    public static void show(Context context, GradeInfo gradeInfo, String uid) {
        launch(context, gradeInfo, uid);
    }
}
