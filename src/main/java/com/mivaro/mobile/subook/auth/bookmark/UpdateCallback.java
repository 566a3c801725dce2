/*
 * Callback that receives the boot config, whether an update is offered, and a message.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.startup.StartupConfig;

public interface UpdateCallback {
    void onResult(StartupConfig config, boolean hasUpdate, String message);
}
