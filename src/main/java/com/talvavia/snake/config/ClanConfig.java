/*
 * Holds the clan section of the app configuration, filled by Gson from the clan_config object and
 * then normalized by parseClanConfig. During normalization absent lists become empty, both grade
 * lists are reversed and numbered, levels and race days are sorted, and each partition is forced
 * to exactly three entries. Race converts its colon-separated times and its weekday, and Grade
 * decides reward eligibility by rank or by cups. The display-height checks read the three-entry
 * partitions, so they expect an instance produced by parseClanConfig.
 */
package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.entity.baseEntity.NullableObject;
import com.talvavia.snake.lib.util.time.TimeUtil;
import com.talvavia.snake.module.manager.ConfigManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ClanConfig {
    @SerializedName("level_config")
    public ArrayList<Level> levels;
    @SerializedName("qrcode_format")
    public String qrcodeFormatUrl;
    @SerializedName("permission_imgurl")
    public String rolePermissionUrl;
    @SerializedName("rule_desc")
    public RuleDesc ruleDesc;
    /**
     * Both grade lists are reversed and numbered by processGrades at parse time, so index 0 holds
     * the entry that was last in the JSON array.
     */
    @SerializedName("reward_config")
    public ArrayList<Grade> clanRewardConfig;
    @SerializedName("reward_explain_config")
    public ArrayList<Grade> grades;
    @SerializedName("race_time_config")
    public ArrayList<Race> raceTime;
    @SerializedName("unlock_star")
    public int unlock_star;
    @SerializedName("create_clan_cost_diamond")
    public int createClanCostDiamond;
    /**
     * Three band sizes read from the end: index 2 is the first band, index 1 the second and index
     * 0 the third. Parsing replaces a list of any other length with three zeros; getPartition
     * picks this one for false and reward_partition for true.
     */
    @SerializedName("reward_explain_partition")
    public ArrayList<Integer> partition;
    @SerializedName("reward_partition")
    public ArrayList<Integer> clanRewardPartition;

    public static class RuleDesc {
        @SerializedName("level_explain_url")
        public String level_explain_url;
        @SerializedName("race_cup_rate")
        public int clan_multiple;
        @SerializedName("formal_member_cup")
        public int formal_member_cup;
        @SerializedName("active_point_addition")
        public ArrayList<ActivePointAddition> activePointAdditions;
        @SerializedName("add_cup_rule")
        public String add_cup_rule;
        @SerializedName("team_add_cup_rule")
        public String team_add_cup_rule;
    }

    public static class ActivePointAddition {
        @SerializedName("desc")
        public String desc;
        @SerializedName("member")
        public int member;
    }

    public static class Race {
        @SerializedName("week_day")
        public int dayInWeek;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;

        /**
         * Returns the number at position type of the chosen time split on colons, e.g. "20:30:00"
         * with type 1 gives 30; a missing position or non-numeric text gives 0.
         */
        public int getSomeOneTimeValue(boolean isStart, int type) {
            String time = isStart ? startTime : endTime;
            return getValueByIndex(time, type);
        }

        /**
         * Keeps only the first two colon-separated fields, so "20:30:00" becomes "20:30"; a value
         * with no colon comes back unchanged, and a null time stays null because the split
         * exception is swallowed.
         */
        public String getTimeWithoutSecond(boolean isStart) {
            String value = isStart ? this.startTime : this.endTime;
            try {
                String[] array = value.split(":");
                if (value.split(":").length >= 2) {
                    value = array[0] + ":" + array[1];
                }
            } catch (Exception ignore) {
            }
            return value;
        }

        private int getValueByIndex(String time, int index) {
            int value = 0;
            try {
                value = Integer.valueOf(time.split(":")[index]);
            } catch (Exception ignore) {
            }
            return value;
        }

        /**
         * Maps the config weekday onto Calendar constants by adding one, e.g. 1 becomes 2
         * (Calendar.MONDAY); 7 and anything above become Calendar.SUNDAY, which is 1.
         */
        public int getDayOfWeekInCalendar() {
            return dayInWeek < 7 ? dayInWeek + 1 : Calendar.SUNDAY;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Race race = (Race) o;

            if (dayInWeek != race.dayInWeek) return false;
            if (startTime != null ? !startTime.equals(race.startTime) : race.startTime != null)
                return false;
            return endTime != null ? endTime.equals(race.endTime) : race.endTime == null;

        }

        @Override
        public int hashCode() {
            int result = dayInWeek;
            result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
            result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
            return result;
        }
    }

    public static class Grade extends NullableObject {
        @SerializedName("rank")
        public int rank;
        @SerializedName("reward_id")
        public int rewardId;
        @SerializedName("grade")
        public String grade;
        @SerializedName("index")
        public int index;
        @SerializedName("cup_start")
        public int cupStart;
        @SerializedName("diamond")
        public int diamond;
        @SerializedName("badge_imgurl")
        public String badge_imgurl;
        @SerializedName("border_imgurl")
        public String border_imgurl;
        /**
         * Whatever the JSON holds for degree, processGrades overwrites it with the grade's
         * position after reversal.
         */
        public int degree;
        public int nextRank = 1;

        /**
         * A rank of 9999 switches isRewardAvailable from the rank test to the cup test.
         */
        public boolean isRankAvailable() {
            return rank != 9999;
        }

        /**
         * In the rank test the player's rank must be positive and no worse than this.rank: with
         * this.rank 10, rank 3 qualifies and ranks 12 or 0 do not. In the cup test cup must reach
         * cupStart: cupStart 500 accepts 500 and rejects 499.
         */
        public boolean isRewardAvailable(int cup, int rank) {
            boolean isRewardEnable = true;
            if (isRankAvailable()) {
                if (rank <= 0 || this.rank < rank) {
                    isRewardEnable = false;
                }
            } else {
                if (cupStart > cup) {
                    isRewardEnable = false;
                }
            }
            return isRewardEnable;
        }
    }

    public static class Level extends NullableObject {
        @SerializedName("level")
        public int level;
        @SerializedName("name")
        public String name;
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("cup_start")
        public int cupStart;
        @SerializedName("member_num")
        public int memberLimitNumber;
        @SerializedName("expand_diamond")
        public int expandDiamond;
    }

    /**
     * Sorts the race list held by ConfigManager's clan config in place, then merges runs of
     * consecutive races with identical times. A run's weekday labels are joined with "、" and
     * followed by one "HH:mm~HH:mm" range, with "，" between runs. E.g. days 1 and 2 at
     * 20:00:00-22:00:00 plus day 6 at 19:00:00-21:00:00 give both labels joined, "20:00~22:00",
     * "，", then day 6's label and "19:00~21:00".
     */
    public String getRaceDuration() {
        StringBuilder sb = new StringBuilder();

        ArrayList<Race> races = ConfigManager.getClanConfig().raceTime;
        Collections.sort(races, (race1, race2) -> {
            if (race1.dayInWeek != race2.dayInWeek) {
                return race1.dayInWeek - race2.dayInWeek;
            } else if (!race1.startTime.equals(race2.startTime)) {
                // Times compare as text, which follows clock order only while all times share the
                // same zero-padded width.
                return race1.startTime.compareTo(race2.startTime);
            } else if (!race1.endTime.equals(race2.endTime)) {
                return race1.endTime.compareTo(race2.endTime);
            }
            return 0;
        });
        for (int i = 0; i < races.size(); i++) {
            Race race = races.get(i);
            sb.append(TimeUtil.formatDayInWeek(race.dayInWeek));
            if (i + 1 < races.size()) {
                Race nextRace = races.get(i + 1);
                if (race.startTime.equals(nextRace.startTime) &&
                        race.endTime.equals(nextRace.endTime)) {
                    sb.append("、");
                    continue;
                }
            }
            sb.append(race.getTimeWithoutSecond(true));
            sb.append("~");
            sb.append(race.getTimeWithoutSecond(false));
            if (i + 1 < races.size()) {
                sb.append("，");
            }
        }
        return sb.toString();
    }

    /**
     * Counters start at 0 and fill the bands in turn. With partition [5, 3, 2]: low is 0-1, normal
     * is 2-4, high is 5-9, and 10 or more matches none.
     */
    public boolean isDisplayHeightLow(int c, boolean fromRewardExplainConfig) {
        List<Integer> par = getPartition(fromRewardExplainConfig);

        int sum = par.get(2);
        return c >= 0 && c < sum;
    }

    public boolean isDisplayHeightNormal(int c, boolean fromRewardExplainConfig) {
        List<Integer> par = getPartition(fromRewardExplainConfig);

        int sum1 = par.get(2);
        int sum2 = par.get(1);
        return c >= sum1 && c < sum1 + sum2;
    }

    public boolean isDisplayHeightHeight(int c, boolean fromRewardExplainConfig) {
        List<Integer> par = getPartition(fromRewardExplainConfig);

        int sum1 = par.get(2);
        int sum2 = par.get(1);
        int sum3 = par.get(0);
        return c >= sum1 + sum2 && c < sum1 + sum2 + sum3;
    }

    private List<Integer> getPartition(boolean fromReward) {
        return fromReward ? clanRewardPartition : partition;
    }

    /**
     * Returns the entry that was last in reward_explain_config, since parsing reversed the list;
     * with an empty list get(0) throws IndexOutOfBoundsException.
     */
    public Grade getLowestGrade() {
        return grades.get(0);
    }

    /**
     * Levels are sorted ascending by level number during parsing, so this is the smallest level;
     * it throws IndexOutOfBoundsException when level_config was absent or empty.
     */
    public Level getLowestLevel() {
        return levels.get(0);
    }

    /**
     * Gson leaves absent keys null, so each list and the QR format string get an empty default
     * here. rule_desc gets no such default and is dereferenced, so the JSON must contain it as
     * well as clan_config.
     */
    public static ClanConfig parseClanConfig(JsonObject configObj, Gson gson) {
        ClanConfig clanConfig = gson.fromJson(configObj.getAsJsonObject("clan_config"), ClanConfig.class);
        if (clanConfig.levels == null) {
            clanConfig.levels = new ArrayList<>();
        }
        if (clanConfig.grades == null) {
            clanConfig.grades = new ArrayList<>();
        }
        if (clanConfig.clanRewardConfig == null) {
            clanConfig.clanRewardConfig = new ArrayList<>();
        }
        if (clanConfig.ruleDesc.activePointAdditions == null) {
            clanConfig.ruleDesc.activePointAdditions = new ArrayList<>();
        }
        if (clanConfig.raceTime == null) {
            clanConfig.raceTime = new ArrayList<>();
        }
        if (clanConfig.qrcodeFormatUrl == null) {
            clanConfig.qrcodeFormatUrl = "";
        }
        if (clanConfig.partition == null) {
            clanConfig.partition = new ArrayList<>();
        }
        if (clanConfig.clanRewardPartition == null) {
            clanConfig.clanRewardPartition = new ArrayList<>();
        }
        // Levels and races are sorted after the grades are numbered; races are sorted by weekday
        // only, and Collections.sort keeps the JSON order among races on the same day.
        processGrades(clanConfig.grades);
        processGrades(clanConfig.clanRewardConfig);
        Collections.sort(clanConfig.levels, (level1, level2) -> level1.level - level2.level);
        Collections.sort(clanConfig.raceTime, (race1, race2) -> race1.dayInWeek - race2.dayInWeek);
        // A three-zero partition makes every display-height check return false instead of failing
        // on get(2).
        if (clanConfig.partition.size() != 3) {
            clanConfig.partition = new ArrayList<>();
            clanConfig.partition.add(0);
            clanConfig.partition.add(0);
            clanConfig.partition.add(0);
        }
        if (clanConfig.clanRewardPartition.size() != 3) {
            clanConfig.clanRewardPartition = new ArrayList<>();
            clanConfig.clanRewardPartition.add(0);
            clanConfig.clanRewardPartition.add(0);
            clanConfig.clanRewardPartition.add(0);
        }
        return clanConfig;
    }

    /**
     * Reverses the list in place and numbers each grade by its new position: JSON order A, B, C
     * becomes C, B, A with degrees 0, 1, 2.
     */
    private static void processGrades(ArrayList<Grade> grades) {
        Collections.reverse(grades);
        for (int i = 0; i < grades.size(); i++) {
            Grade grade = grades.get(i);
            grade.degree = i;
        }
    }
}
