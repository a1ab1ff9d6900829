package com.ralterex.android.sdk.self.interf;

/**
 * Stand-in for the maker's ad SDK (com.ralterex.android.sdk.self): the result of initAD.
 */
public interface InitCallBack {
    void onCallBack(boolean success);
}
