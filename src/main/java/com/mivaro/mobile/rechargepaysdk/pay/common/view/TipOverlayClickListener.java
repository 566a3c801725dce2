/*
 * Tap handler for the TipOverlay container that dismisses the tip only when its showing flag is
 * false.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.view.View;

final class TipOverlayClickListener implements View.OnClickListener {

    final TipOverlay tip;

    TipOverlayClickListener(TipOverlay tip) {
        this.tip = tip;
    }

    @Override
    public final void onClick(View v) {
        if (!tip.showing) {
            tip.dismiss();
        }
    }
}
