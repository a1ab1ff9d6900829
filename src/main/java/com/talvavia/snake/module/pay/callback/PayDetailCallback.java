/*
 * Purchase result listener whose success also carries the list of rewards granted.
 */
package com.talvavia.snake.module.pay.callback;

import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.entity.RewardInfo;

import java.util.ArrayList;

public interface PayDetailCallback {

    void onSuccess(AppleInfo info, ArrayList<RewardInfo> reward);

    void onFail(String reason);
}
