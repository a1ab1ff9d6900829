/*
 * Gson wrapper binding the invite_list JSON array to ClanInvitedInfo objects.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClanInvitedInfoList {

    @SerializedName("invite_list")
    public List<ClanInvitedInfo> mDataList;
}
