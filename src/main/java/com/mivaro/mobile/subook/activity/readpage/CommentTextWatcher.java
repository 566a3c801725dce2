/*
 * Keeps the comment screen's character counter in step with the text being typed.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
    final BookCommentActivity activity;

    CommentTextWatcher(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // It shows the current length against 300, for example 12 characters gives "12/300"; the
        // input itself is not limited here.
        activity.countView.setText((new StringBuilder()).append(length).append("/").append(300)
                .toString());
    }
}
