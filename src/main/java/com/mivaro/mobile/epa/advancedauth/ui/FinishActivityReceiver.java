package com.mivaro.mobile.epa.advancedauth.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its auth activity when the flow's finish broadcast arrives.
 */
final class FinishActivityReceiver extends BroadcastReceiver {
    final AdvancedAuthBaseActivity activity;

    FinishActivityReceiver(AdvancedAuthBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
