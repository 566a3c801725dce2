/*
 * Tap handler on the overlay container. It dismisses the LoadingOverlay only when dismissOnTap is
 * true; otherwise the tap is consumed and nothing happens.
 */
package com.mivaro.mobile.faceid.View;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {
    final LoadingOverlay overlay;

    OverlayClickListener(LoadingOverlay overlay){
        this.overlay = overlay;
    }

    public final void onClick(View v) {

        if (overlay.dismissOnTap) {

            overlay.dismiss();
        }
    }
}
