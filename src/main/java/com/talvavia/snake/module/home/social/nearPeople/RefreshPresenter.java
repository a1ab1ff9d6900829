/*
 * Binds the nearby page's three filter buttons and its refresh button, and drives the list
 * presenter. The page is reached through the callback, which is cast to a View for lookups and to
 * NearPeopleView for filter changes, so the callback passed in must be that page. A filter click
 * goes to the page's setFilterType, and the refresh button goes to callback.resetRefresh.
 * resetRefresh here redraws the selection from the shared FilterState, then resets and reloads the
 * list.
 */
package com.talvavia.snake.module.home.social.nearPeople;

import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.social.nearPeople.model.FilterState;

/**
 * The nearby page's filter buttons (everyone, boys, girls) and refresh button: a new filter or a
 * refresh starts the list again.
 */
public class RefreshPresenter {

    private FilterState filterState;
    private NearPeopleListPresenter listPresenter;
    private View[] filterButtons;

    public RefreshPresenter(FilterState filterState, NearPeopleListPresenter listPresenter, final NearPeopleContract.Callback callback) {
        this.filterState = filterState;
        this.listPresenter = listPresenter;
        final View page = (View) callback;
        filterButtons = new View[]{page.findViewById(R.id.near_people_filter_all),
                page.findViewById(R.id.near_people_filter_boy), page.findViewById(R.id.near_people_filter_girl)};
        for (int i = 0; i < filterButtons.length; i++) {
            // The button's index is its filter type: 0, 1 and 2 in array order, matching the
            // values FilterState holds.
            final int type = i;
            filterButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NearPeopleView) page).setFilterType(type);
                }
            });
        }
        page.findViewById(R.id.near_people_refresh_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.resetRefresh();
            }
        });
        showFilter();
    }

    public void refreshList() {
        listPresenter.refresh();
    }

    public void resetRefresh() {
        showFilter();
        listPresenter.reset();
        listPresenter.load(true);
    }

    private void showFilter() {
        for (int i = 0; i < filterButtons.length; i++) {
            filterButtons[i].setSelected(i == filterState.filterType);
        }
    }
}
