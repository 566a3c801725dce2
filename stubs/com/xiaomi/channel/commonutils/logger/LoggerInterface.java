package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for Xiaomi push's log sink interface (com.xiaomi.channel.commonutils.logger.LoggerInterface),
 * which no registry serves: the members the push module implements.
 */
public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
