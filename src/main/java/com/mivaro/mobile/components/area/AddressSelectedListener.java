package com.mivaro.mobile.components.area;

/**
 * Called when the deepest level is chosen.
 */
public interface AddressSelectedListener {
    void onAddressSelected();
}
