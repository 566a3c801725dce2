package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * Keeps the district B2C code that was used for the town query.
 */
final class TownQueryCallback implements LocationService.QueryTownCallback {
    final SelectAreaFragment fragment;
    final String b2cCode;

    TownQueryCallback(SelectAreaFragment fragment, String b2cCode) {
        this.fragment = fragment;
        this.b2cCode = b2cCode;
    }
}
