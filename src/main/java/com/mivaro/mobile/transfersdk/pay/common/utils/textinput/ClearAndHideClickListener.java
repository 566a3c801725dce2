/*
 * Click handler that clears the bound field's text in place and hides the stored clear view. When
 * bound by the helper, that is the same view that was clicked.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.view.View;
import android.widget.EditText;

final class ClearAndHideClickListener implements View.OnClickListener {
    final EditText editText;
    final View clearView;

    ClearAndHideClickListener(EditText data, View view) {
        super();
        editText = data;
        clearView = view;
    }

    @Override
    public final void onClick(View view) {
        editText.getText().clear();
        clearView.setVisibility(View.GONE);
    }
}
