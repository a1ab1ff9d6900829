/*
 * Holds charm rankings for today, yesterday and the all-time top, plus the user's own charm for
 * today and yesterday, and refreshes itself in place from a newer server model.
 */
package com.talvavia.snake.model.entity.charmRank;

import com.talvavia.snake.entity.charmRank.CharmRankItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CharmRankServerModel {

    @SerializedName("today_list")
    public List<CharmRankItem> todayList = new ArrayList<>();

    @SerializedName("yesterday_list")
    public List<CharmRankItem> yesterdayList = new ArrayList<>();

    @SerializedName("history_top")
    public List<CharmRankItem> fameList = new ArrayList<>();

    @SerializedName("my_charm")
    public long myCharm;

    @SerializedName("yesterday_charm")
    public long yesterdayCharm;

    /**
     * Clears first and copies entries into the existing lists, so references held elsewhere to
     * these lists see the new data; a null model leaves all lists empty and both charm values at
     * -1, and a null list inside the model leaves that list empty.
     */
    public void updateData(CharmRankServerModel model) {
        this.todayList.clear();
        this.yesterdayList.clear();
        this.fameList.clear();
        this.myCharm = -1;
        this.yesterdayCharm = -1;
        if (model != null) {
            if (model.todayList != null) {
                this.todayList.addAll(model.todayList);
            }
            if (model.yesterdayList != null) {
                this.yesterdayList.addAll(model.yesterdayList);
            }
            if (model.fameList != null) {
                this.fameList.addAll(model.fameList);
            }
            this.myCharm = model.myCharm;
            this.yesterdayCharm = model.yesterdayCharm;
        }
    }

}
