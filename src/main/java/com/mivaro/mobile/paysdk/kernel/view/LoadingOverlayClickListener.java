/*
 * Click listener placed on the loading mask; a tap dismisses the overlay only when the overlay's
 * showing flag is false.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.view.View;

/**
 * 加载页面图层监听
 */
final class LoadingOverlayClickListener implements View.OnClickListener {
    final LoadingOverlay view;

    /**
     * 构造方法
     * @param view 当前加载图层
     */
    LoadingOverlayClickListener(LoadingOverlay view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // While showing is true the tap has no effect.
        if (!this.view.showing) {
            this.view.dismiss();
        }
    }
}
