package com.mivaro.mobile.subook.activity.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the gift code field at most codeLength characters long.
 */
final class CodeTextWatcher implements TextWatcher {
    final MyGiftActivity activity;

    CodeTextWatcher(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > activity.codeLength) {
            activity.setCodeText(editable.subSequence(0, activity.codeLength).toString());
        }
    }
}
