package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Only afterTextChanged acts. It shows the button for non-empty text whether or not the field has
 * focus.
 */
final class TextVisibilityWatcher implements TextWatcher {
    final EditText editText;
    final View clearButton;

    TextVisibilityWatcher(EditText editText,
                                final View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (editText.getText().toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
