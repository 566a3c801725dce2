/*
 * Shows the clear view whenever the field holds any text and hides it when empty, judged after
 * each change completes. bindSearchClear pairs it with FocusClearListener.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class TextVisibilityWatcher implements TextWatcher {
    final EditText editText;
    final View clearView;

    TextVisibilityWatcher(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String content = editText.getText().toString();
        if (content.length() > 0) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the final content matters, so nothing is prepared before or during a change.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
