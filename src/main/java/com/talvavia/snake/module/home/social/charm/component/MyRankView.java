/*
 * Fills the player's own line from CharmRankData for a tab. Avatar and name come from the own
 * entry, the place comes from searching the tab's list for the current uid, and the charm comes
 * from the tab's own figure. The line is hidden when there is no own entry or on tab 2.
 */
package com.talvavia.snake.module.home.social.charm.component;

import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.charmRank.CharmRankItem;
import com.talvavia.snake.module.home.social.charm.CharmRankData;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.widget.HeadIconView;

/**
 * The player's own line under the charm rank: place (or not ranked) and charm.
 */
public class MyRankView {

    private View layout;
    private HeadIconView head;
    private TextView place;
    private TextView name;
    private TextView charm;

    public MyRankView(View layout) {
        this.layout = layout;
        head = (HeadIconView) layout.findViewById(R.id.my_rank_head);
        place = (TextView) layout.findViewById(R.id.my_rank_place);
        name = (TextView) layout.findViewById(R.id.my_rank_name);
        charm = (TextView) layout.findViewById(R.id.my_rank_charm);
    }

    public void update(CharmRankData rankData, int tab) {
        CharmRankItem me = rankData.getMyRank();
        // the hall of fame has no own line
        layout.setVisibility(me == null || tab == 2 ? View.GONE : View.VISIBLE);
        // Returns after hiding the line, so the views keep whatever they showed last.
        if (me == null) {
            return;
        }
        head.loadImageUrl(me.avatar);
        name.setText(me.nickname);
        // The place counts from 1 over the whole list, podium included, so an entry third in the
        // list shows "3". A result of 0 means the player is not on the list.
        int myPlace = rankData.getPlace(tab, UserManager.getUid());
        place.setText(myPlace == 0 ? "未上榜" : String.valueOf(myPlace));
        long myCharm = rankData.getMyCharm(tab);
        // Clamps the -1 used for an unknown charm to 0. A charm of 25 shows as is.
        charm.setText(String.valueOf(Math.max(0, myCharm)));
    }
}
