package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the button only while focused and non-empty.
 */
final class FocusToggleListener implements View.OnFocusChangeListener {
    final EditText editText;
    final View clearButton;

    FocusToggleListener(EditText editText, View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
