/*
 * Click handler that only empties the bound field, leaving focus and the clear button's visibility
 * to the field's other listeners.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.view.View;
import android.widget.EditText;

final class EmptyTextClickListener implements View.OnClickListener {
    final EditText editText;

    EmptyTextClickListener(EditText data) {
        super();
        editText = data;
    }

    @Override
    public final void onClick(View view) {
        editText.setText("");
    }
}
