/*
 * Receives the city list for one province and shows it in the fragment's area list only if that
 * province is still chosen.
 */
package com.mivaro.mobile.components.area;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.Province;

import java.util.List;

final class CityQueryCallback implements LocationService.QueryCityCallback {
    final SelectAreaFragment fragment;
    final String b2cCode;

    CityQueryCallback(SelectAreaFragment fragment, String b2cCode) {
        this.fragment = fragment;
        this.b2cCode = b2cCode;
    }

    /** A reply for a province that is no longer the chosen one is dropped. */
    @Override
    public final void onQueryResult(List<City> cities) {
        Province parent = (Province) fragment.radioProvince.getTag();
        // The key is the province code taken when the query started; e.g. picking province A, then
        // B before A's reply arrives, makes A's reply fail this test.
        if (null != parent && TextUtils.equals(b2cCode, parent.getB2cCode())) {
            fragment.areaAdapter.setAreas(cities);
        }
    }
}
