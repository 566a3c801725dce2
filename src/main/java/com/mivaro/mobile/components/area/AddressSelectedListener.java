/*
 * Receives the SNAddress the area picker builds once its last visible level is chosen.
 */
package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.model.SNAddress;

public interface AddressSelectedListener {
    void onAddressSelected(SNAddress address);
}
