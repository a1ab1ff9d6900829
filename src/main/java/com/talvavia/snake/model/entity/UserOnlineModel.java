/*
 * Holds an online-status reply: a result code, a checksum, user ids and per-user status lists.
 * isValid accepts it only when the id and status lists both exist and match in length.
 */
package com.talvavia.snake.model.entity;

import com.talvavia.snake.online.net.state.OnlineUserState;

import java.util.ArrayList;
import java.util.List;

public class UserOnlineModel {

    public int code;
    public ArrayList<Integer> states = new ArrayList<>(); //在线状态
    public ArrayList<OnlineUserState> statesInfo = new ArrayList<>(); //用户的在线状态
    public List<String> uidList = new ArrayList<>(); //用户id

    public String checksum;

    // 用户id列表与在线状态列表一一对应时才有效
    public boolean isValid() {
        return uidList != null && states != null && uidList.size() == states.size();
    }
}
