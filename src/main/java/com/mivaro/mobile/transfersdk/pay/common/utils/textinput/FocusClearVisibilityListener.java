/*
 * Focus listener that shows the clear view only while the field is focused and holds text.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class FocusClearVisibilityListener implements View.OnFocusChangeListener {
    final EditText editText;
    final View clearView;

    FocusClearVisibilityListener(EditText data, View view) {
        super();
        editText = data;
        clearView = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus always hides the view, even when text remains. Gaining focus on an empty
        // field keeps it hidden.
        if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }
}
