package com.talvavia.snake.cocos;

import android.app.Activity;
import android.os.Bundle;

import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.module.pay.manager.PayManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Runs a game request that needs a screen of the main process (extras "action" and "cocos_data":
 * JSON with "seq" and the player's "uid"). "buy" opens the pay dialog; the result goes back to the
 * game as a CocosTaskEvent. A purchase asked for another account than the logged-in one answers
 * "change_account", and the game restarts.
 */
public class CocosWrapperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String action = getIntent().getStringExtra("action");
        int seq = 0;
        String uid = "";
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("cocos_data"));
            seq = json.getInt("seq");
            uid = json.optString("uid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int requestSeq = seq;
        if (!CocosGameService.ACTION_BUY_APPLE.equals(action)) {
            finish();
        } else if (!uid.isEmpty() && !uid.equals(LoginManager.getUid())) {
            EventBus.getDefault().post(new CocosTaskEvent(false, action, seq, CocosGameService.EXTRA_CHANGE_ACCOUNT));
            finish();
        } else {
            PayManager.showPay(this, new PayCallback() {
                @Override
                public void onSuccess(AppleInfo info) {
                    EventBus.getDefault().post(new CocosTaskEvent(true, action, requestSeq, ""));
                    finish();
                }

                @Override
                public void onFail(String reason) {
                    EventBus.getDefault().post(new CocosTaskEvent(false, action, requestSeq, ""));
                    finish();
                }
            });
        }
    }
}
