package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK (com.qq.e): whether app ads ask before downloading.
 */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
