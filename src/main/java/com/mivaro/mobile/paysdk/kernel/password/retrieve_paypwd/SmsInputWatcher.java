/*
 * Controls the next button on the SMS screen from both fields. The button is enabled only when the
 * ID field has exactly 18 characters and the SMS code has at least six. One instance watches both
 * fields, so it runs for edits to either.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivaro.mobile.paysdk.kernel.ColorConstants;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;

final class SmsInputWatcher implements TextWatcher {
    final RetrievePwdSMSFragment fragment;

    SmsInputWatcher(RetrievePwdSMSFragment fragment) {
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
        // Lengths include any spaces typed; for example, "12345678901234567X" with code "123456"
        // enables the button.
        if (fragment.idNoInput.getText().length() == 18 && fragment.smsCodeInput.getText().length() >= 6) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
        // The text color is reset on every change, whatever the enabled state.
        fragment.nextButton.setTextColor(ResourceUtils.getColor(ColorConstants.button_text_color));
    }
}
