/*
 * Copies the text of the comment chosen by a long press to the clipboard when the copy popup's
 * button is tapped, then closes the popup.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

final class CommentCopyClickListener implements View.OnClickListener {
    /**
     * Outer adapter.
     */
    final CommentListAdapter adapter;

    /**
     * Construct a CommentCopyClickListener instance.
     *
     * @param adapter
     *            adapter
     */
    CommentCopyClickListener(CommentListAdapter adapter) {
        super();

        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.selectedTextView != null) {
            this.adapter.clipboard.setText(this.adapter.selectedTextView
                    .getText().toString());
        }
        // This must come after the copy because it clears the selected view; it runs even when
        // nothing is selected.
        this.adapter.hideCopyPopup();
    }
}
