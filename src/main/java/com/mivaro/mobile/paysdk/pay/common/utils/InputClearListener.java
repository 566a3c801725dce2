package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Right button for codes 0218 and 0219 in showErrorDialogWithInput: empties the input so it can be typed again.
 */
final class InputClearListener implements View.OnClickListener {
    final ErrorDialogHelper owner;
    final EditText editText;

    InputClearListener(ErrorDialogHelper owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        editText.setText("");
    }
}
