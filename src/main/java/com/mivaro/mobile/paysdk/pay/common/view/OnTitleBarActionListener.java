package com.mivaro.mobile.paysdk.pay.common.view;

/**
 * Clicks on the SheetPayTitleBar buttons.
 */
public interface OnTitleBarActionListener {

    /**
     * @param actionType 0 for the left button, 1 for the right button
     */
    void onAction(int actionType);
}
