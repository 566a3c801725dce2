/*
 * Caps the motto field at 20 characters, showing a warning toast and cutting off the excess as
 * soon as the text grows past the limit.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class MottoTextWatcher implements TextWatcher {
    final PersonalCenterAccountActivity activity;

    MottoTextWatcher(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 20) {
            ToastUtil.showToastText(this.activity.getResources().getString(R.string.maxlength, new Object[]{"20"}));
            // Replacing the text triggers this watcher again, but the new length of 20 fails the
            // check, so it does not loop. For example, pasting 25 characters keeps the first 20
            // and moves the cursor to the end.
            this.activity.mottoEdit.setText(editable.subSequence(0, 20).toString());
            this.activity.mottoEdit.setSelection(20);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
