package com.mivaro.mobile.paysdk.pay.common.view;

/**
 * Clicks on the SdkTitleBar buttons: 0 left, 1 right.
 */
public interface OnIndexSelectedListener {

    void onIndexSelected(int index);
}
