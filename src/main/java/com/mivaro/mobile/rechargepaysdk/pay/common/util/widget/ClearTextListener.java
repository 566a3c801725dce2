package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.view.View;
import android.widget.EditText;

final class ClearTextListener implements View.OnClickListener {
    final EditText editText;

    ClearTextListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        // Text watchers update the button's visibility.
        editText.setText("");
    }
}
