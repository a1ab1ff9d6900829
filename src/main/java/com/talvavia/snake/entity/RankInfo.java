/*
 * Holds three player leaderboards (world, history best and province), each a RankListModel, built
 * by parseJson from a JSON object. Each model holds three lists, one per game mode. getData then
 * picks one model and one list from a pair of numeric codes. A leaderboard whose JSON value is not
 * an object stays null, so getData returns null for it.
 */
package com.talvavia.snake.entity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankInfo {
    @SerializedName("world_top_list")
    public RankListModel worldModel;
    @SerializedName("history_best_top_list")
    public RankListModel historyModel;
    @SerializedName("province_top_list")
    public RankListModel provinceModel;

    //解析RankModel
    public static RankInfo parseJson(JsonObject result) {
        RankInfo rankModel = new RankInfo();
        // result.get returns null for a missing key, so all three keys must be present. A JSON
        // null or an array value only skips that board.
        if (result.get("world_top_list").isJsonObject()) {
            JsonObject worldObj = result.get("world_top_list").getAsJsonObject();
            Gson gson = new Gson();
            rankModel.worldModel = gson.fromJson(worldObj, RankListModel.class);
        }
        if (result.get("history_best_top_list").isJsonObject()) {
            JsonObject worldObj = result.get("history_best_top_list").getAsJsonObject();
            Gson gson = new Gson();
            rankModel.historyModel = gson.fromJson(worldObj, RankListModel.class);
        }
        if (result.get("province_top_list").isJsonObject()) {
            JsonObject worldObj = result.get("province_top_list").getAsJsonObject();
            Gson gson = new Gson();
            rankModel.provinceModel = gson.fromJson(worldObj, RankListModel.class);
        }
        return rankModel;
    }

    /**
     * @param rankType 排名的类型 0-省内排名，1-全国排名，2 历史最高
     * @param mode     界面类型 0-天梯，1-无尽，2-挑战
     */
    public List<ScoreInfo> getData(int mode, int rankType) {
        // The arguments are taken in the order (mode, rankType), which is the reverse of the
        // javadoc. For example, getData(1, 0) returns provinceModel.endlessList. An unknown code,
        // a null model or a null list all give null.
        List<ScoreInfo> dataArray = null;
        RankListModel rankModel;
        switch (rankType) {
            case 0:
                rankModel = provinceModel;
                break;
            case 1:
                rankModel = worldModel;
                break;
            case 2:
                rankModel = historyModel;
                break;
            default:
                rankModel = null;
                break;
        }
        if (rankModel != null) {
            switch (mode) {
                case 0:
                    dataArray = rankModel.qualifyingList;
                    break;
                case 1:
                    dataArray = rankModel.endlessList;
                    break;
                case 2:
                    dataArray = rankModel.challengeList;
                    break;
                default:
                    break;
            }
        }

        return dataArray;
    }


}
