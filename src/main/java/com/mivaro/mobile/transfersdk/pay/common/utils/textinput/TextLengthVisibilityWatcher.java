/*
 * Text watcher that, after every change, shows the clear view when the field holds any text and
 * hides it when the field is empty, whatever the focus.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class TextLengthVisibilityWatcher implements TextWatcher {
    final EditText editText;
    final View clearView;

    TextLengthVisibilityWatcher(EditText data, View view) {
        super();
        editText = data;
        clearView = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (editText.getText().toString().length() > 0) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

    /**
     * Only afterTextChanged does any work. This callback and onTextChanged are left empty because
     * TextWatcher requires them.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
