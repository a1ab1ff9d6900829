/*
 * Inflates the social layout and wires its two tab buttons to selectTab, which hides one of
 * CharmRankView and NearPeopleView and shows the other. The back button only posts a
 * FriendListRefreshEvent. No tab is chosen on construction, so a caller must call selectTab before
 * either page is shown.
 */
package com.talvavia.snake.module.home.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.social.charm.CharmRankView;
import com.talvavia.snake.module.home.social.nearPeople.NearPeopleView;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The social page of the jump view: charm rank (tab 0) and players nearby (tab 1).
 */
public class SocialView extends FrameLayout {

    private CharmRankView charmRankView;
    private NearPeopleView nearPeopleView;
    private View[] tabs;
    /**
     * Set to -1 so that the first selectTab call, even for tab 0, is not skipped by the same-tab
     * check.
     */
    private int currentTab = -1;

    public SocialView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.social_view, this);
        charmRankView = (CharmRankView) findViewById(R.id.social_charm_view);
        nearPeopleView = (NearPeopleView) findViewById(R.id.social_near_view);
        tabs = new View[]{findViewById(R.id.social_tab_charm), findViewById(R.id.social_tab_near)};
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        findViewById(R.id.social_back_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FriendListRefreshEvent());
            }
        });
        // Makes this view consume touches, so taps on empty areas do not fall through to views
        // underneath.
        setClickable(true);
    }

    public void selectTab(int tab) {
        // A second tap on the current tab returns early, so show is not called again on the page
        // already shown.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        // Any tab other than 0 selects the nearby page. The outgoing page is hidden before the
        // incoming one is shown.
        if (tab == 0) {
            nearPeopleView.hide();
            charmRankView.show();
        } else {
            charmRankView.hide();
            nearPeopleView.show();
        }
    }
}
