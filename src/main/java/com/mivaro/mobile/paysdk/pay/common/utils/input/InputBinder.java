/*
 * Static helpers that attach this package's listeners to an EditText and its clear view, choosing
 * a formatter for each kind of field. addTextChangedListener adds to any existing watchers, so
 * binding one field twice stacks formatters. setOnFocusChangeListener and setOnClickListener
 * replace earlier listeners.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public final class InputBinder {

    public static void bindClearButton(EditText editText, View clearView) {
        clearView.setOnClickListener(new ClearClickListener(editText, clearView));
        editText.addTextChangedListener(new PhoneNumberFormatter(editText, clearView));
    }

    /**
     * At least one group size is required, because BankCardFormatter reads the last size to repeat
     * it.
     */
    public static void bindGroupFormat(EditText editText, int... groupSizes) {
        editText.addTextChangedListener(new BankCardFormatter(groupSizes, editText));
    }

    /**
     * A null clearView leaves the field untouched, with no formatter attached. The initial
     * visibility follows the current text because the listeners react only to later edits and
     * focus changes.
     */
    public static void bindClearButtonOnFocus(EditText editText, View clearView) {
        if (clearView != null) {
            clearView.setOnClickListener(new ClearTextListener(editText));
            if (TextUtils.isEmpty(editText.getText())) {
                clearView.setVisibility(View.GONE);
            } else {
                clearView.setVisibility(View.VISIBLE);
            }
            editText.setOnFocusChangeListener(new FocusVisibilityListener(editText, clearView));
            editText.addTextChangedListener(new CardNumberFormatter(clearView, editText));
        }
    }

    /**
     * Both views must be non-null or nothing is bound. The clear view starts hidden whatever the
     * field already contains.
     */
    public static void bindSearchClear(EditText editText, View clearView) {
        if (editText != null && clearView != null) {
            clearView.setVisibility(View.GONE);
            clearView.setOnClickListener(new ClearAndFocusListener(editText));
            editText.setOnFocusChangeListener(new FocusClearListener(editText, clearView));
            editText.addTextChangedListener(new TextVisibilityWatcher(editText, clearView));
        }
    }
}
