/*
 * Models a task-based activity reply: a Profile with button texts, prop count, colours and
 * activity state, plus a list of TaskInfo entries, each with id, description, completion state and
 * reward count. Gson fills both through the JSON keys in the @SerializedName annotations. Both
 * nested classes define value equality over all their fields, with a matching hashCode and
 * toString, so two deserialized instances with the same content compare equal.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserTaskInfo {

    @SerializedName("activity_profile")
    public Profile profile;

    /**
     * Neither profile nor taskList has an initializer, so both stay null when the JSON lacks them.
     */
    @SerializedName("task_list")
    public ArrayList<TaskInfo> taskList;


    public static class Profile {
        /*
-进行中         1
-完成但未兑换   2
-已兑换   3
-过渡期 4
         */
        public static final int STATE_UNDERWAY = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_EXCHANGED = 3;
        public static final int STATE_EXPIRED = 4;

        @SerializedName("btn_text_finish")
        public String btnTextExchanged;

        @SerializedName("btn_text_exchange")
        public String btnTextFinished;

        @SerializedName("prop_count")
        public int propCount;

        /**
         * The colours arrive as plain ints; the getters below add the alpha byte.
         */
        @SerializedName("bg_color")
        public int bgColor;

        @SerializedName("task_color")
        public int taskColor;

        // 状态
        @SerializedName("activity_state")
        public int state;


        /**
         * ORs in a fully opaque alpha byte so an RGB value becomes ARGB; for example, 0x336699
         * becomes 0xff336699. Any alpha bits already set stay set.
         */
        public int getBgColor() {
            return 0xff000000 | bgColor;
        }

        public int getTaskColor() {
            return 0xff000000 | taskColor;
        }

        @Override
        public String toString() {
            return "Profile{" +
                    "btnTextExchanged='" + btnTextExchanged + '\'' +
                    ", btnTextFinished='" + btnTextFinished + '\'' +
                    ", propCount=" + propCount +
                    ", bgColor=" + bgColor +
                    ", taskColor=" + taskColor +
                    ", state=" + state +
                    '}';
        }

        /**
         * Compares every field, including state, so a change in state alone makes two profiles
         * unequal; the two strings are compared null-safely.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Profile profile = (Profile) o;

            if (propCount != profile.propCount) return false;
            if (bgColor != profile.bgColor) return false;
            if(taskColor != profile.taskColor) return  false;
            if (state != profile.state) return false;
            if (btnTextExchanged != null ? !btnTextExchanged.equals(profile.btnTextExchanged) : profile.btnTextExchanged != null)
                return false;
            return btnTextFinished != null ? btnTextFinished.equals(profile.btnTextFinished) : profile.btnTextFinished == null;
        }

        /**
         * Combines the same six fields as equals with the usual multiplier of 31, so equal
         * profiles get equal hashes.
         */
        @Override
        public int hashCode() {
            int result = btnTextExchanged != null ? btnTextExchanged.hashCode() : 0;
            result = 31 * result + (btnTextFinished != null ? btnTextFinished.hashCode() : 0);
            result = 31 * result + propCount;
            result = 31 * result + bgColor;
            result = 31 * result + taskColor;
            result = 31 * result + state;
            return result;
        }
    }


    public static class TaskInfo {

        /**
         * - 完成状态  1-未完成   2-完成未发放  3-发放完毕
         */
        public static final int STATE_UNCOMPLETED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_EXCHANGE = 3;

        /**
         * An explicit no-arg constructor, which Gson uses when it creates instances.
         */
        public TaskInfo() {
        }

        @SerializedName("task_id")
        public int taskId;    // 任务ID

        @SerializedName("desc")
        public String description; // 提示描述

        @SerializedName("state")
        public int state;   // 完成状态  1-未完成   2-完成未发放  3-发放完毕

        @SerializedName("reward_count")
        public int rewardCount;  //奖励数量


        /**
         * Equality covers taskId, state, rewardCount and description, so an entry whose only
         * change is its state is unequal to its earlier version.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TaskInfo taskInfo = (TaskInfo) o;

            if (taskId != taskInfo.taskId) return false;
            if (state != taskInfo.state) return false;
            if (rewardCount != taskInfo.rewardCount) return false;
            return description != null ? description.equals(taskInfo.description) : taskInfo.description == null;

        }

        /**
         * Built from the same four fields as equals, so equal tasks hash equally.
         */
        @Override
        public int hashCode() {
            int result = taskId;
            result = 31 * result + (description != null ? description.hashCode() : 0);
            result = 31 * result + state;
            result = 31 * result + rewardCount;
            return result;
        }

        @Override
        public String toString() {
            return "TaskInfo{" +
                    "taskId=" + taskId +
                    ", description='" + description + '\'' +
                    ", state=" + state +
                    ", rewardCount=" + rewardCount +
                    '}';
        }
    }




}
