/*
 * Caps the nickname field at 15 characters, showing the length warning and truncating whenever the
 * text exceeds it.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class NicknameTextWatcher implements TextWatcher {
    final PersonalCenterAccountActivity activity;

    NicknameTextWatcher(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 15) {
            ToastUtil.showToastText(this.activity.getResources().getString(R.string.update_nickname_maxlength, new Object[]{"15"}));
            // The truncating setText re-enters this watcher at exactly 15 characters, which passes
            // the check. For example, a 17-character paste keeps its first 15 and the cursor lands
            // at position 15.
            this.activity.nicknameEdit.setText(editable.subSequence(0, 15).toString());
            this.activity.nicknameEdit.setSelection(15);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
