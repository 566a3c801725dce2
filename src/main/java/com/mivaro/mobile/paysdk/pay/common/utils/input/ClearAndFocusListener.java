/*
 * Click handler that empties the bound field and then requests focus on it, so typing can resume
 * straight away.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.view.View;
import android.widget.EditText;

final class ClearAndFocusListener implements View.OnClickListener {
    final EditText editText;

    ClearAndFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
        editText.requestFocus();
    }
}
