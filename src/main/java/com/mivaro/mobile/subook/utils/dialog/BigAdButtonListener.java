/*
 * Tells the callback, if one is set, whether the left button (dialog_bt_left) was tapped; any
 * other view counts as not left. The dialog closes either way.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class BigAdButtonListener implements View.OnClickListener {
    final BigAdDialog dialog;

    BigAdButtonListener(BigAdDialog bigAdDialog) {
        dialog = bigAdDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onButtonClick(v.getId() == R.id.dialog_bt_left);
        }
        dialog.dismissAllowingStateLoss();
    }
}
