/*
 * Copies the receiver list from a query reply into the address fragment's adapter and redraws it;
 * the old rows are dropped first, so a reply replaces the list rather than appending to it.
 */
package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.List;

final class ReceiverListCallback implements UserService.QueryReceiverListCallback {
    final SelectAddressFragment fragment;

    ReceiverListCallback(SelectAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onQueryResult(List<SNReceiver> receivers) {
        fragment.adapter.receivers.clear();
        fragment.adapter.receivers.addAll(receivers);
        fragment.adapter.notifyDataSetChanged();
    }
}
