package com.mivaro.mobile.paysdk.pay.common.view;

/**
 * Change of the value typed into a password box.
 */
public interface OnValueChangedListener {

    void onValueChanged(String value);
}
