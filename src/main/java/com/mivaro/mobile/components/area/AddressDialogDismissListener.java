/*
 * Closes the address dialog on a tap, using the dismiss that still works after the host's state
 * was saved.
 */
package com.mivaro.mobile.components.area;

import android.view.View;

final class AddressDialogDismissListener implements View.OnClickListener {
    final SelectAddressDialog dialog;

    AddressDialogDismissListener(SelectAddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
