package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Stand-in for Xiaomi push's log setup (com.xiaomi.mipush.sdk.Logger), which no registry serves.
 * The SDK's own lines would go to the given sink; this stand-in writes none.
 */
public class Logger {

    public static void setLogger(Context context, LoggerInterface newLogger) {
    }
}
