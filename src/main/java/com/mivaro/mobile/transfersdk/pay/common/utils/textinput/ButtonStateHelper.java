/*
 * Sets a button's enabled flag together with a matching text colour, using one of two colour
 * schemes.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.widget.Button;
import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

public final class ButtonStateHelper {
    public static void setButtonEnabledState(Button button, boolean enabled) {
        button.setEnabled(enabled);
        if (enabled) {
            button.setTextColor(ResourceUtils.getColor(ColorIds.enabledText));
        } else {
            button.setTextColor(ResourceUtils.getColor(ColorIds.defaultText));
        }
    }

    /**
     * The alternate scheme is one step lower than the first: enabled uses the default colour, and
     * disabled uses the disabled colour.
     */
    public static void setButtonAltEnabledState(Button button, boolean enabled) {
        button.setEnabled(enabled);
        if (enabled) {
            button.setTextColor(ResourceUtils.getColor(ColorIds.defaultText));
        } else {
            button.setTextColor(ResourceUtils.getColor(ColorIds.disabledText));
        }
    }
}
