/*
 * Copies the highlighted message text to the clipboard when the popup's copy button is tapped,
 * then closes the popup and clears the highlight.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final MessageAdapter adapter;

    CopyClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // With no selection nothing is copied, but the popup still closes.
        if (adapter.selectedText != null) {
            adapter.clipboard
                    .setText(adapter.selectedText.getText().toString());
        }
        adapter.hideCopyPopup();
    }
}
