package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * Keeps the district B2C code that was used for the store query.
 */
final class StoreQueryCallback implements LocationService.QueryStoreCallback {
    final SelectAreaFragment fragment;
    final String b2cCode;

    StoreQueryCallback(SelectAreaFragment fragment, String b2cCode) {
        this.fragment = fragment;
        this.b2cCode = b2cCode;
    }
}
