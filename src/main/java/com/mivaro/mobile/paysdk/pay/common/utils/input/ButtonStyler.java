/*
 * Sets a button's enabled state and picks a matching text color. styleButton gives an enabled
 * button buttonTextEnabled. styleButtonInverse swaps the pairing, so an enabled button gets
 * buttonTextDisabled and a disabled one gets buttonTextEnabled. Colors are looked up through
 * ResourceHelper on every call.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.widget.Button;

import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.ColorRes;

public final class ButtonStyler {

    public static void styleButton(Button button, boolean isEnable) {
        button.setEnabled(isEnable);
        if (isEnable) {
            button.setTextColor(ResourceHelper.getColorById(ColorRes.buttonTextEnabled));
        } else {
            button.setTextColor(ResourceHelper.getColorById(ColorRes.buttonTextDisabled));
        }
    }

    public static void styleButtonInverse(Button button, boolean isEnabled) {
        button.setEnabled(isEnabled);
        if (isEnabled) {
            button.setTextColor(ResourceHelper.getColorById(ColorRes.buttonTextDisabled));
        } else {
            button.setTextColor(ResourceHelper.getColorById(ColorRes.buttonTextEnabled));
        }
    }
}
