package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * Holds the fragment that the province list is delivered to.
 */
final class ProvinceQueryCallback implements LocationService.QueryProvinceCallback {
    final SelectAreaFragment fragment;

    ProvinceQueryCallback(SelectAreaFragment fragment) {
        this.fragment = fragment;
    }
}
