/*
 * Watches an input's text and switches the fragment's confirmButton between enabled and disabled,
 * setting the matching text color each time. The rule looks only at the character count.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.textinput.ButtonStateHelper;

/**
* 输入超过5位时启用确认按钮
*/
final class AmountTextWatcher implements TextWatcher {
    final CashierPayFragment fragment;

    AmountTextWatcher(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String inputValue = s.toString();
        // The test is strictly greater than 5, so "12345" keeps the button disabled and "123456"
        // enables it. Every character counts, not only digits, and an empty field disables.
        if (inputValue.length() > 5) {
            ButtonStateHelper.setButtonEnabledState(fragment.confirmButton, true);
            fragment.confirmButton.setTextColor(ResourceUtils.getColor(ColorIds.enabledButtonText));
        } else {
            ButtonStateHelper.setButtonEnabledState(fragment.confirmButton, false);
            fragment.confirmButton.setTextColor(ResourceUtils.getColor(ColorIds.disabledButtonText));
        }
    }
}
