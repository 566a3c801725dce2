/*
 * Click handler that clears the field's editable content in place and then hides the clear view.
 * bindClearButton pairs it with the phone number formatter.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.view.View;
import android.widget.EditText;

final class ClearClickListener implements View.OnClickListener {
    final EditText editText;
    final View clearView;

    ClearClickListener(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
    }

    @Override
    public final void onClick(View v) {
        editText.getText().clear();
        clearView.setVisibility(View.GONE);
    }
}
