package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * Keeps the province B2C code that was used for the city query.
 */
final class CityQueryCallback implements LocationService.QueryCityCallback {
    final SelectAreaFragment fragment;
    final String b2cCode;

    CityQueryCallback(SelectAreaFragment fragment, String b2cCode) {
        this.fragment = fragment;
        this.b2cCode = b2cCode;
    }
}
