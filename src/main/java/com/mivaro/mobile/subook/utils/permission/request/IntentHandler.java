/*
 * Receives an Intent result. A requester holds one through setIntentHandler.
 */
package com.mivaro.mobile.subook.utils.permission.request;

import android.content.Intent;

public interface IntentHandler {
    void handleResult(Intent intent);
}
