package com.mivaro.mobile.transfersdk.pay.common.utils.log;

import android.util.Log;

import com.mivaro.mobile.transfersdk.pay.config.EnvironmentConfig;

/**
 * 日志
 */
public final class AppLog {
    /**
     * Length of the "EPA_" prefix, kept for the 23-character tag limit below.
     */
    private static final int tagPrefixLength = 4;


    /**
     * debug
     */
    public static void logDebug(String message) {
        // Every method writes only in debug mode; in release builds all of them do nothing.
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            Log.d("EPA_",message);
        }
    }



    /**
     * debug
     */
    public static void logDebugWithTag(String TAG, String message) {
        // Unlike the others, a null message is dropped here instead of being passed to Log.
        if (EnvironmentConfig.getInstance().isDebugMode() && message != null)
            Log.d(TAG,message);
    }

    /**
     * warn
     */
    public static void logWarn(String message) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            Log.w("EPA_",message);
        }
    }

    /**
     * info
     */
    public static void logInfo(String message) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            Log.i("EPA_",message);
        }
    }

    /**
     * infoWithTag
     */
    public static void logInfoWithTag(String TAG,String message) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            Log.i(TAG,message);
        }
    }

    /**
     * error
     */
    public static void logError(String message) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            Log.e("EPA_",message);
        }
    }

    public static void logErrorWithTag(String TAG,String message) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            Log.e(TAG,message);
        }
    }

    /**
     * Throwable
     */
    public static void logThrowable(Throwable t) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            Log.e("EPA_","",t);
        }
    }


    /**
     * error
     */
    public static void logError(Class<?> someClass, Throwable message) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            String tag = someClass.getSimpleName();
            // Names over 19 characters are cut to 18, e.g. 30 characters give "EPA_" plus 18, so
            // the tag is 22.
            if (tag.length() > 23 - tagPrefixLength)
                tag = "EPA_" + tag.substring(0, 23 - tagPrefixLength - 1);
            else
                tag = "EPA_" + tag;
            Log.e(tag, "", message);
        }
    }

    /**
     * Throwable
     */
    public static void logErrorThrowable(Throwable t) {
        if (EnvironmentConfig.getInstance().isDebugMode()) {
            // Logs under an empty tag, so entries cannot be filtered by the "EPA_" prefix.
            Log.e("", "", t);
        }
    }
}
