package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.view.View;
import android.widget.EditText;

final class ClearAndHideListener implements View.OnClickListener {
    final EditText editText;
    final View clearButton;

    ClearAndHideListener(
            EditText editText,
            final View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public final void onClick(View v) {
        // Clearing fires the watchers' text callbacks before the button is hidden here.
        editText.getText().clear();
        clearButton.setVisibility(View.GONE);
    }
}
