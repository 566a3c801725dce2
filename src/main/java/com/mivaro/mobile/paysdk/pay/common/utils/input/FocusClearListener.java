/*
 * Shows the clear view only while the field has focus and non-empty text, and hides it on focus
 * loss. bindSearchClear pairs it with TextVisibilityWatcher, which updates the same view on edits
 * regardless of focus.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class FocusClearListener implements View.OnFocusChangeListener {
    final EditText editText;
    final View clearView;

    FocusClearListener(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }

    }
}
