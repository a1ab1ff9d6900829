package com.talvavia.snake.module.pay.callback;

import com.talvavia.snake.model.entity.article.AppleInfo;
import com.talvavia.snake.model.entity.system.RewardInfo;

import java.util.ArrayList;

public interface PayDetailCallback {

    void onSuccess(AppleInfo info, ArrayList<RewardInfo> reward);

    void onFail(String reason);
}
