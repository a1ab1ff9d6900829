/*
 * Gson wrapper for member_list whose update refills the list.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClanMembersListModel {

    @SerializedName("member_list")
    public List<ClanMember> mDataList;

    public void update(ClanMembersListModel model) {
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        // Keeps the same list instance, so anything holding it sees the new members; a null model
        // or null list leaves it empty.
        mDataList.clear();
        if (model != null && model.mDataList != null) {
            mDataList.addAll(model.mDataList);
        }
    }
}
