/*
 * Forwards a network type and subtype name to HookUtils.reportNetwork when run, typically off the
 * thread that created it.
 */
package com.mivaro.statistics.tools;

import com.mivaro.maa.utils.HookUtils;

final class HookTask implements Runnable {
    final ConnBroadcastReceiver receiver;
    private final String typeName;
    private final String subtypeName;

    HookTask(ConnBroadcastReceiver receiver, String typeName, String subtypeName) {
        this.receiver = receiver;
        this.typeName = typeName;
        this.subtypeName = subtypeName;
    }

    @Override
    public final void run() {
        HookUtils.reportNetwork(typeName, subtypeName);
    }
}
