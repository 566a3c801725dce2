/*
 * Looks up colour and string resources by id in the Resources of the Context from
 * AppContext.getContext().
 */
package com.mivaro.mobile.paysdk.kernel.util;

import com.mivaro.mobile.paysdk.kernel.AppContext;

/**
 * 资源工具类，目前仅提供读取颜色和字符
 */
public final class ResourceUtils {

    public static int getColor(int resID) {
        return AppContext.getContext().getResources().getColor(resID);
    }

    public static String getString(int resID) {
        return AppContext.getContext().getResources().getString(resID);
    }

}
