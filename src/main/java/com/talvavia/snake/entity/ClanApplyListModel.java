/*
 * Gson wrapper binding the apply_list JSON array to ClanApply objects; the list is null if the key
 * is absent.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClanApplyListModel {

    @SerializedName("apply_list")
    public List<ClanApply> mDataList;

}
