/*
 * Click handler that sends a back-button tap on the activation screen to its owning activity's
 * confirmExit method.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;

final class ActivateBackClickListener implements View.OnClickListener {
    final EppActivateActivity owner;

    ActivateBackClickListener(EppActivateActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        owner.confirmExit();
    }
}
