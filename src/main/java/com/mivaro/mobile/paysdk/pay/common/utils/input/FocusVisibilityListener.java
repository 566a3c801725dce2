/*
 * Keeps the clear view visible only while the field is focused and holds text, and hides it
 * whenever focus leaves. bindClearButtonOnFocus attaches it next to CardNumberFormatter, which
 * also sets that view's visibility on edits.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class FocusVisibilityListener implements View.OnFocusChangeListener {
    final EditText editText;
    final View clearView;

    FocusVisibilityListener(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }
}
