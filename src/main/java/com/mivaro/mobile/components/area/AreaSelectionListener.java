package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.model.SNAddress;

/**
 * The host's listener: told the address of the receiver or area that was chosen.
 */
public interface AreaSelectionListener {
    void onAreaSelected(SNAddress address);
}
