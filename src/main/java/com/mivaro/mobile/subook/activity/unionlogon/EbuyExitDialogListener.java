/*
 * Closes the account-binding screen when the exit dialog returns true; a false answer keeps the
 * user on the form.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class EbuyExitDialogListener implements OnBooleanResultListener {

    final UnionLogonBindEbuyAccountActivity activity;

    EbuyExitDialogListener(final UnionLogonBindEbuyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final boolean result) {
        if (result) {
            activity.finish();
        }
    }
}
