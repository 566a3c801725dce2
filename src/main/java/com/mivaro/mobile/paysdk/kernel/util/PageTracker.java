/*
 * Forwards page pause and resume events to StatisticsProcessor. It does so only when SdkState
 * reports debug mode and statisticsMode is 2, its starting value.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * 统计跟踪工具类
 */
public final class PageTracker {

    /**
     * Selects how statistics are sent. 2 is the only handled case, so any other value makes both
     * methods do nothing.
     */
    private static int statisticsMode = 2;

    public static void onPause(Context context) {
        if (SdkState.isDebugMode()) {
            switch (statisticsMode) {
                case 2:
                    StatisticsProcessor.onPause(context);
                    StatisticsProcessor.onPause(context);
                    break;
            }
        }
    }

    public static void onResume(Context context, String pageTag) {
        if (SdkState.isDebugMode()) {
            switch (statisticsMode) {
                case 2:
                    // An empty or null tag falls back to the resume call without a page tag.
                    if (TextUtils.isEmpty(pageTag)) {
                        StatisticsProcessor.onResume(context);
                    } else {
                        StatisticsProcessor.onResume(context, pageTag);
                    }
                    StatisticsProcessor.onResume(context);
                    break;
            }
        }
    }
}
