/*
 * Header of the province rank. It shows the query's province, and its change button opens the
 * page's province picker. bindQuery sets the text, and setHeaderVisibility shows or hides the
 * header.
 */
package com.talvavia.snake.module.home.rank.rankAll.view;

import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.rank.rankAll.RankView;
import com.talvavia.snake.module.home.rank.rankAll.data.RankDataSource;
import com.talvavia.snake.module.home.rank.rankAll.data.RankQuery;

/**
 * Above the province rank: the province shown and the button to pick another.
 */
public class RankHeaderView {

    private View headerLayout;
    private TextView provinceText;

    public RankHeaderView(final RankView rankView) {
        headerLayout = rankView.findViewById(R.id.rank_header_lay);
        provinceText = (TextView) rankView.findViewById(R.id.rank_header_province_tx);
        rankView.findViewById(R.id.rank_header_change_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picking happens in RankView; this view only forwards the click.
                rankView.showProvinceDialog();
            }
        });
    }

    public void bindQuery(RankQuery query) {
        String province = RankDataSource.getInstance().getProvinceName(query);
        // An empty name shows "海外". ProvinceManager gives an empty name when the player has no
        // province.
        provinceText.setText(province.isEmpty() ? "海外" : province);
    }

    public void setHeaderVisibility(int visibility) {
        headerLayout.setVisibility(visibility);
    }
}
