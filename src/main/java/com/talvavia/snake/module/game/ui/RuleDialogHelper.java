/*
 * Shows a single-button dialog whose title, text and confirm label come from string resources,
 * passing true and no button listener.
 */
package com.talvavia.snake.module.game.ui;

import android.content.Context;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.InnerDialogUtil;

/**
 * The team mode's rank (qualifying) explanation.
 */
public class RuleDialogHelper {
    public static void showRankIntro(Context context) {
        InnerDialogUtil.showSingleBtTip(context, context.getString(R.string.team_rank_intro_title),
                context.getString(R.string.team_rank_intro), context.getString(R.string.online_sure), true, null);
    }
}
