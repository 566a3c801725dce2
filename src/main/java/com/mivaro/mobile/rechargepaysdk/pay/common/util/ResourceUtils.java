/*
 * Thin wrappers over Android resources. Apart from dpToPx, each method reads from the application
 * returned by PayContext.getApplication, so callers need no activity context.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.content.Context;

import com.mivaro.mobile.rechargepaysdk.pay.PayContext;

/**
 * 资源Helper类
 */
public final class ResourceUtils {

    /**
     * 获取颜色
     */
    public static int getColor(int colorId) {
        return PayContext.getApplication().getResources().getColor(colorId);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 3 dp give 4.5
        // + 0.5, which is 5 px.
        return (int) (scale * dpValue + 0.5f);
    }

    /**
     * 获取字符串资源
     */
    public static String getFormattedString(int id, Object... formatArgs) {
        return PayContext.getApplication().getResources().getString(id, formatArgs);
    }

    /**
     * 获取字符串
     */
    public static String getString(int stringId) {
        return PayContext.getApplication().getResources().getString(stringId);
    }
}
