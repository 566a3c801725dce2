/*
 * Click handler that empties the bound field and then requests focus on it, so typing can continue
 * at once.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.view.View;
import android.widget.EditText;

final class ClearAndFocusClickListener implements View.OnClickListener {
    final EditText editText;

    ClearAndFocusClickListener(EditText data) {
        super();
        editText = data;
    }

    @Override
    public final void onClick(View view) {
        editText.setText("");
        editText.requestFocus();
    }
}
