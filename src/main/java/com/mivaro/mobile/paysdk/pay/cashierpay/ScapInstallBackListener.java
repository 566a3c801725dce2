/*
 * Click listener for the install screen's back control; it opens the activity's exit confirmation
 * dialog instead of leaving straight away.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

final class ScapInstallBackListener implements View.OnClickListener {
    final ScapInstallActivity activity;
    ScapInstallBackListener(ScapInstallActivity scapInstallActivity) {
        activity = scapInstallActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.showExitDialog();
    }


}
