/*
 * Process-wide singleton that holds the host's RequestHost and launches AdvancedAuthActivity.
 * setListener must run before start, because start does nothing while the listener is null;
 * setListener also sets ready, which RealNameSwitchResponseListener can later change.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class AdvancedAuthManager {
    public static AdvancedAuthManager INSTANCE = new AdvancedAuthManager();
    protected RequestHost listener;
    protected String pendingFrom;
    protected boolean ready;

    public static void sendFinishBroadcasts(Context context) {
        context.sendBroadcast(new Intent("com.mivaro.mobile.faceid.LivenessActivity.finish"));
        context.sendBroadcast(new Intent("com.mivaro.mobile.faceid.IDCardScanActivity.finish"));
        context.sendBroadcast(new Intent("com.mivaro.mobile.epa.advancedauth.ui.Activity.finish"));
    }

    private AdvancedAuthManager() {
    }

    public final void setListener(RequestHost listener) {
        this.listener = listener;
        this.ready = true;
    }

    public final void start(Context context, String requestFrom) {
        if (this.listener != null) {
            // pendingFrom is cleared first, so a null context leaves no caller value from an
            // earlier start.
            this.pendingFrom = "";
            if (context == null) {
                this.listener.setErrorCode(AuthStatus.FAILED);
            } else if (context instanceof Activity) {
                this.pendingFrom = requestFrom;
                context.startActivity(new Intent(context, AdvancedAuthActivity.class));
            } else {
                this.pendingFrom = requestFrom;
                Intent intent = new Intent(context, AdvancedAuthActivity.class);
                // A context that is not an Activity has no task to launch into, so Android
                // requires FLAG_ACTIVITY_NEW_TASK here; the second flag keeps the screen out of
                // recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        }
    }
}
