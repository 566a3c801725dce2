/*
 * Empty click handler. Registering it makes the ProgressOverlay container clickable, so taps on
 * the overlay stop there instead of reaching the views beneath.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {

    final ProgressOverlay overlay;

    OverlayClickListener(ProgressOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
    }
}
