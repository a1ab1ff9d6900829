/*
 * Wires the three category buttons of the rank page to the shared query. Clicking an unselected
 * category writes it into the query, updates the highlight and asks the page to refresh. setQuery
 * hides the bar for the clan scope.
 */
package com.talvavia.snake.module.home.rank.rankAll.view;

import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.rank.rankAll.RankView;
import com.talvavia.snake.module.home.rank.rankAll.data.RankQuery;

/**
 * What a player rank is ordered by: grade, endless length or timed length. Clans have one order,
 * so the filter hides for them.
 */
public class RankFilterView {

    private RankView rankView;
    private View filterLayout;
    private View[] categoryViews;
    private RankQuery query;

    public RankFilterView(RankView view) {
        rankView = view;
        filterLayout = view.findViewById(R.id.rank_filter_lay);
        // The array index equals the category number: 0 grade, 1 endless, 2 timed (limit).
        categoryViews = new View[]{view.findViewById(R.id.rank_filter_grade),
                view.findViewById(R.id.rank_filter_endless), view.findViewById(R.id.rank_filter_limit)};
        for (int i = 0; i < categoryViews.length; i++) {
            final int category = i;
            categoryViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing before setQuery has run, or when its category is
                    // already selected.
                    if (query != null && query.category != category) {
                        // The query object changes in place, so every holder of it sees the new
                        // category.
                        query.category = category;
                        setQuery(query);
                        rankView.refresh(true);
                    }
                }
            });
        }
    }

    public void setQuery(RankQuery query) {
        this.query = query;
        filterLayout.setVisibility(query.scope == 2 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < categoryViews.length; i++) {
            categoryViews[i].setSelected(i == query.category);
        }
    }
}
