package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Same as FocusToggleListener, but checks the string form of the text.
 */
final class FocusToggleStringListener implements View.OnFocusChangeListener {
    final EditText editText;
    final View clearButton;

    FocusToggleStringListener(EditText editText,
                                    final View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
