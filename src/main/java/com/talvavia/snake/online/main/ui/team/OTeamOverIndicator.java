/*
 * Builds a row of three equal-width tabs in code, each labelled with its 1-based rank. A tap on a
 * tab reports its 0-based position to the registered Callback. showIndicator marks exactly one tab
 * as selected for the tab background drawable to show, and the first tab starts selected. A tap
 * only calls the callback; the selection changes only when showIndicator is called.
 */
package com.talvavia.snake.online.main.ui.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;

/**
 * The three tabs above the team result's pages (1st, 2nd, 3rd team); the shown page's tab is
 * selected.
 */
public class OTeamOverIndicator extends LinearLayout {
    public interface Callback {
        void onClick(int position);
    }

    private static final int TAB_COUNT = 3;
    private final TextView[] tabs = new TextView[TAB_COUNT];
    private Callback callback;

    public OTeamOverIndicator(Context context) {
        this(context, null);
    }

    public OTeamOverIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TAB_COUNT; i++) {
            // Copied into a final local so each listener reports its own index.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(context.getString(R.string.online_team_rank_tab, i + 1));
            tab.setTextColor(getResources().getColor(android.R.color.white));
            tab.setBackgroundResource(R.drawable.online_tab_bg);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that come before setCallback do nothing.
                    if (callback != null) {
                        callback.onClick(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        showIndicator(0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showIndicator(int position) {
        for (int i = 0; i < TAB_COUNT; i++) {
            // A position outside 0..2 leaves every tab unselected.
            tabs[i].setSelected(i == position);
        }
    }
}
