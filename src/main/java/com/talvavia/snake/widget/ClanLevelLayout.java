/*
 * Linear layout that inflates a level icon and a level text, then passes both, with a ClanInfo, to
 * ClanLevelHelper.showLevel to fill them in.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.helper.clan.ClanLevelHelper;

public class ClanLevelLayout extends LinearLayout {

    ImageView levelImage;
    TextView levelText;

    /**
     * Only the attribute-set constructor exists, so the view is built from XML or with an explicit
     * AttributeSet.
     */
    public ClanLevelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.clan_level_layout, this);
        levelImage = (ImageView) findViewById(R.id.view_clan_main_level_img);
        levelText = (TextView) findViewById(R.id.view_clan_main_level_tv);
    }

    public void setClan(ClanInfo clanInfo) {
        ClanLevelHelper.showLevel(clanInfo, levelText, levelImage);
    }
}
