package com.mivaro.mobile.paysdk.pay.common.utils;

import com.mivaro.mobile.paysdk.pay.PayContext;

/**
 * 资源操作帮助类
 */
public final class ResourceHelper {

    /**
     * 获取颜色资源。
     * @param resourceId 颜色资源ID
     * @return 颜色值
     */
    public static int getColorById(int resourceId) {
        // All three methods resolve through the application's resources, so PayContext must
        // already hold the application. Colours are resolved without any activity theme.
        return PayContext.getApplication().getResources().getColor(resourceId);
    }

    /**
     * 获取带参数字符串。
     * @param strResourceId 字符串资源ID
     * @param formatArgs    格式化参数
     * @return 带参数字符串
     */
    public static String getStringWithArgs(int strResourceId, Object... formatArgs) {
        return PayContext.getApplication().getResources().getString(
                strResourceId, formatArgs);
    }

    /**
     * 获取字符串资源。
     * @param resId 字符串资源ID
     * @return 字符串资源
     */
    public static String getStringById(int resId) {
        return PayContext.getApplication().getResources().getString(resId);
    }
}
