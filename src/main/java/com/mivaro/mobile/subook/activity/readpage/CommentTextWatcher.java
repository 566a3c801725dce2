package com.mivaro.mobile.subook.activity.readpage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the comment length counter, shown against a limit of 300.
 */
final class CommentTextWatcher implements TextWatcher {
    final BookCommentActivity activity;

    CommentTextWatcher(BookCommentActivity bookcommentactivity) {
        activity = bookcommentactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        int l = charsequence.length();
        // Shows the current length, for example "12/300". The 300 here is display only and does
        // not cut off input.
        activity.countView.setText((new StringBuilder()).append(l).append("/").append(300)
                .toString());
    }
}
