/*
 * Shows or hides a DelImgView according to the watched text. After each change the view is set to
 * GONE when the text is empty and to VISIBLE otherwise, so it only appears while there is text to
 * delete.
 */
package com.mivaro.mobile.subook.utils.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class DelImgWatcher implements TextWatcher {

    final DelImgView view;

    DelImgWatcher(DelImgView v) {
        view = v;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty counts both null and zero-length text as empty.
        if (TextUtils.isEmpty(s)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
