package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.user.UserService;

/**
 * Holds the fragment that receiver list results are delivered to.
 */
final class ReceiverListCallback implements UserService.QueryReceiverListCallback {
    final SelectAddressFragment fragment;

    ReceiverListCallback(SelectAddressFragment fragment) {
        this.fragment = fragment;
    }
}
