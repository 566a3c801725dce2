/*
 * Closes the digest share dialog when its view is clicked, and does nothing else.
 */
package com.mivaro.mobile.subook.core.reader;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ReaderPresenter owner;

    DismissClickListener(ReaderPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onClick(View v) {
        owner.digestShareDialog.dismiss();
    }
}
