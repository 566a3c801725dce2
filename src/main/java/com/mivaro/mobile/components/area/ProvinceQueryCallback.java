/*
 * Shows the province list in the area list when the query replies; provinces have no parent to
 * compare, so every reply replaces the rows.
 */
package com.mivaro.mobile.components.area;

import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.Province;

import java.util.List;

final class ProvinceQueryCallback implements LocationService.QueryProvinceCallback {
    final SelectAreaFragment fragment;

    ProvinceQueryCallback(SelectAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onQueryResult(List<Province> provinces) {
        fragment.areaAdapter.setAreas(provinces);
    }
}
