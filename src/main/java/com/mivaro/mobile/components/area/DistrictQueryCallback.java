/*
 * Receives the district list for one city and shows it in the area list only while the city tab
 * still holds that city.
 */
package com.mivaro.mobile.components.area;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;

import java.util.List;

final class DistrictQueryCallback implements LocationService.QueryDistrictCallback {
    final SelectAreaFragment fragment;
    final String b2cCode;

    DistrictQueryCallback(SelectAreaFragment fragment, String b2cCode) {
        this.fragment = fragment;
        this.b2cCode = b2cCode;
    }

    /** A reply for a city that is no longer the chosen one is dropped. */
    @Override
    public final void onQueryResult(List<District> districts) {
        City parent = (City) fragment.radioCity.getTag();
        // The city tag is read at reply time; if it was cleared or now holds another city, its
        // code differs from the saved key and the rows are skipped.
        if (null != parent && TextUtils.equals(b2cCode, parent.getB2cCode())) {
            fragment.areaAdapter.setAreas(districts);
        }
    }
}
