/*
 * Closes a PayComfirmDialog with dismissAllowingStateLoss, which does not throw when the host's
 * state has already been saved.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final PayComfirmDialog dialog;

    DismissClickListener(PayComfirmDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }

}
