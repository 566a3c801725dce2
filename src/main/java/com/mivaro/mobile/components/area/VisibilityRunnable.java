/*
 * Tells the address fragment's listener that the state is now off; the constructor fixes visible
 * to false.
 */
package com.mivaro.mobile.components.area;

final class VisibilityRunnable implements Runnable {
    final SelectAddressFragment fragment;
    final boolean visible;

    VisibilityRunnable(SelectAddressFragment fragment) {
        this.fragment = fragment;
        this.visible = false;
    }

    @Override
    public final void run() {
        fragment.listener.onStateChanged(visible);
    }
}
