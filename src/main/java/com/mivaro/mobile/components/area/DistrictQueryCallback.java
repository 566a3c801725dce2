package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * Keeps the city B2C code that was used for the district query.
 */
final class DistrictQueryCallback implements LocationService.QueryDistrictCallback {
    final SelectAreaFragment fragment;
    final String b2cCode;

    DistrictQueryCallback(SelectAreaFragment fragment, String b2cCode) {
        this.fragment = fragment;
        this.b2cCode = b2cCode;
    }
}
