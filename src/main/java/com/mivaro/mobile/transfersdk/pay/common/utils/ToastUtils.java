package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.widget.Toast;

import com.mivaro.mobile.transfersdk.pay.SdkContext;

/**
 * One short toast at a time; a new one replaces the last.
 */
public final class ToastUtils {

    private static Toast toast;

    public static void show(int textId) {
        show(ResourceUtils.getString(textId));
    }

    public static void show(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(SdkContext.getApplication(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
