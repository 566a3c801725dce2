/*
 * Focus listener that hides the clear view on losing focus or when the field is empty, and shows
 * it otherwise.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class FocusVisibilityListener implements View.OnFocusChangeListener {
    final EditText editText;
    final View clearView;

    FocusVisibilityListener(EditText data, View view) {
        super();
        editText = data;
        clearView = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The Editable is tested directly for emptiness. When bound with the card watcher, text
        // typed later shows the view through that watcher.
        if (!hasFocus || (TextUtils.isEmpty(editText.getText()))) {
            clearView.setVisibility(View.GONE);
        } else {
            clearView.setVisibility(View.VISIBLE);
        }
    }
}
