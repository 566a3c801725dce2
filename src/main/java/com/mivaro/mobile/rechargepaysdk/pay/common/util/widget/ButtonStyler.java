package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.widget.Button;

import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

/**
 * 改变按钮颜色
 */
public final class ButtonStyler {

    /**
     * Always sets both the enabled state and a matching text color.
     */
    public static void applyState(Button button, boolean enable) {
        button.setEnabled(enable);
        if (enable)
            button.setTextColor(ResourceUtils
                    .getColor(ColorRes.ENABLED_TEXT_COLOR));
        else
            button.setTextColor(ResourceUtils
                    .getColor(ColorRes.DISABLED_TEXT_COLOR));
    }

}
