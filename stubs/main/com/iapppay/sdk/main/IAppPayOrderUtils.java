package com.iapppay.sdk.main;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the iAppPay SDK (com.iapppay): checks a payment result's signature. Only
 * signatures this stand-in issued for a payment count as valid.
 */
public class IAppPayOrderUtils {

    static final Set<String> issued = new HashSet<>();

    public static boolean checkPayResult(String sign, String publicKey) {
        return sign != null && issued.remove(sign);
    }
}
