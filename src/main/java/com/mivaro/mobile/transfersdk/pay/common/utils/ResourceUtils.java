package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;

import com.mivaro.mobile.transfersdk.pay.SdkContext;

/**
 * Reads the SDK's resources through the application context.
 */
public final class ResourceUtils {

    public static String getString(int id) {
        return SdkContext.getApplication().getResources().getString(id);
    }

    public static String formatString(int id, Object... args) {
        return SdkContext.getApplication().getResources().getString(id, args);
    }

    public static int getColor(int id) {
        return SdkContext.getApplication().getResources().getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return SdkContext.getApplication().getResources().getColorStateList(id);
    }

    /**
     * dp to px for the screen density.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
