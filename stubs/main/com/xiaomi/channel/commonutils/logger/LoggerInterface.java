package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the Xiaomi push SDK (com.xiaomi): the log sink the SDK writes to.
 */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
