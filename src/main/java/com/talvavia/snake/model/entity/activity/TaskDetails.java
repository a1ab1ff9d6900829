/*
 * Describes one event task parsed from JSON: its state, progress counters, reward data and nested
 * middle and reward items. Tasks compare by state, so sorting a list brings claimable tasks to the
 * front and done tasks to the back. checkUpdateProgressState lets the client promote a task to
 * claimable once local progress reaches the target.
 */
package com.talvavia.snake.model.entity.activity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.model.entity.RewardInfo;

import java.util.List;

public class TaskDetails implements Comparable<TaskDetails>{

    /**
     * 未完成
     */
    public static final int STATE_NOT_COMPLETE = 1;
    /**
     * 可领取
     */
    public static final int STATE_CAN_RECEIVE = 2;
    /**
     * 已完成
     */
    public static final int STATE_ALREADY_COMPLETE = 3;

    @SerializedName("task_id")
    public String taskId;

    @SerializedName("desc")
    public String desc;

    @SerializedName("btn_link")
    public String btnLink;

    @SerializedName("state")
    public int state;

    @SerializedName("reward_id")
    public String rewardId;

    @SerializedName("reward_url")
    public String rewardUrl;

    @SerializedName("limit_num")
    public int limitNum; //限额

    @SerializedName("need_num")
    public int needNum; //需求数量

    @SerializedName("used_num")
    public int usedNum; //已使用

    @SerializedName("progress_num")
    public int progressNum; //当前完成进度

    @SerializedName("sort")
    public String sort; //排序

    @SerializedName("reward_intro")
    public String rewardIntro;

    @SerializedName("middle_item_list")
    public List<MiddleItem> middleItemList;


    @SerializedName("reward_item_list")
    public List<RewardItem> rewardItemList;


    public static class MiddleItem {
        @SerializedName("middle_item_id")
        public String middleItemId;

        @SerializedName("num_need")
        public int numNeed;
    }

    public static class RewardItem extends RewardInfo{
        @SerializedName("badge")
        public String badge;

        @SerializedName("probability")
        public String probability;
    }

    // 排序: 可领取 < 未完成 < 已完成
    @Override
    public int compareTo(@NonNull TaskDetails b) {
        // Equal states, pairs not listed below and any state outside 1 to 3 all return 0, so those
        // tasks keep their relative order under a stable sort such as Collections.sort.
        int ret = 0;
        if ((this.state == STATE_CAN_RECEIVE && b.state == STATE_NOT_COMPLETE) ||
                (this.state == STATE_CAN_RECEIVE && b.state == STATE_ALREADY_COMPLETE) ||
                (this.state == STATE_NOT_COMPLETE && b.state == STATE_ALREADY_COMPLETE)) {
            ret = -1;
        } else if (this.state == STATE_NOT_COMPLETE && b.state == STATE_CAN_RECEIVE) {
            ret = 1;
        } else if ((this.state == STATE_ALREADY_COMPLETE && b.state == STATE_NOT_COMPLETE) ||
                (this.state == STATE_ALREADY_COMPLETE && b.state == STATE_CAN_RECEIVE)) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Only moves STATE_NOT_COMPLETE to STATE_CAN_RECEIVE, and only when progressNum has reached
     * needNum; e.g. need 5, progress 5, state 1 becomes 2, while progress 4 or state 3 leaves the
     * task unchanged.
     */
    public void checkUpdateProgressState() {
        if (this.progressNum < this.needNum) {
            return;
        } else if (this.state == STATE_NOT_COMPLETE){
            this.state = STATE_CAN_RECEIVE;
        } else {
            return;
        }
    }
}
