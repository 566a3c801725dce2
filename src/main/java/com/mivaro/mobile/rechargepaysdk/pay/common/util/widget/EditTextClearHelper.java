package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 绑定清楚按钮
 */
public final class EditTextClearHelper {

    /**
     * 修改手机号码
     */
    public static void bindClearButton(final EditText editText,
                                       final View clearButton) {
        // Formats as 3-4-4 and hides the clear button after clearing.
        clearButton.setOnClickListener(new ClearAndHideListener(
                editText, clearButton));
        editText.addTextChangedListener(new PhoneNumberWatcher(
                editText, clearButton));

    }

    /**
     * The visibility set at the start matches the current text. Replaces any existing focus
     * listener.
     */
    public static void bindClearButtonOnFocus(final EditText editText,
                                              final View clearButton) {
        if (clearButton == null) {
            return;
        }
        clearButton.setOnClickListener(new ClearTextListener(editText));
        if (TextUtils.isEmpty(editText.getText())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        editText.setOnFocusChangeListener(new FocusToggleListener(
                editText, clearButton));
        // Formats in groups of four, e.g. for card numbers.
        editText.addTextChangedListener(new CardNumberWatcher(
                clearButton, editText));
    }

    /**
     * The button stays hidden until focus or typing reveals it. Replaces any existing focus
     * listener.
     */
    public static void bindClearButtonHiddenUntilFocus(final EditText editText,
                                                       final View clearButton) {
        if (editText == null || clearButton == null) {
            return;
        }
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearAndFocusListener(editText));
        editText.setOnFocusChangeListener(new FocusToggleStringListener(
                editText, clearButton));
        editText.addTextChangedListener(new TextVisibilityWatcher(
                editText, clearButton));
    }
}
