package com.talvavia.snake.module.home.social.charm;

import com.talvavia.snake.entity.charmRank.CharmRankItem;
import com.talvavia.snake.model.entity.charmRank.CharmRankServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The charm ranks the page shows, by tab: 0 today, 1 yesterday, 2 hall of fame; and the player's
 * own entry.
 */
public class CharmRankData {

    private CharmRankServerModel ranks = new CharmRankServerModel();
    private CharmRankItem myRank;

    public void update(CharmRankServerModel model) {
        ranks.updateData(model);
    }

    public void update(CharmRankItem item) {
        myRank = item;
    }

    public List<CharmRankItem> getList(int tab) {
        return tab == 0 ? ranks.todayList : tab == 1 ? ranks.yesterdayList : ranks.fameList;
    }

    public CharmRankItem getMyRank() {
        return myRank;
    }

    /** The player's charm for the tab: today's or yesterday's; -1 when unknown. */
    public long getMyCharm(int tab) {
        return tab == 1 ? ranks.yesterdayCharm : ranks.myCharm;
    }

    /** 1-based place of uid in the tab's list, 0 when not on it. */
    public int getPlace(int tab, String uid) {
        List<CharmRankItem> list = getList(tab);
        for (int i = 0; i < list.size(); i++) {
            if (uid != null && uid.equals(list.get(i).uid)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Entries below the three shown on the podium. */
    public List<CharmRankItem> getListBelowTop(int tab) {
        List<CharmRankItem> list = getList(tab);
        return list.size() <= 3 ? new ArrayList<CharmRankItem>() : list.subList(3, list.size());
    }
}
