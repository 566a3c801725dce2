/*
 * Click handler that replaces the field's text with an empty string and leaves the clear view's
 * visibility to other listeners.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.view.View;
import android.widget.EditText;

final class ClearTextListener implements View.OnClickListener {
    final EditText editText;

    ClearTextListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
    }
}
