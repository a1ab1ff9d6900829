/*
 * Parses rank_config into season data and a list of tier definitions. Gson fills the scalar fields
 * first, matching season_name and season_introduce_url through their annotations; the level and
 * prime_top_urls arrays are then rebuilt by hand, each level through LevelInfo.parseFromJson,
 * which likewise lets Gson fill a LevelInfo and then rebuilds its rule list from the JSON.
 */
package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * rank_config 节点
 */
public class RankConfig {
    public long  end_time; // 当前排位赛结束时间
    public @SerializedName("season_name")
    String seasonName; // 赛季的名字
    public @SerializedName("season_introduce_url")
    String seasonIntroduceUrl; // 赛季的介绍网址

    public int prime_king_range;  // 巅峰王座榜的上榜名次
    public ArrayList<String> king_urls = new ArrayList<>();
    public List<LevelInfo> level = new ArrayList<>(); // 段位列表

    public static RankConfig parseFromConfigJson(JsonObject config,Gson gson){
        JsonObject rankConfigJson = config.get("rank_config").getAsJsonObject();
        RankConfig rankConfig = gson.fromJson(rankConfigJson, RankConfig.class);

        // level is required; a missing key gives null and the next call throws.
        JsonArray levelArray = rankConfigJson.get("level").getAsJsonArray();
        List<LevelInfo> infoList = new ArrayList<LevelInfo>();
        for (JsonElement ele : levelArray) {
            LevelInfo levelInfo = LevelInfo.parseFromJson(ele,gson);
            infoList.add(levelInfo);
        }
        rankConfig.level = infoList;

        // Without prime_top_urls, king_urls keeps what Gson set, which is the empty list from the
        // field initializer unless the JSON had a king_urls key.
        if (rankConfigJson.has("prime_top_urls")) {
            JsonArray topUrlArray = rankConfigJson.get("prime_top_urls").getAsJsonArray();
            ArrayList<String> arrayList = new ArrayList<>();
            for (JsonElement ele : topUrlArray) {
                arrayList.add(ele.getAsString());
            }
            rankConfig.king_urls = arrayList;
        }
        return rankConfig;
    }

    public static class LevelInfo{
        public String name; // 等级的名称
        public String url; // 等级的图标
        public int mvp; // 获得mvp 额外的积分奖励

        public int star_start_num; // 开始星数
        public int star_end_num; // 结束星数

        public List<Integer> rule = new ArrayList<>(); // 积分规则列表

        /**
         * Shallow copy: the clone shares the same rule list, so changing one's rules changes the
         * other's.
         */
        @Override
        public LevelInfo clone(){
            LevelInfo info = new LevelInfo();
            info.url = this.url;
            info.name = this.name;
            info.mvp = this.mvp;
            info.star_start_num = this.star_start_num;
            info.star_end_num = this.star_end_num;
            info.rule = this.rule;
            return info;
        }

        /**
         * levelEle must be an object with a rule array, or the conversion throws; each rule entry
         * must be numeric and keeps its JSON order.
         */
        public static LevelInfo parseFromJson(JsonElement levelEle,Gson gson){
            LevelInfo levelInfo = gson.fromJson(levelEle,LevelInfo.class);
            JsonArray ruleArr = levelEle.getAsJsonObject().get("rule").getAsJsonArray();
            List<Integer> rule = new ArrayList<>();
            Iterator<JsonElement> ruleIter = ruleArr.iterator();
            while (ruleIter.hasNext()) {
                int ruleNum = ruleIter.next().getAsInt();
                rule.add(ruleNum);
            }
            levelInfo.rule = rule;
            return levelInfo;
        }
    }
}
