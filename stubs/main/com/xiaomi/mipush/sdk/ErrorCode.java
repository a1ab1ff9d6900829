package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK (com.xiaomi): result codes of commands.
 */
public class ErrorCode {
    public static final long SUCCESS = 0;
}
