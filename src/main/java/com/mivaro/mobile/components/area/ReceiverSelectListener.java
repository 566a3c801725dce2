/*
 * Receives the SNReceiver the user picked.
 */
package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.user.model.SNReceiver;

public interface ReceiverSelectListener {
    void onReceiverSelected(SNReceiver receiver);
}
