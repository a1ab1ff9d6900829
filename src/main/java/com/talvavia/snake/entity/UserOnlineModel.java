/*
 * Carries a batch online-status reply: parallel uid and state lists, OnlineState details, an error
 * code and a checksum.
 */
package com.talvavia.snake.entity;

import com.talvavia.snake.online.core.model.OnlineState;

import java.util.ArrayList;
import java.util.List;

public class UserOnlineModel {
    public int code;  // 用于标识错误码
    public ArrayList<Integer> states = new ArrayList<>();

    public ArrayList<OnlineState> statesInfo = new ArrayList<>();
    public List<String> uidList = new ArrayList<>();
    public String checksum;

    /**
     * Valid only when both lists are non-null and the same length, e.g. 3 uids with 3 states.
     */
    public boolean isValid() {
        return uidList != null && states != null && uidList.size() == states.size();
    }
}
