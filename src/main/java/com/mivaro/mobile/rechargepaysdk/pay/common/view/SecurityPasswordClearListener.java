/*
 * Delete listener that forwards each onDelete call to deleteLast on the
 * TransferSecurityPasswordEditText it was built with.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

final class SecurityPasswordClearListener implements DeleteListener {

    final TransferSecurityPasswordEditText editText;

    SecurityPasswordClearListener(TransferSecurityPasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onDelete() {
        this.editText.deleteLast();
    }

}
