package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk): the result of a payment.
 */
public class PayResp extends BaseResp {
    public static final int COMMAND_PAY_BY_WX = 5;

    public String prepayId;

    @Override
    public int getType() {
        return COMMAND_PAY_BY_WX;
    }
}
