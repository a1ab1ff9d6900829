/*
 * Receives WeChat's payment callback intents and passes them to the SDK's IWXAPI, which calls back
 * onReq or onResp. onResp turns the result code into a WeChatPay success or failure and finishes
 * the activity. An intent the SDK does not handle also finishes it at once.
 */
package com.talvavia.snake.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvavia.snake.module.pay.wechat.WeChatPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers a payment here (the SDK requires this name); the result goes to WeChatPay.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest callback when this activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored; only payment responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeChatPay.notifySuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            WeChatPay.notifyFail("支付取消");
        } else {
            WeChatPay.notifyFail("支付失败");
        }
        // Finishes after each response.
        finish();
    }
}
