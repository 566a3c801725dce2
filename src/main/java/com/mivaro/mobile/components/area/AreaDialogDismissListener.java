/*
 * Closes the area dialog on any tap, with a dismiss that still works after the host's state was
 * saved.
 */
package com.mivaro.mobile.components.area;

import android.view.View;

final class AreaDialogDismissListener implements View.OnClickListener {
    final SelectAreaDialog dialog;

    AreaDialogDismissListener(SelectAreaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
