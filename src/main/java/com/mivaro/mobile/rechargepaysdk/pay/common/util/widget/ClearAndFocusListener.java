package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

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
        // Keeps focus so the user can retype straight away.
        editText.requestFocus();
    }
}
