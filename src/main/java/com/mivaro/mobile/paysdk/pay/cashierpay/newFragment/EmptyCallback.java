/*
 * A dismiss callback for the pay fragment whose onDismiss does nothing, so dismissing leaves the
 * page state unchanged.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.utils.DismissCallback;

final class EmptyCallback implements DismissCallback {
    final NewPayFragment fragment;

    EmptyCallback(NewPayFragment newPayFragment) {
        this.fragment = newPayFragment;
    }

    @Override
    public final void onDismiss() {}
}
