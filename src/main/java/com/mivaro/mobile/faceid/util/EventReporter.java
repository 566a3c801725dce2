package com.mivaro.mobile.faceid.util;

import android.util.Log;

/**
 * Records the detection steps of a liveness check, one event per status.
 */
public final class EventReporter {

    public void report(String target, String event) {
        Log.i(target, event);
    }
}
